/*
 * Pulls the Play Games saved game on a background thread and writes it over the local preferences
 * and database. onPreExecute shows a progress dialog. doInBackground calls processSync, which
 * opens the snapshot, parses its JSON into UserData with Gson and hands it to
 * Utils.restoreUserData. onPostExecute then dismisses the dialog and calls the listener.
 * processSync is public so UserSyncTask can run it on its own worker thread without executing this
 * task.
 */
package com.quariro.wordmix.state;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.gson.Gson;
import com.quariro.wordmix.DBAdapter;
import com.quariro.wordmix.DataSyncListener;
import com.quariro.wordmix.Utils;
import com.quariro.wordmix.activities.BaseActivity;
import com.quariro.wordmix.util.PlayGamesSingleton;

import java.io.IOException;

public class DataSyncTask extends AsyncTask<Void, Void, Integer> {

	private static final String TAG = DataSyncTask.class.getSimpleName();
	private ProgressDialog dialog;	
	private GoogleApiClient client;
	private Context context;
	private SharedPreferences prefs=null;
	private DBAdapter db=null;
	private boolean enable_dialog = true;
	private DataSyncListener mListener;
	
    public void enableDialog(boolean val) {
    	enable_dialog = val;
    }
    
    /**
     * Replaces the dialog built in onPreExecute, dismissing it if it shows; the new one is shown
     * only if the task is already running, so calling this before execute just stores the flag.
     */
    public void enableDialog(Context context, boolean val) {
    	enable_dialog = val;
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		dialog = new ProgressDialog(context);
		
		dialog.setMessage("Syncing data...");
	    dialog.setCancelable(false);
	    if(enable_dialog && getStatus() == Status.RUNNING) dialog.show();
    }
	
	public DataSyncTask(Context context, SharedPreferences prefs, DBAdapter db, Object client, DataSyncListener listener) {
		this.prefs = prefs;
		this.db = db;
		this.context = context;
		// The client arrives as Object and is cast here, so a non-null argument of any other type
		// fails at construction with ClassCastException.
		this.client = (GoogleApiClient) client;
		mListener = listener;
	}
	
	@Override
	protected void onPreExecute() {		
		dialog = new ProgressDialog(context);
		dialog.setMessage("Syncing data...");
	    dialog.setCancelable(false);
	    if(enable_dialog) dialog.show();            	            	
	}
	
	//loads the Play Games save and restores it locally; returns the status code, or -1 when not connected
	public int processSync() {

		Snapshot snapshot;
		byte[] mSaveGameData;
		int code = -1;
		
		if(client!=null && client.isConnected()){
			
			//load canonical game data
						
			Snapshots.OpenSnapshotResult result = Games.Snapshots.open(client, BaseActivity.SAVE_GAME_KEY, true).await();
			if (result.getStatus().isSuccess()) {

				snapshot = result.getSnapshot();
				// The opened snapshot is kept in the singleton even if reading its contents fails
				// below.
				PlayGamesSingleton.getInstance().setSaveGameSnapshot(snapshot);
				try{				
					mSaveGameData = snapshot.getSnapshotContents().readFully();
					Gson gson = new Gson();
					
					UserData savedData = gson.fromJson(new String(mSaveGameData,"UTF-8"), UserData.class);
					
					Log.e("DataSyncTask", "Would restore: " + new String(mSaveGameData,"UTF-8"));
					//overwrite local data with save data
					Utils.restoreUserData(prefs, db, savedData);
					
				}catch(IOException ex){
					// Also reached when UTF-8 decoding throws UnsupportedEncodingException, which
					// is an IOException; in both cases the restore call is skipped.
					Log.e(TAG, "Error while reading Snapshot.", ex);						
				} 
				catch(NullPointerException ex){
					Log.e(TAG, "Snapshot was null, ignoring");										
				}				
			}else{
				if(result.getStatus().getStatusCode() == 4004){
					Log.e(TAG, "Conflict???");
				}
				else{
					Log.e(TAG, "Error while loading: " + result.getStatus().getStatusCode());						
				}
			}
			// The status code is returned for both success and failure; only the not-connected
			// path yields -1.
			code = result.getStatus().getStatusCode();
		}
		else{
			code = -1;
		}
		
		return code;		
	}

	@Override
	protected Integer doInBackground(Void... params) {
		if(client!=null && client.isConnected()){
			processSync();
		}
		// processSync's code is not passed on; the task result is -1 on every path and
		// onPostExecute does not read it.
		return -1;
	}

	@Override
	protected void onCancelled() {

	}

	@Override
	protected void onPostExecute(Integer result) {
		if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }		
		// mListener is called without a null check, so a listener must be set by the constructor
		// or setListener before the task finishes.
		mListener.callback();
	}

	public void setListener(DataSyncListener listener) {
		mListener = listener;
	}
	

}
