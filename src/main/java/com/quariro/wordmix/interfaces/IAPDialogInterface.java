package com.quariro.wordmix.interfaces;

import android.view.ViewGroup;

/**
 * Contract for the in-app purchase dialog. The setup overloads differ only in whether a parent
 * view is given to attach the dialog to.
 */
public interface IAPDialogInterface {
	/**
	 * Creates the dialog screen
	 */
	void setup();

	/**
	 * Creates and initializes the dialog then display ArrayList items
	 *
	 * @param v a View to add the dialog to
	 */
	void setup(ViewGroup v);

	/**
	 * Retrieves user items
	 */
	void getItems();

	/**
	 * Populate the list with items for the type
	 *
	 * @param v a View to add the error dialog
	 */
	void updateItems(Object items, ViewGroup v);

	/**
	 * Updates the quantity of user items.
	 */
	void updateQuantity();
}
