/*
 * Runs the Play Games restore on its own background thread by building a DataSyncTask and calling
 * processSync directly. That task is never executed, so its own dialog and listener hooks do not
 * run. This class shows and dismisses its own progress dialog and calls its own listener when
 * done.
 */
package com.quariro.wordmix.state;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.quariro.wordmix.DBAdapter;
import com.quariro.wordmix.DataSyncListener;

public class UserSyncTask extends AsyncTask<Void, Void, Integer> {

	private ProgressDialog dialog;	
	private Object client;
	private Context context;
	private SharedPreferences prefs=null;
	private DBAdapter db=null;
	private DataSyncListener mListener;
	private boolean enable_dialog = true;
	
    public void enableDialog(boolean val) {
    	enable_dialog = val;
    }
    
    public void enableDialog(Context context, boolean val) {
    	enable_dialog = val;
		if (dialog != null && dialog.isShowing()) dialog.dismiss();
		dialog = new ProgressDialog(context);
		
		dialog.setMessage("Syncing data...");
	    dialog.setCancelable(false);
	    if(enable_dialog && getStatus() == Status.RUNNING) dialog.show();
    }
	
	/**
	 * This constructor leaves mListener null; onPostExecute then skips the callback unless
	 * setListener is called first.
	 */
	public UserSyncTask(Context context, SharedPreferences prefs, DBAdapter db, Object client) {
		this.prefs = prefs;
		this.db = db;
		this.context = context;
		this.client = client;	
	}
	
	public UserSyncTask(Context context, SharedPreferences prefs, DBAdapter db, Object client, DataSyncListener listener) {
		this.prefs = prefs;
		this.db = db;
		this.context = context;
		this.client = client;
		this.mListener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		
		// Building and showing the dialog are wrapped so that a failure there is printed or
		// ignored and does not stop the sync.
		if(enable_dialog){
			try{
				dialog = new ProgressDialog(context);
			
				dialog.setMessage("Syncing data...");
		    	dialog.setCancelable(false);
		    	if(enable_dialog) {
		    	
			    	try{dialog.show();}catch(Exception ex){
			    	
			    	}
		    	}
			}catch(RuntimeException e){
				e.printStackTrace();
			}
		}            	            	
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// The client is cast to GoogleApiClient inside this constructor, so a wrong type throws
		// here on the worker thread.
		DataSyncTask dst = new DataSyncTask(context, prefs, db, client, mListener);
		dst.processSync();
		// processSync's status code is not passed on; -1 is returned on every path.
		return -1;
	}

	@Override
	protected void onCancelled() {

	}

	@Override
	protected void onPostExecute(Integer result) {
		if (dialog != null && dialog.isShowing()) {
			try{
				dialog.dismiss();
			}catch(Exception ex){}            
        }		
		if(mListener!=null){
			mListener.callback();
		}
		
	}
	
	public void setListener(DataSyncListener listener) {
		mListener = listener;
	}	

}
