/*
 * Holds one account's restorable values: the two mode scores and their highs, the retry, timer and
 * hint counts, two flags and a username, each behind a plain getter and setter. Nothing is
 * computed or checked here, so any value passed in is stored as is.
 */
package com.quariro.wordmix.state;

public class AccountRestoreItem {
	long timed =0;
	long puzzle=0;
	long timedHigh=0;
	long puzzleHigh=0;
	int retries=0;
	int timers = 0;
	int hints = 0;
	/**
	 * This field starts true while fulfilled starts false, so a fresh item differs from an
	 * all-default one in this flag.
	 */
	boolean completeLevel = true;
	boolean fulfilled = false;
	String username = "";
	
	public long getTimed() {
		return timed;
	}
	public void setTimed(long timed) {
		this.timed = timed;
	}
	public long getPuzzle() {
		return puzzle;
	}
	public void setPuzzle(long puzzle) {
		this.puzzle = puzzle;
	}
	public long getTimedHigh() {
		return timedHigh;
	}
	public void setTimedHigh(long timedHigh) {
		this.timedHigh = timedHigh;
	}
	public long getPuzzleHigh() {
		return puzzleHigh;
	}
	public void setPuzzleHigh(long puzzleHigh) {
		this.puzzleHigh = puzzleHigh;
	}
	public int getRetries() {
		return retries;
	}
	public void setRetries(int retries) {
		this.retries = retries;
	}
	public int getTimers() {
		return timers;
	}
	public void setTimers(int timers) {
		this.timers = timers;
	}
	public int getHints() {
		return hints;
	}
	public void setHints(int hints) {
		this.hints = hints;
	}
	public boolean isCompleteLevel() {
		return completeLevel;
	}
	public void setCompleteLevel(boolean completeLevel) {
		this.completeLevel = completeLevel;
	}
	public boolean isFulfilled() {
		return fulfilled;
	}
	public void setFulfilled(boolean fulfilled) {
		this.fulfilled = fulfilled;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}		
}
