package com.quariro.wordmix;

import java.util.Map;

/**
 * An item of the store: its id (InAppItems.RETRIES ...), its name and the count a purchase
 * grants.
 */
public class InAppItem {
	private final int id;
	private final String name;
	private final int count;

	public InAppItem(int id, String name, int count) {
		this.id = id;
		this.name = name;
		this.count = count;
	}

	/** A catalogue entry; its description and prices are read from InAppItems, not from here. */
	public InAppItem(int id, String name, String description, Map<Integer, Float> costs) {
		// A catalogue entry carries count 0; only the three-argument form sets what a purchase
		// grants.
		this(id, name, 0);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}
}
