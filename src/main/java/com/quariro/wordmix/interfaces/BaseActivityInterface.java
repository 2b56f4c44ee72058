package com.quariro.wordmix.interfaces;

import android.content.Intent;

import com.quariro.wordmix.state.UserData;

/**
 * Operations the host activity provides to screens: saving, items, service sign-in and
 * leaderboards.
 */
public interface BaseActivityInterface {
    /**
     * Callbacks for the outcome of connect().
     */
    interface ServiceAuthenticationInterface {
        /**
         * The service authentication succeeded.
         */
        void onServiceSignInSucceeded();
        /**
         * The service authentication failed.  Any service specific UI changes should happen here.
         */
        void onServiceSignInFailed();
    }

	/**
	 * Save the current state of the game.
	 *
     * @param data UserData object to save.
	 */
	void saveGame(UserData data);

    /**
     * Restore saved game
     */
    void restoreGame();

	/**
	 * Updates the users inventory
	 *
	 * @param item the item to update quantity
	 */
    void updateItems(Object item);

	/**
	 * Updates the users coins
	 */
    void updateQuantity();

	/**
	 * Connect to the game service
	 */
    void connect();

	/**
	 * Disconnect from the game service
	 */
    void disconnect();

	/*
	 * Returns if the user is currently signed in or not
	 *
	 * @return true if signed in, false otherwise
	 */
    boolean userSignedIn();

	/*
	 * User signed OUT of the game service
	 */
    void onSignOut();

    /**
     * Submit a score for a timed game on the leaderboard.
     *
     * @param score The score to submit.
     */
    void submitTimedScore(long score);

    /**
     * Submit a score for a puzzle game on the leaderboard.
     *
     * @param score The score to submit.
     */
    void submitPuzzleScore(long score);

    /**
     * @return The intent that launches the leaderboard Activity.
     */
    Intent getLeaderboardIntent();
}
