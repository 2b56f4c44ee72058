/*
 * Root object of the saved game that DataSyncTask parses with Gson, holding one TimeData, one
 * PuzzleData and the account counters.
 */
package com.quariro.wordmix.state;

public class UserData {
	/**
	 * Gson uses this no-arg constructor, so freebie starts false and the two nested records stay
	 * null unless the JSON supplies them.
	 */
	public UserData(){
		
	}
	
	public UserData(TimeData t, PuzzleData p){
		this.timed = t;
		this.puzzle = p;		
	}
	
	TimeData timed;
	PuzzleData puzzle;
	boolean freebie = false;
	int retries;
	int hints;
	int timers;
	/**
	 * This value is stored under the key updated_at, though its accessors are named getUpdatedAt
	 * and setUpdatedAt.
	 */
	long updated_at;
	
	public TimeData getTimed() {
		return timed;
	}
	public void setTimed(TimeData timed) {
		this.timed = timed;
	}
	public PuzzleData getPuzzle() {
		return puzzle;
	}
	public void setPuzzle(PuzzleData puzzle) {
		this.puzzle = puzzle;
	}
	public int getRetries() {
		return retries;
	}
	public void setRetries(int retries) {
		this.retries = retries;
	}
	public int getHints() {
		return hints;
	}
	public void setHints(int hints) {
		this.hints = hints;
	}
	public int getTimers() {
		return timers;
	}
	public void setTimers(int timers) {
		this.timers = timers;
	}
	public long getUpdatedAt() {
		return updated_at;
	}
	public void setUpdatedAt(long timestamp) {
		this.updated_at = timestamp;
	}
	public boolean isFreebie() {
		return freebie;
	}
	public void setFreebie(boolean freebie) {
		this.freebie = freebie;
	}
	
}
