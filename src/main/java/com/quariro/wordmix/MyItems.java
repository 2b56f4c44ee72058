/*
 * Caches the player's retry, hint and timer-boost counts in memory. Each use method records the
 * use in the database through DBAdapter.useItem and then lowers the local count.
 */
package com.quariro.wordmix;

public class MyItems {
	private int retries=0;
	private int hints=0;
	private int time=0;
	
	public MyItems(int r, int h, int t){
		this.retries=r;
		this.hints=h;
		this.time=t;
	}

	public void useRetry(DBAdapter db){
		db.useItem(InAppItems.RETRIES);
		this.retries=this.retries-1;
	}
	
	public void useHint(DBAdapter db){
		db.useItem(InAppItems.HINTS);
		this.hints=this.hints-1;
	}
	
	public void useTime(DBAdapter db){
		db.useItem(InAppItems.EXTRATIME);
		this.time=this.time-1;
	}
	
	/**
	 * The increment methods change only the in-memory count, not the database.
	 */
	public void incrementRetries(int val){
		this.retries+=val;
	}
	
	public void incrementHints(int val){
		this.hints+=val;
	}
	
	public void incrementTimers(int val){
		this.time+=val;
	}
	
	
	/**
	 * The getLocal getters and the plain getters return the same fields.
	 */
	public int getLocalRetries() {
		return retries;
	}
	public int getLocalHints() {
		return hints;
	}
	public int getLocalTimers() {
		return time;
	}

	public int getRetries() {
		return retries;
	}
	public int getHints() {
		return hints;
	}
	public int getTime() {
		return time;
	}


}
