/*
 * Wraps one SQLite database for the word game: a word dictionary, saved game state per timed flag,
 * purchase records, an item inventory, owner hashes, bare purchase keys and a single JSON snapshot
 * row. Callers construct it, call open() to get the writable handle through the nested helper, run
 * the query and update methods, then close(). Schema creation or upgrade happens inside open(). An
 * upgrade drops the words table and sets the static fresh_database and was_updated flags, which
 * outlive the instance. Purchases feed the inventory: recording one adds to the item's remaining
 * count or creates its row.
 */
package com.quariro.wordmix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DBAdapter {
	
	// Database elements
	public static final String KEY_ROWID = "_id";
	public static final String KEY_WORDS = "words";
	public static final String KEY_SETTING = "setting";
	public static final String KEY_VALUE = "value";
	/**
	 * Same column name as KEY_SCORE; this one is used for the highscores table, KEY_SCORE for the
	 * state table.
	 */
	public static final String KEY_HS = "score";
	public static final String KEY_GAME = "game";
	private static final String KEY_SNAP_DATA = "data";
	private static final String KEY_SNAP_DATE = "updated_at";
	public static final String KEY_POSSIBLE_FOUND = "possible_found";
	public static final String KEY_WORD_CHARS = "word_chars";
	public static final String KEY_NUM_ROUNDS = "num_rounds";
	public static final String KEY_TIMED = "timed";
	public static final String KEY_LEVEL_COMPLETE = "level_complete";
	public static final String KEY_LETTERS = "letters";
	public static final String KEY_LETTERS_EMPTY = "letters_empty";
	public static final String KEY_HINT_CLICKED = "hint_clicked";
	public static final String KEY_GUESS_EMPTY = "guess_empty";
	public static final String KEY_GUESS_LETTERS = "guess_letters";
	public static final String KEY_POSSIBLE_LIST = "possible_list";
	public static final String KEY_HASH_ID = "id_hash";
	public static final String KEY_ITEM_ID = "item_id";
	public static final String KEY_ITEM_NAME = "item_name";
	public static final String KEY_PAY_KEY = "pay_key";
	public static final String KEY_NUM_BOUGHT = "quantity_purchased";
	public static final String KEY_ALL_FOUND_GAMEOVER = "all_found_gameover";
	public static final String KEY_HINT_CHAR = "hint_char";
	public static final String KEY_TOTAL_WORDS_FOUND = "total_words_found";
	public static final String KEY_SCORE = "score";
	public static final String KEY_HIGH_SCORE = "high_score";
	public static final String KEY_SECONDS_REMAINING = "seconds_remaining";
	public static final String KEY_ITEM_REMAIN = "item_remaining";
	public static final String KEY_PURCHASE_KEY = "key";
	
	// Database element strings
	private static final String TAG = "DBAdapter";
	private static final String DATABASE_NAME = "wordmix";
	private static final String DATABASE_TABLE = "words";
	private static final String DATABASE_SETTINGS_TABLE = "settings";
	private static final String DATABASE_HS_TABLE = "highscores";
	private static final String DATABASE_STATE_TABLE = "state";
	/**
	 * Holds bare purchase keys, written by addPurchaseKey, checked by validPurchaseKey and removed
	 * by consumePurchaseKey.
	 */
	private static final String DATABASE_PURCHASES_TABLE = "pc"; 
	
	private static final String TABLE_IDHASH = "idhashes";
	private static final String TABLE_INVENTORY = "inventory";
	private static final String TABLE_PURCHASED = "purchases";
	private static final String TABLE_SNAPSHOT = "snapshot";
	
	// Database version
	private static final int DATABASE_VERSION = 7;
	
	// SQL to create the database
	private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (_id integer primary key autoincrement, words text not null);";
	private static final String DATABASE_CREATE_SETTINGS = "create table " + DATABASE_SETTINGS_TABLE + "(_id integer primary key autoincrement, setting text not null,value integer not null);";
	private static final String DATABASE_CREATE_HS = "create table " + DATABASE_HS_TABLE + " (_id integer primary key autoincrement, score text not null, game text not null);";
	private static final String DATABASE_CREATE_STATE = "create table " + DATABASE_STATE_TABLE + "(_id integer primary key autoincrement, total_words_found integer not null,letters_empty text not null,guess_empty text not null,word_chars text not null, letters text not null, guess_letters text not null, possible_list text not null, possible_found text not null, seconds_remaining integer not null,num_rounds integer not null,hint_clicked integer not null, timed integer not null, score text not null, high_score text not null, level_complete integer not null,all_found_gameover integer not null,hint_char text not null);";
	/**
	 * These statements use "if not exists", so updateDb can rerun them on an upgraded database
	 * without failing on tables already present.
	 */
	private static final String DATABASE_CREATE_PURCHASES = "create table if not exists " + DATABASE_PURCHASES_TABLE + "(_id integer primary key autoincrement, key text not null);";
	private static final String IDHASH_CREATE = "create table if not exists " + TABLE_IDHASH + " (_id integer primary key autoincrement, " + KEY_HASH_ID + " text not null );";
	private static final String INVENTORY_CREATE = "create table if not exists " + TABLE_INVENTORY + " (_id integer primary key autoincrement, " + KEY_ITEM_ID + " integer not null, " + KEY_ITEM_NAME + " text not null, " + KEY_ITEM_REMAIN + " integer not null );";
	private static final String PURCHASED_CREATE = "create table if not exists " + TABLE_PURCHASED + " (_id integer primary key autoincrement, " + KEY_HASH_ID + " text not null, " + KEY_PAY_KEY + " text not null, " + KEY_ITEM_ID + " integer not null, " + KEY_ITEM_NAME + " text not null, " + KEY_NUM_BOUGHT + " integer not null );";
	/**
	 * The snapshot table is only read and written at _id 1, so it acts as one stored row.
	 */
	private static final String SNAPSHOT_CREATE = "create table if not exists " + TABLE_SNAPSHOT + " (_id integer primary key autoincrement, updated_at text, data text not null);";
	
	// Context of application who uses us.
	private final Context context;
	
	/**
	 * Creates or upgrades the database on first use; no handle is fetched until open().
	 */
	private DatabaseHelper DBHelper;
	
	/**
	 * Null until open() runs, so every query method needs open() first.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Tracks open() and close() calls only; isOpen() reports this flag, not the helper's state.
	 */
	private boolean is_open = false;
	
	/**
	 * Static, so shared by all instances: true when the database file was missing at construction,
	 * or after an upgrade ran.
	 */
	public static boolean fresh_database;
	
	/**
	 * Static; reset to false by each constructor and set to true by onUpgrade during open().
	 */
	public static boolean was_updated;
	
	/**
	 * checkExists runs before the helper is built, so fresh_database reflects the file as it was
	 * before any create or upgrade. Building the helper does not touch the database; that waits
	 * for open().
	 */
	public DBAdapter(Context ctx)
	{
		was_updated = false;
		this.context = ctx;
		fresh_database = this.checkExists();
		DBHelper = new DatabaseHelper(context);
	}
	
	/**
	 * Drops and recreates the words table, emptying the dictionary. After onUpgrade the table is
	 * gone, so this must run before insertWord or getAllWords on an upgraded database.
	 */
	public void recreateDictionary()
	{
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        db.execSQL(DATABASE_CREATE);
	}
	
	/**
	 * Check if database exists
	 * @return true if the database does not exist yet
	 */
	public boolean checkExists()
	{
		SQLiteDatabase checkDB = null;
		try
		{
			// Opening read-only is the probe: a missing file throws SQLiteException and gives
			// true, while a successful open is closed in finally and gives false. The path must
			// match where the helper creates DATABASE_NAME.
			String myPath = "/data/data/" + context.getPackageName() + "/databases/" + DATABASE_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
		}
		catch(SQLiteException e)
		{
			//database doesn't exist yet
			return true;
		}
		finally
		{
			if(checkDB != null)
			{
				checkDB.close();
			}
		}
		return false;
	}
	
	/**
     * Open the database connection.
     * @return this (self reference, allowing this to be chained with creation)
     * @throws SQLException
     */
    public DBAdapter open() throws SQLException
    {
    	is_open = true;
        // getWritableDatabase runs onCreate for a new file, or onUpgrade when the stored version
        // is below DATABASE_VERSION, before returning.
        db = DBHelper.getWritableDatabase();
        return this;
    }
     
    /**
     * Close the database connection.
     */
    public void close()
    {
    	is_open = false;
        // Closing the helper closes the handle; db stays set but must not be used until open()
        // runs again.
        DBHelper.close();
    }
    
    public boolean isOpen()
    {
    	return is_open;
    }
    
    /**
     * Use in the order beginTransaction, transactionSuccessful, endTransaction; ending without
     * marking success rolls back every change since the begin.
     */
    public void beginTransaction()
    {
    	db.beginTransaction();
    }
    
    public void endTransaction()
    {
    	db.endTransaction();
    }
    
    public void transactionSuccessful()
    {
    	db.setTransactionSuccessful();
    }
    
	/**
     * Insert a new word into the dictionary
     * pre: newWord should be sanitized
     * @param newWord
     * @return row id of the inserted word
     */
	public long insertWord(String newWord)
    {
    	// Create a new row of values to insert.
    	ContentValues initialValues = new ContentValues();
    	// Assign values for each row.
    	// Column 1 is auto-incremented
    	initialValues.put(KEY_WORDS, newWord);
    	// Insert the row.
    	return db.insert(DATABASE_TABLE, null, initialValues);
    }
	
	/**
	 * Returns every row, with _id at index 0 and the word at index 1; the caller closes the
	 * cursor.
	 */
	public Cursor getAllWords() 
    {
        return db.query(DATABASE_TABLE, new String[] {
        		KEY_ROWID,
        		KEY_WORDS
        		}, 
                null, 
                null, 
                null, 
                null, 
                null);
    }
	
	
	// DBAdapter.addPurchaseKey(): 
		// Description: add a key to pc table
		// Postcondition: add the key to the pc table
		public void addPurchaseKey(String pay_key)
		{
			ContentValues initialValues = new ContentValues();
	    	// Assign values for each row.
	    	// Column 1 is auto-incremented
	    	initialValues.put(KEY_PURCHASE_KEY, pay_key);
	    	// Insert the row.
	    	db.insert(DATABASE_PURCHASES_TABLE, null, initialValues);
		}
		
		// DBAdapter.consumePurchaseKey(): 
		// Description: remove a key from pc table
		// Postcondition: remove key from the pc table
		public void consumePurchaseKey(String purchaseKey)
		{
			// Removes every row holding that key. String.valueOf on a null key gives the text
			// "null", so only a stored "null" would match.
			db.delete(DATABASE_PURCHASES_TABLE, KEY_PURCHASE_KEY + " = ?", new String[] {String.valueOf(purchaseKey)});
		}
		
		// DBAdapter.validPurchaseKey(): 
		// Description: check if a purchase key is in the table
		// Postcondition: return true if the key is valid
		public boolean validPurchaseKey(String purchaseKey)
		{
			// True as soon as any row has this key; duplicate rows count the same as one.
			boolean isfound = false;
			Cursor cursor = 
					db.rawQuery("SELECT " + KEY_ROWID + " FROM " + DATABASE_PURCHASES_TABLE +
							" WHERE " + KEY_PURCHASE_KEY + " = ?", new String[] {String.valueOf(purchaseKey)});
			
			if(cursor != null)
			{
				if(cursor.moveToFirst())
				{
					isfound = true;
				}
				cursor.close();
			}
			return isfound;
		}
		
		/**
		 * Writes one purchase row only; inventory counts are changed separately, as addPurchase
		 * does right after.
		 */
		public long addToPurchasedTable(PurchasedItem item) {
			ContentValues initialValues = new ContentValues();
		
			initialValues.put(KEY_HASH_ID, item.getHashId());
			initialValues.put(KEY_ITEM_ID, item.getItemId());
			initialValues.put(KEY_ITEM_NAME, item.getItemName());
			initialValues.put(KEY_PAY_KEY, item.getPayKey());
			initialValues.put(KEY_NUM_BOUGHT, item.getQuantity());
		
		
			return db.insert(TABLE_PURCHASED, null, initialValues);
		}
		
		/**
		 * The inventory keeps no hash, so the hash is matched through the purchases of the item.
		 */
		public boolean isItemAlreadyInInventory(String hash_id, int item_id) {
			// True only when the item has an inventory row and at least one purchase row for that
			// item carries the given hash.
			boolean isfound = false;
			Cursor cursor = 
					db.rawQuery("SELECT " + KEY_ROWID + " FROM " + TABLE_INVENTORY +
							" WHERE " + KEY_ITEM_ID + " IN (SELECT " + KEY_ITEM_ID + " FROM " + TABLE_PURCHASED + " WHERE " + KEY_HASH_ID + " = ?) AND " + DBAdapter.KEY_ITEM_ID + " = " + String.valueOf(item_id), new String[] {String.valueOf(hash_id)});
			
			if(cursor != null)
			{
				if(cursor.moveToFirst())
				{
					isfound = true;
				}
				cursor.close();
			}
			return isfound;
		}
		
		public boolean isItemAlreadyInInventory(int item_id) {
			boolean isfound = false;
			// Matches on item id alone, whichever hash bought it.
			Cursor cursor = 
					db.rawQuery("SELECT " + KEY_ROWID + " FROM " + TABLE_INVENTORY +
							" WHERE " + DBAdapter.KEY_ITEM_ID + " = " + String.valueOf(item_id), null);
			if(cursor != null)
			{
				if(cursor.moveToFirst())
				{
					isfound = true;
				}
				cursor.close();
			}
			return isfound;
		}
		
		public void addToHashIdTable(String hash_id)
		{
			ContentValues vals;
			// Looks the hash up first so each hash is stored once; the insert runs only when the
			// cursor is null or has no row.
			Cursor cursor = db.rawQuery("SELECT " + KEY_ROWID + " FROM " + TABLE_IDHASH +
					" WHERE " + KEY_HASH_ID + " = ?", new String[] {String.valueOf(hash_id)});
			if(cursor == null)
			{
				vals = new ContentValues();
				vals.put(KEY_HASH_ID, hash_id);
				db.insert(TABLE_IDHASH, null, vals);
			}
			else
			{
				if(!cursor.moveToFirst())
				{
					vals = new ContentValues();
					vals.put(KEY_HASH_ID, hash_id);
					db.insert(TABLE_IDHASH, null, vals);
				}
				cursor.close();
			}
		}
		
		/**
		 * Sums item_remaining over every inventory row for the id, since nothing keeps one row per
		 * item; no rows gives 0. Example: rows of 20 and 15 for id 1 give 35.
		 */
		public int getTotalItemRemaining(int itemId) {
			int count = 0;
			Cursor cursor = 
					db.rawQuery("SELECT " + DBAdapter.KEY_ITEM_REMAIN + " FROM " + TABLE_INVENTORY +
							" WHERE " + DBAdapter.KEY_ITEM_ID + " = " + String.valueOf(itemId), null);
			
			// find number of remaining
			if(cursor != null) {
				while(cursor.moveToNext()) {
					int mycount = cursor.getInt(0);
					count += mycount;
					
				}
				cursor.close();
			}
			
			return count;
			
		}
		
		/**
		 * Returns the updated_at text of row 1, or null when that row is absent.
		 */
		public String getSnapshotDate() {
			String retval = null;
			Cursor cursor = db.rawQuery("SELECT " + KEY_SNAP_DATE + " FROM " + TABLE_SNAPSHOT +
					" WHERE " + KEY_ROWID + " = 1", null);
			
			if(cursor != null)
			{
				int count = cursor.getCount();
				if(count > 0) {
					if(cursor.moveToFirst()) {
						retval = cursor.getString(0);
					}
				}
				cursor.close();
			}
			return retval;
		}
		
		/**
		 * Parses the data text of row 1 as JSON; a missing row and unparsable text both give null,
		 * with the parse error only printed.
		 */
		public JSONObject getSnapshotData() {
			JSONObject obj = null;
			Cursor cursor = db.rawQuery("SElECT " + KEY_SNAP_DATA + " FROM " + TABLE_SNAPSHOT +
					" WHERE " + KEY_ROWID + " = 1", null);
			
			if(cursor != null)
			{
				int count = cursor.getCount();
				if(count > 0)
				{
					if(cursor.moveToFirst())
					{
						String val = cursor.getString(0);
						try {
							obj = new JSONObject(val);
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
				}
				cursor.close();
			}
			return obj;
		}
		
		/**
		 * Updates row 1 in place when it exists, otherwise inserts. On insert, success means
		 * db.insert returned a positive row id rather than -1.
		 */
		public boolean updateSnapshot(String updated_at, String data) {
			boolean success = true;
			
			Cursor cursor = db.rawQuery("SELECT " + KEY_ROWID + " FROM " + TABLE_SNAPSHOT +
					" WHERE " + KEY_ROWID + " = 1", null);
			
			if(cursor != null)
			{
				int cnt = cursor.getCount();
				if(cnt > 0) {
					cursor.close();
					
					// This branch leaves success true without checking how many rows changed.
					db.execSQL("UPDATE " + TABLE_SNAPSHOT + " SET " + KEY_SNAP_DATE + " = ?, " + KEY_SNAP_DATA + " = ? WHERE " + KEY_ROWID + " = 1",
							new Object[] {String.valueOf(updated_at), String.valueOf(data)});
				}
				else
				{
					cursor.close();
					// Create a new row of values to insert.
			    	ContentValues initialValues = new ContentValues();
			    	// Assign values for each row.
			    	initialValues.put(KEY_SNAP_DATE, updated_at);
			    	initialValues.put(KEY_SNAP_DATA, data);
			    	// Insert the row.
			    	success = (db.insert(TABLE_SNAPSHOT, null, initialValues) > 0);
				}
			}
			else
			{
				// Create a new row of values to insert.
		    	ContentValues initialValues = new ContentValues();
		    	// Assign values for each row.
		    	initialValues.put(KEY_SNAP_DATE, updated_at);
		    	initialValues.put(KEY_SNAP_DATA, data);
		    	// Insert the row.
		    	success = (db.insert(TABLE_SNAPSHOT, null, initialValues) > 0);
			}
			
			
			return success;
		}
		
		/**
		 * Builds one PurchasedItem per purchase row and stores the row _id through setDbKey for
		 * deletePurchasedItem. An empty table gives null, not an empty array.
		 */
		public PurchasedItem[] getPurchasedItems() {
			PurchasedItem[] pitems = null;
			Cursor cursor = db.rawQuery("SELECT " + KEY_ROWID + ", " + KEY_HASH_ID + ", " + KEY_PAY_KEY + ", " + KEY_ITEM_ID + ", " + KEY_ITEM_NAME + ", " + KEY_NUM_BOUGHT + " FROM " + TABLE_PURCHASED, null);
			if(cursor != null) {
				int count = cursor.getCount();
		
				if(count > 0)
				{
					pitems = new PurchasedItem[count];
					int tcount = 0;
					while(cursor.moveToNext()) {
						// Indexes follow the SELECT: 1 hash, 2 pay key, 3 item id, 4 name, 5
						// quantity.
						pitems[tcount] = new PurchasedItem(cursor.getString(1), cursor.getString(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5));
						pitems[tcount].setDbKey(cursor.getLong(0));
						tcount++;
					}
				}
				cursor.close();
			}
			return pitems;
		}
		
		/**
		 * Deletes by row _id, the value stored through setDbKey.
		 */
		public void deletePurchasedItem(long id) {
			db.delete(TABLE_PURCHASED, KEY_ROWID + " = " + String.valueOf(id), null);
		}
		
		/**
		 * Removes every inventory row for the item id, whichever hash bought it.
		 */
		public void deleteFromInventory(int item_id)
		{
			db.delete(TABLE_INVENTORY, KEY_ITEM_ID + " = " + String.valueOf(item_id), null);
		}
		
		/**
		 * Item ids 0, 1 and 2 are read as retries, hints and time, each summed over its inventory
		 * rows.
		 */
		public MyItems getMyItems() {
			int retries = getTotalItemRemaining(0);
			int hints = getTotalItemRemaining(1);
			int time = getTotalItemRemaining(2);
		
			MyItems items = new MyItems(retries, hints, time);
			return items;
		}
		
		/**
		 * Subtracts one from every inventory row of the item; the statement has no lower bound, so
		 * check getTotalItemRemaining first when the count must stay at or above zero.
		 */
		public void useItem(int item_id) {
			db.execSQL("UPDATE " + TABLE_INVENTORY + " SET " + KEY_ITEM_REMAIN + " = " + KEY_ITEM_REMAIN + " - 1 WHERE " + KEY_ITEM_ID + " = " + String.valueOf(item_id));
		}
		
		/**
		 * Adds quantity only when some purchase row with this hash names the item; otherwise
		 * nothing changes. A negative quantity subtracts.
		 */
		public void updateInventory(String hash_id, int item_id, int quantity) {
			db.execSQL("UPDATE " + TABLE_INVENTORY + " SET " + KEY_ITEM_REMAIN + " = " + KEY_ITEM_REMAIN + " + " + String.valueOf(quantity) + " WHERE " + KEY_ITEM_ID + " IN (SELECT " + KEY_ITEM_ID + " FROM " + TABLE_PURCHASED + " WHERE " + KEY_HASH_ID + " = ?)" + " AND " + KEY_ITEM_ID + " = " + String.valueOf(item_id),
					new Object[] {String.valueOf(hash_id)});
		}
		
		/**
		 * Adds quantity to every inventory row of the item, whatever the hash.
		 */
		public void updateInventory(int item_id, int quantity) {
			db.execSQL("UPDATE " + TABLE_INVENTORY + " SET " + KEY_ITEM_REMAIN + " = " + KEY_ITEM_REMAIN + " + " + String.valueOf(quantity) + " WHERE " + KEY_ITEM_ID + " = " + String.valueOf(item_id));
		}
		
		
		/**
		 * Sets rather than adds: overwrites the remaining count when the item has a row, otherwise
		 * inserts one named by InAppItems.getItemName. Example: with 12 remaining, setInventory(1,
		 * 5) leaves 5.
		 */
		public void setInventory(int item_id, int quantity) {
			if( isItemAlreadyInInventory(item_id)) {
				db.execSQL("UPDATE " + TABLE_INVENTORY + " SET " + KEY_ITEM_REMAIN + " = " + String.valueOf(quantity) + " WHERE " + KEY_ITEM_ID + " = " + String.valueOf(item_id));
			}
			else {
				addToInventoryTable(item_id, InAppItems.getItemName(item_id), quantity);
			}
		}
		
		/**
		 * The purchased quantity becomes the starting remaining count.
		 */
		public long addToInventoryTable(PurchasedItem item) {
			ContentValues initialValues = new ContentValues();
		
			initialValues.put(KEY_ITEM_ID, item.getItemId());
			initialValues.put(KEY_ITEM_NAME, item.getItemName());
			initialValues.put(KEY_ITEM_REMAIN, item.getQuantity());
		
			return db.insert(TABLE_INVENTORY, null, initialValues);
		}
		
		public long addToInventoryTable(int iid, String name, int quantity) {
			ContentValues initialValues = new ContentValues();
		
			initialValues.put(KEY_ITEM_ID, iid);
			initialValues.put(KEY_ITEM_NAME, name);
			initialValues.put(KEY_ITEM_REMAIN, quantity);
		
			return db.insert(TABLE_INVENTORY, null, initialValues);
		}
		
		/**
		 * Items with quantity zero or less are skipped. Item id 3 is a pack, expanded into
		 * purchases of 20 Retries (id 0), 35 Super Hints (id 1) and 35 Timer Boosts (id 2) that
		 * share the pack's hash and pay key.
		 */
		public long insertPurchasedItems(PurchasedItem[] items) {
			long id = -1;
			if(items != null) {
				for(int i = 0; i < items.length; i++) {
					if(items[i].getQuantity() > 0) {
						if(items[i].getItemId() == 3) { // item is pack, so add all types
							PurchasedItem pi1 = new PurchasedItem(items[i].getHashId(), items[i].getPayKey(), 0, "Retries", 20);
							PurchasedItem pi2 = new PurchasedItem(items[i].getHashId(), items[i].getPayKey(), 1, "Super Hints", 35);
							PurchasedItem pi3 = new PurchasedItem(items[i].getHashId(), items[i].getPayKey(), 2, "Timer Boosts", 35);
							addPurchase(pi1);
							addPurchase(pi2);
							addPurchase(pi3);
							
						}
						else {
							addPurchase(items[i]);
							
						}
					}
				}
			}
			
			return id;
		}
		
		/**
		 * Changes the inventory only and writes no purchase, hash or key rows. A count of zero or
		 * less does nothing; id 3 adds the same 20, 35 and 35 as the pack case above, topping up
		 * or creating each row. Example: with 10 retries stored, a pack leaves 30.
		 */
		public long insertPurchasedItem(InAppItem myitem) {
			
			long id = -1;
			
			if(myitem.getCount() > 0) {
				if(myitem.getId() == 3) {
					
					if(isItemAlreadyInInventory(0)) {
						updateInventory(0, 20);
					}
					else {
						addToInventoryTable(0, "Retries", 20);
					}
					if(isItemAlreadyInInventory(1)) {
						updateInventory(1, 35);
					}
					else {
						addToInventoryTable(1, "Super Hints", 35);
					}
					if(isItemAlreadyInInventory(2)) {
						updateInventory(2, 35);
					}
					else {
						addToInventoryTable(2, "Timer Boosts", 35);
					}

				}
				else {
					if(isItemAlreadyInInventory(myitem.getId())) {
						updateInventory(myitem.getId(), myitem.getCount());
					}
					else {
						addToInventoryTable(myitem.getId(), myitem.getName(), myitem.getCount());
					}

				}
			}
			
			return id;

		}
		
		/**
		 * Order: the purchase row first, then the inventory is topped up or created, then the hash
		 * is recorded once.
		 */
		private void addPurchase(PurchasedItem item) {
			addToPurchasedTable(item);

			if(isItemAlreadyInInventory(item.getItemId())) {
				updateInventory(item.getItemId(), item.getQuantity());
			}
			else {
				addToInventoryTable(item);
			}

			addToHashIdTable(item.getHashId());

		}
		
		/**
		 * Like addPurchase, but touches only the inventory and leaves no purchase or hash record.
		 */
		public void addReward(PurchasedItem item) {
			if(isItemAlreadyInInventory(item.getItemId())) {
				updateInventory(item.getItemId(), item.getQuantity());
			}
			else {
				addToInventoryTable(item);
			}

		}
		
		/**
		 * Returns one MyItem per inventory row in item id order; an empty table gives an empty
		 * array, not null, and duplicate rows for one id appear separately.
		 */
		public MyItem[] getItemsPurchased()
		{
			MyItem[] items = null;
			Cursor mCursor = db.rawQuery("SELECT " + DBAdapter.KEY_ITEM_ID + ", " + KEY_ITEM_NAME + ", " + DBAdapter.KEY_ITEM_REMAIN + " FROM " + TABLE_INVENTORY + " ORDER BY " + DBAdapter.KEY_ITEM_ID + " ASC", null);
			if(mCursor != null)
			{
				items = new MyItem[mCursor.getCount()];
				
				int count = 0;
				while(mCursor.moveToNext())
				{
					items[count] = new MyItem(mCursor.getInt(0), mCursor.getString(1), mCursor.getInt(2));
					count++;
				}
				
				mCursor.close();
				
			}
			
			return items;
		}
		
    
    /**
     * True when at least one state row with this timed value was deleted.
     */
    public boolean deleteState(int timed)
    {
    	return db.delete(DATABASE_STATE_TABLE, KEY_TIMED + "=" + String.valueOf(timed), null) > 0;
    }
    /**
     * Keeps one game state per timed value: the old row for the same flag is deleted first, so
     * saving timed=1 twice leaves one timed row while a timed=0 row survives.
     */
    public long saveState(int total_words_found, String letters_empty, String guess_empty, String word_chars, String letters, String guess_letters, String master_list, String possible_found, long seconds_remaining, int num_rounds, int hint_clicked, int timed, String score, String high_score, int level_complete, int game_over, String hint_char)
    {
    	// remove previous game state
    	this.deleteState(timed);
    	
    	ContentValues initialValues = new ContentValues();
    	
    	initialValues.put(KEY_TOTAL_WORDS_FOUND, total_words_found);
    	initialValues.put(KEY_LETTERS_EMPTY, letters_empty);
    	initialValues.put(KEY_GUESS_EMPTY, guess_empty);
    	initialValues.put(KEY_WORD_CHARS, word_chars);
    	initialValues.put(KEY_LETTERS, letters);
    	initialValues.put(KEY_GUESS_LETTERS, guess_letters);
    	initialValues.put(KEY_POSSIBLE_LIST, master_list);
    	initialValues.put(KEY_POSSIBLE_FOUND, possible_found);
    	initialValues.put(KEY_SECONDS_REMAINING, seconds_remaining);
    	initialValues.put(KEY_NUM_ROUNDS, num_rounds);
    	initialValues.put(KEY_HINT_CLICKED, hint_clicked);
    	initialValues.put(KEY_TIMED, timed);
    	initialValues.put(KEY_SCORE, score);
    	initialValues.put(KEY_HIGH_SCORE, high_score);
    	initialValues.put(KEY_LEVEL_COMPLETE, level_complete);
    	initialValues.put(KEY_ALL_FOUND_GAMEOVER, game_over);
    	initialValues.put(KEY_HINT_CHAR, hint_char);
    	
    	// Returns the new row id, or -1 on failure, in which case the earlier state for this flag
    	// is already deleted.
    	return db.insert(DATABASE_STATE_TABLE, null, initialValues);
    }
    
    /**
     * Same columns and filter as getState(1).
     */
    public Cursor getTimedState()
    {
    	return db.query(DATABASE_STATE_TABLE, new String[] {
        		KEY_ROWID,
        		KEY_TOTAL_WORDS_FOUND,
        		KEY_LETTERS_EMPTY,
        		KEY_GUESS_EMPTY,
        		KEY_WORD_CHARS,
        		KEY_LETTERS,
        		KEY_GUESS_LETTERS,
        		KEY_POSSIBLE_LIST,
        		KEY_POSSIBLE_FOUND,
        		KEY_SECONDS_REMAINING,
        		KEY_NUM_ROUNDS,
        		KEY_HINT_CLICKED,
        		KEY_TIMED,
        		KEY_SCORE,
        		KEY_HIGH_SCORE,
        		KEY_LEVEL_COMPLETE,
        		KEY_ALL_FOUND_GAMEOVER,
        		KEY_HINT_CHAR
        		}, 
                KEY_TIMED + "=1", 
                null, 
                null, 
                null, 
                null);
    }
    
    /**
     * Index 0 is _id and the rest follow saveState's parameter order, e.g. index 9 is
     * seconds_remaining, 12 timed and 17 hint_char; the caller closes the cursor.
     */
    public Cursor getState(int timed)
    {
    	return db.query(DATABASE_STATE_TABLE, new String[] {
        		KEY_ROWID,
        		KEY_TOTAL_WORDS_FOUND,
        		KEY_LETTERS_EMPTY,
        		KEY_GUESS_EMPTY,
        		KEY_WORD_CHARS,
        		KEY_LETTERS,
        		KEY_GUESS_LETTERS,
        		KEY_POSSIBLE_LIST,
        		KEY_POSSIBLE_FOUND,
        		KEY_SECONDS_REMAINING,
        		KEY_NUM_ROUNDS,
        		KEY_HINT_CLICKED,
        		KEY_TIMED,
        		KEY_SCORE,
        		KEY_HIGH_SCORE,
        		KEY_LEVEL_COMPLETE,
        		KEY_ALL_FOUND_GAMEOVER,
        		KEY_HINT_CHAR
        		}, 
                KEY_TIMED + "=" + String.valueOf(timed), 
                null, 
                null, 
                null, 
                null);
    }
    
    
    /**
     * Supplies the create and upgrade steps SQLiteOpenHelper runs on the first getWritableDatabase
     * call.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper	
    {
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			
		}
		
		/**
		 * Runs only for a new file: creates all nine tables, seeds the sound setting to 1, and
		 * seeds a "0" high score for both the timed and puzzle games.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
			db.execSQL(DATABASE_CREATE_HS);
			db.execSQL(DATABASE_CREATE_SETTINGS);
			db.execSQL(DATABASE_CREATE_STATE);
			db.execSQL(DATABASE_CREATE_PURCHASES);
			db.execSQL("INSERT INTO " + DATABASE_SETTINGS_TABLE + " (" + KEY_SETTING + "," + KEY_VALUE + ") VALUES (\"sound\", 1)");
			db.execSQL("INSERT INTO " + DATABASE_HS_TABLE + " (" + KEY_HS + "," + KEY_GAME + ") VALUES (\"0\", \"timed\")");
			db.execSQL("INSERT INTO " + DATABASE_HS_TABLE + " (" + KEY_HS + "," + KEY_GAME + ") VALUES (\"0\", \"puzzle\")");
			
			db.execSQL(IDHASH_CREATE);
			db.execSQL(INVENTORY_CREATE);
			db.execSQL(PURCHASED_CREATE);
			db.execSQL(SNAPSHOT_CREATE);
		}
		
		/**
		 * Reruns the "if not exists" creates so an older database gains the hash, inventory,
		 * purchase, snapshot and key tables without losing rows.
		 */
		public void updateDb(SQLiteDatabase db) {
			db.execSQL(IDHASH_CREATE);
			db.execSQL(INVENTORY_CREATE);
			db.execSQL(PURCHASED_CREATE);
			db.execSQL(SNAPSHOT_CREATE);
			db.execSQL(DATABASE_CREATE_PURCHASES);
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// Only the words table is dropped, and updateDb does not recreate it; settings, high
			// scores, state and purchase data are kept. The static flags are then set so the words
			// table can be rebuilt, for example through recreateDictionary.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			updateDb(db);
			fresh_database = true;
			was_updated = true;
			
		}
    	
    }
}
