/*
 * Holds one item's id, name and quantity, set once by the constructor and never exposed.
 */
package com.quariro.wordmix;

/*
 * Item holding class
 */
public class MyItem {
	private int item_id;
	private String item_name;
	private int quantity;
	
	public MyItem(int id, String name, int quantity){
		this.item_id=id;
		this.item_name=name;
		this.quantity=quantity;
	}
}
