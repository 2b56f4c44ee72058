package com.quariro.wordmix.interfaces;

/**
 * Implemented by screens that show item quantities, so they can refresh after a change.
 */
public interface ItemsInteractionInterface {
	/**
	 * Updates all the item information views based on the item passed in.
	 *
	 * @param item - item with the new item quantity info.
	 */
	void updateItemsDisplay(Object item);
}
