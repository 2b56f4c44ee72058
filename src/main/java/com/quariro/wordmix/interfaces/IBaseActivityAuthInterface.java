package com.quariro.wordmix.interfaces;

/**
 * Sign-in state callbacks that fragments use to refresh their own UI.
 */
public interface IBaseActivityAuthInterface {
	/**
	 * Called when sign in succeeds. Fragments can update UI when this occurs.
	 */
	public void onSignInSucceeded();

	/**
	 * Called when sign in fails. Fragments can update UI when this occurs.
	 */
	public void onSignInFailed();

	/**
	 * User signed OUT. Fragments can update UI when this occurs.
	 */
	public void onSignOut();
}
