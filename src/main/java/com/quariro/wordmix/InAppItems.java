/*
 * Acts as the catalogue of in-app items: integer ids, display names, descriptions, store SKUs and
 * the price tables offered for each pack size. Lookups go two ways: by id through the switch-based
 * getters and ITEMS_MAP, and from a store SKU through skuToItem, which reads the quantity from the
 * SKU's last segment. getSkus builds the set of SKUs to query from the store. The no-ads item has
 * an id, name and SKU but no description, price table or ITEMS_MAP entry, so the id-based getters
 * fall back to their defaults for it.
 */
package com.quariro.wordmix;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InAppItems {
	/**
	 * These ids serve as indexes into ITEMS_MAP (0 to 3), as the keys passed to DBAdapter.useItem
	 * and as the cases in the lookup switches.
	 */
	public static final int RETRIES=0;
	public static final int HINTS=1;
	public static final int EXTRATIME=2;
	public static final int PACKAGE1=3;
	public static final int NOADS=4;
	
	
	public static final String RETRIES_NAME="Retries";
	/**
	 * The trailing number in each consumable SKU is the quantity skuToItem credits, here 20
	 * retries.
	 */
	public static final String RETRIES_SKU="com.quariro.wordmix.retries20";
	public static final String RETRIES_DESC="Lose a level?  A Retry is to the rescue!  If you lose a level, you will be presented with the option to \"Retry\".  This will start a new level, but will not erase your score!";
	public static final String RETRIES_NAME_SING="Retry";
	/**
	 * Maps a pack size to its price in dollars, so 20 retries cost 1.5; the returned map rejects
	 * changes.
	 */
	public static Map<Integer,Float> RETRIES_COST_MAP=createRetriesCostMap();
	private static Map<Integer,Float> createRetriesCostMap(){
		HashMap<Integer,Float> mymap= new HashMap<Integer,Float>();
		mymap.put(10, 1.0f);
		mymap.put(20, 1.5f);
		mymap.put(30, 2.0f);
		return Collections.unmodifiableMap(mymap);
	}
	public static String[] RETRIES_STRING_ARRAY=createRetriesStringArray();
	private static String[] createRetriesStringArray() {	
		// Entry 0 is the "0" choice, and entries 1 to 3 label the cost map's three sizes in
		// ascending order.
		String[] vals=new String[]{"0","10 for $1.00","20 for $1.50","30 for $2.00"};
		return vals;
	}

	public static final String HINTS_NAME="Super Hints";
	public static final String HINTS_SKU="com.quariro.wordmix.hints35";
	public static final String HINTS_DESC="Better than the normal hint button.  This helper will allow you to press the \"Hint\" button"
			+ " multiple times per level revealing more and more letters!  No limits!  One caveat though...any words"
			+ " completely revealed will not count towards your score.";
	public static final String HINTS_NAME_SING="Super Hint";
	public static Map<Integer,Float> HINTS_COST_MAP=createHintsCostMap();
	private static Map<Integer,Float> createHintsCostMap(){
		HashMap<Integer,Float> mymap= new HashMap<Integer,Float>();
		mymap.put(20, 1.0f);
		mymap.put(35, 1.5f);
		mymap.put(50, 2.0f);
		return Collections.unmodifiableMap(mymap);
	}
	public static String[] HINTS_STRING_ARRAY=createHintsStringArray();
	private static String[] createHintsStringArray() {	
		String[] vals=new String[]{"0","20 for $1.00","35 for $1.50","50 for $2.00"};
		return vals;
	}

	public static final String EXTRATIME_NAME="Timer Boosts";
	public static final String EXTRATIME_SKU="com.quariro.wordmix.extratime35";
	public static final String EXTRATIME_DESC="When time is running low, take advantage of a Timer Boost to add 30 seconds to the time.  A \"Boost!\" button will appear "
			+ "when 30 seconds or less is left on the timer.  Press it to add another 30 seconds.";
	public static final String EXTRATIME_NAME_SING="Timer Boost";
	public static final int EXTRA_TIME_BOOST_MILLIS=30000;//30 seconds
	public static Map<Integer,Float> EXTRATIME_COST_MAP=createExtraTimeCostMap();
	private static Map<Integer,Float> createExtraTimeCostMap(){
		HashMap<Integer,Float> mymap= new HashMap<Integer,Float>();
		mymap.put(20, 1.0f);
		mymap.put(35, 1.5f);
		mymap.put(50, 2.0f);
		return Collections.unmodifiableMap(mymap);
	}	
	public static String[] EXTRATIME_STRING_ARRAY=createExtraTimeStringArray();
	private static String[] createExtraTimeStringArray() {	
		String[] vals=new String[]{"0","20 for $1.00","35 for $1.50","50 for $2.00"};
		return vals;
	}

	public static final String PACKAGE1_NAME="Package Deal";
	public static final String PACKAGE1_SKU="com.quariro.wordmix.package1";
	public static final String PACKAGE1_DESC="Package deal: 10 Retries, 20 Super Hints, 20 Timer Boosts.  Best deal!!";
	public static final int PACKAGE1_QUANTITY_RETRIES=20;
	public static final int PACKAGE1_QUANTITY_HINTS=35;
	public static final int PACKAGE1_QUANTITY_EXTRATIME=35;
	public static Map<Integer,Float> PACKAGE1_COST_MAP=createPackage1CostMap();
	private static Map<Integer,Float> createPackage1CostMap(){
		HashMap<Integer,Float> mymap= new HashMap<Integer,Float>();
		mymap.put(10, 1.0f);
		mymap.put(20, 1.5f);
		mymap.put(30, 2.0f);
		return Collections.unmodifiableMap(mymap);
	}
	public static String[] PACKAGE1_STRING_ARRAY=createPackage1StringArray();
	private static String[] createPackage1StringArray() {	
		// Offers a single package as the only choice besides "0".
		String[] vals=new String[]{"0","1 for $1.75"};
		return vals;
	}
	
		public static final String NOADS_NAME="Remove Ads";
		public static final String NOADS_SKU="com.quariro.wordmix.noads";
		public static final String NOADS_DESC="Remove ads from the game.";

	/**
	 * Static initialisers run in text order, so this must stay below the cost maps it reads, or
	 * the items would hold null maps.
	 */
	public static final InAppItem[] ITEMS_MAP=createItems();
	private static InAppItem[] createItems() {
		InAppItem[] items={new InAppItem(RETRIES,RETRIES_NAME,RETRIES_DESC,RETRIES_COST_MAP),
						   new InAppItem(HINTS,HINTS_NAME,HINTS_DESC,HINTS_COST_MAP),
						   new InAppItem(EXTRATIME,EXTRATIME_NAME,EXTRATIME_DESC,EXTRATIME_COST_MAP),
						   new InAppItem(PACKAGE1,PACKAGE1_NAME,PACKAGE1_DESC,PACKAGE1_COST_MAP)
						   };
		return items;
	}
	
	//gets the item from its specific SKU
	public static InAppItem skuToItem(String sku){
		// Only the SKU's last dot-separated segment matters: com.quariro.wordmix.extratime35 gives
		// extratime35, and splitting on extratime leaves 35, giving id 2 with count 35. Package
		// and no-ads always get count 1, an unrecognised suffix returns null, and a consumable
		// prefix with no digits after it makes the call throw.
		InAppItem item=null;
		String[] elems=sku.split("\\.");
		if (elems[elems.length-1].startsWith("retries")){
			String[] parts=elems[elems.length-1].split("retries");
			int count=Integer.parseInt(parts[1]);
			item = new InAppItem(0,RETRIES_NAME,count);
		}
		else if (elems[elems.length-1].startsWith("hints")){
			String[] parts=elems[elems.length-1].split("hints");
			int count=Integer.parseInt(parts[1]);
			item = new InAppItem(1,HINTS_NAME,count);
		}
		else if (elems[elems.length-1].startsWith("extratime")){
			String[] parts=elems[elems.length-1].split("extratime");
			int count=Integer.parseInt(parts[1]);
			item = new InAppItem(2,EXTRATIME_NAME,count);
		}
		else if (elems[elems.length-1].startsWith("package1")){
			item = new InAppItem(3,PACKAGE1_NAME,1);
		}
		else if (elems[elems.length-1].startsWith("noads")){
			item = new InAppItem(4,NOADS_NAME,1);
		}
		return item;
	}
	
	public static String getDescription(int key){
		// Ids outside 0 to 3, NOADS included, get the not-found text.
		String desc="Description not found!";
		switch(key){
		case(RETRIES):
			desc=RETRIES_DESC;
			break;
		case(HINTS):
			desc=HINTS_DESC;
			break;
		case(EXTRATIME):
			desc=EXTRATIME_DESC;
			break;
		case(PACKAGE1):
			desc=PACKAGE1_DESC;
			break;
		}
		return desc;
	}

	public static String getItemName(int key){
		// Unknown ids, NOADS included, return the not-found text rather than null.
		String desc="Description not found!";
		switch(key){
		case(RETRIES):
			desc=RETRIES_NAME;
			break;
		case(HINTS):
			desc=HINTS_NAME;
			break;
		case(EXTRATIME):
			desc=EXTRATIME_NAME;
			break;
		case(PACKAGE1):
			desc=PACKAGE1_NAME;
			break;
		}
		return desc;
	}
	
	public static String[] getItemCostStringArray(int item_id){
		// Unknown ids get the hints labels rather than null, so callers always receive an array.
		String[] cost=HINTS_STRING_ARRAY;
		switch(item_id){
		case(RETRIES):
			cost=RETRIES_STRING_ARRAY;
			break;
		case(HINTS):
			cost=HINTS_STRING_ARRAY;
			break;
		case(EXTRATIME):
			cost=EXTRATIME_STRING_ARRAY;
			break;
		case(PACKAGE1):
			cost=PACKAGE1_STRING_ARRAY;
			break;
		}
		return cost;
	}

	public static Set<String> getSkus(){
		Set<String> set= new HashSet<String>();
		set.add(RETRIES_SKU);
		set.add(HINTS_SKU);
		set.add(EXTRATIME_SKU);
		set.add(PACKAGE1_SKU);
		// The literal test is false as written, so the set holds only the four consumable SKUs.
		if (("pro").contains("lite")){
			set.add(NOADS_SKU);
		}
		return set;		
	}
}
