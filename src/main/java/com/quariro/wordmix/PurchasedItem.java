/*
 * Plain mutable record for one purchased or rewarded item: identifiers, name, quantity, cost, unit
 * quantity, a selected spinner position and its row key in local storage. The reward dialogs use
 * the five-argument constructor, and WebInteraction.postPurchases reads the hash ID, pay key, item
 * ID, name and quantity to build a request.
 */
package com.quariro.wordmix;

public class PurchasedItem {
	private int item_id;
	private String item_name;
    private String hash_id;
    private String pay_key;
    private int quantity;
    private float cost;
    private long db_key;
    private int item_selected_spinner;
    private int unit_quantity;
	
	public PurchasedItem() {
		super();
		this.cost = 0;
		this.item_selected_spinner = 0;
	}
	/**
	 * Sets db_key to -1 until setDbKey is called; the no-argument constructor leaves db_key and
	 * unit_quantity at the Java default of 0, so the two constructors start from different keys.
	 */
	public PurchasedItem(String hash_id, String pay_key, int item_id, String item_name, int quantity) {
		super();
		this.hash_id = hash_id;
		this.pay_key = pay_key;
		this.item_id = item_id;
		this.item_name = item_name;
		this.quantity = quantity;
		this.cost = 0;
		this.unit_quantity = 0;
		this.db_key = -1;
		this.item_selected_spinner = 0;
	}
	public int getItemSelectedSpinner() {
		return item_selected_spinner;
	}
	public void setItemSelectedSpinner(int spinner_position) {
		this.item_selected_spinner = spinner_position;
	}
	public int getItemId() {
		return item_id;
	}
	public void setItemId(int item_id) {
		this.item_id = item_id;
	}
	public String getItemName() {
		return item_name;
	}
	public void setItemName(String item_name) {
		this.item_name = item_name;
	}
	public String getHashId() {
		return hash_id;
	}
	public void setHashId(String hash_id) {
		this.hash_id = hash_id;
	}
	public String getPayKey() {
		return pay_key;
	}
	public void setPayKey(String pay_key) {
		this.pay_key = pay_key;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public float getCost() {
		return cost;
	}
	public void setCost(float cost) {
		this.cost = cost;
	}
	public void setDbKey(long db_key) {
		this.db_key = db_key;
	}
	public long getDbKey() {
		return db_key;
	}
	public void setUnitQuantity(int unit_quantity) {
		this.unit_quantity = unit_quantity;
	}
	public int getUnitQuantity() {
		return unit_quantity;
	}

}
