/*
 * Application object that opens the local database once in onCreate and hands it, the
 * PurchaseStore and the latest UserSyncTask to the rest of the app. onCreate also sets up crash
 * reporting, Facebook when allowed and Firebase disk persistence. It then starts a thread that
 * posts stored purchases with quantity above zero and deletes each one the server answers with 1.
 * The two checkForUpdates methods start a UserSyncTask only when Utils.isOnline reports a
 * connection.
 */
package com.quariro.wordmix;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.firebase.database.FirebaseDatabase;
import com.quariro.wordmix.state.UserSyncTask;

import io.fabric.sdk.android.Fabric;

public class WordMixApplication extends Application {
	private DBAdapter db;
	private UserSyncTask synctask;
	private PurchaseStore purchaseStore;
	private String PREFS_NAME = "prefsFileWML";

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed in attachBaseContext so the extra dex files load before onCreate runs.
		MultiDex.install(this);
	}
	
    public void finalize(){
    	db.close();
    }
    
    public DBAdapter getDB() {
    	return db;
    }
    
    public PurchaseStore getPurchaseStore() {
    	return purchaseStore;
    }

    public UserSyncTask getSyncTask() {
    	return synctask;
    }

    public void checkForUpdates() {
    	if (Utils.isOnline(this)) {
    		// Starts a new task only when none exists or the last one is not RUNNING, with an
    		// empty listener and no dialog.
    		if ((synctask == null) || (synctask.getStatus() != AsyncTask.Status.RUNNING)) {
    			synctask = new UserSyncTask(this, getSharedPreferences(PREFS_NAME, MODE_PRIVATE), db, null);
    			synctask.setListener(new DataSyncListener() {
    				public void callback() {
    				}
    			});
    			synctask.enableDialog(false);
    			synctask.execute();
    		}
    	} 
    }

    public void checkForUpdates(DataSyncListener listener, boolean showDialog, Context context, Object client) {
    	if (Utils.isOnline(this)) {
			// Unlike the no-argument version, this one does not check for a running task and
			// always replaces synctask.
			synctask = new UserSyncTask(context, getSharedPreferences(PREFS_NAME, MODE_PRIVATE), db, client);
			synctask.setListener(listener);
			synctask.enableDialog(showDialog);
			synctask.execute();
    	} 
    }

	@Override 
	public void onCreate(){ 
		super.onCreate();
		Fabric.with(this, new Crashlytics());
		db = new DBAdapter(getApplicationContext());
		db.open();
		purchaseStore = new PurchaseStore(this);

		if (Utils.canUseFacebook()) {
			FacebookSdk.sdkInitialize(this);
		}

		// Firebase accepts this call only before the database is first used, so it stays early in
		// onCreate.
		FirebaseDatabase.getInstance().setPersistenceEnabled(true);

		Thread syncItemsThread = new Thread() {
			public void run() {
				syncItems();
			}
		};
		syncItemsThread.start();
		
	}

	private void syncItems() {

	    PurchasedItem[] pitems = db.getPurchasedItems();
	    if (pitems != null) {
		    for (int i = 0; i < pitems.length; i++) {
		    	if (pitems[i].getQuantity() > 0) {
		    		String retval = WebInteraction.postPurchases(getApplicationContext(), pitems[i]);
		    		if (retval == null) {
		    			// A null reply stops the loop and leaves this item and all later ones in
		    			// the database; a reply other than 1 keeps the row and moves on.
		    			break;
		    		}
		    		if (retval.equals("1")) {
		    			db.deletePurchasedItem(pitems[i].getDbKey());
		    		}
		    	}
		    }
	    }
		
        return;
	}
}
