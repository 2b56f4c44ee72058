package com.quariro.wordmix.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.google.gson.Gson;
import com.quariro.wordmix.IabListeners;
import com.quariro.wordmix.interfaces.BaseActivityInterface;
import com.quariro.wordmix.state.UserData;
import com.quariro.wordmix.util.IabHelper;
import com.quariro.wordmix.util.IabResult;
import com.quariro.wordmix.util.PlayGamesSingleton;

/**
 * The base activity.  This is in essence a wrapper around the Google Game Services and interfaces with WordMixFragmentActivity
 * to allow a more clean way to interact with google game services.
 *
 */
public class BaseActivity extends BaseGameActivity implements
		BaseActivityInterface, BaseActivityInterface.ServiceAuthenticationInterface {
	
	    public static final String SAVE_GAME_KEY = "SAVE";

	    /* Client used to interact with Google APIs. */
	    private GoogleApiClient mGoogleApiClient;
	
	protected static final String TIMED_BOARD = "YOUR_TIMED_LEADERBOARD_ID";
	protected static final String PUZZLE_BOARD = "YOUR_PUZZLE_LEADERBOARD_ID";
	
	private Snapshot saveGameSnapshot;

    // Tag for the logger
    private static final String TAG = BaseActivity.class.getSimpleName();

    // The helper object
    private IabHelper mHelper;
    
    /**
     * In-app billing results go to the helper first; anything it does not claim falls through to
     * the game services base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
    	try {
	        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	            // not handled, so handle it ourselves (here's where you'd
	            // perform any handling of activity results not related to in-app
	            // billing...
	        	Log.e ("BaseActivity", "mHelper couldn't resolve result");
	            super.onActivityResult(requestCode, resultCode, data);
	        }
    	} catch (IllegalStateException e) {
    		Log.e("BaseActivity", "Illegal state exception: " + e.getMessage());
    		// The helper throws this when it is not set up, so the result is still passed on to
    		// sign-in handling rather than dropped.
    		super.onActivityResult(requestCode, resultCode, data);
    	} catch (NullPointerException e) {
    		//don't do anything. Turned off service probably
    	}

    }

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The helper is created before setup runs, so mHelper is never null at the check below;
		// setup finishes asynchronously.
		mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
		if (mHelper != null) {

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						return;
						
					} else {
						// Inventory is queried only after setup succeeds; a failed setup leaves
						// billing inactive for this activity.
						IabListeners iabListener = new IabListeners(BaseActivity.this, mHelper);
						try {
							mHelper.queryInventoryAsync(iabListener.mGotInventoryListener);
						} catch (IllegalStateException e) {
							Log.e("WordMixActivity", "Illegal state exception queryInventory" + e.getMessage());
						}
						
					}
					
				}
			});
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing releases the billing service binding; mHelper is cleared so later calls hit
		// the NullPointerException catch in onActivityResult.
		if (mHelper != null) mHelper.dispose();
		mHelper = null;
	}
	
	@Override
	public void onSignInFailed() {
		Log.e("BaseActivity", "onSignInFailed");
		
	}

	@Override
	public void onSignInSucceeded() {
		Log.e("BaseActivity", "onSignInSucceeded");
		// The display name is cached in the same preferences file WordMixFragmentActivity uses,
		// under "serviceUsername".
		Player player = Games.Players.getCurrentPlayer(getApiClient());
        if (player != null) {
            String alias = player.getDisplayName();
			SharedPreferences prefs = getSharedPreferences("prefsFileWML",
					MODE_PRIVATE);

			prefs.edit().putString("serviceUsername", alias).apply();

        }
		
	}

	/** Submit score to the high scores for Timed game */
	@Override
	public void submitTimedScore(long score) {
		Games.Leaderboards.submitScore(getApiClient(), TIMED_BOARD, score);
		Log.e("BaseActivity", "Submitted high score: " + score);
	}
	
	/** Submit score to the high scores for Puzzle game */
	@Override
	public void submitPuzzleScore(long score) {
		Games.Leaderboards.submitScore(getApiClient(), PUZZLE_BOARD, score);
		Log.e("BaseActivity", "Submitted high puzzle score: " + score);
	}
	
	
	/** Log the user into their Google Play account */
	@Override
	public void connect() {
		this.beginUserInitiatedSignIn();
	}
	
	/** Logs the user out */
	@Override
	public void disconnect() {
		this.signOut();
	}
	
	/** Returns true if user is currently signed in */
	@Override
	public boolean userSignedIn() {
		return isSignedIn();
	}
	
	/** Saves the game */
	@Override
	public void saveGame(UserData gd) {
        // Saving is skipped entirely when not connected or when no snapshot has been opened;
        // nothing is queued for later.
        if (getApiClient() != null && getApiClient().isConnected()) {
            Gson gson = new Gson();

            final String json = gson.toJson(gd);

        	if (PlayGamesSingleton.getInstance().getSaveGameSnapshot() != null) {
	        	// await() blocks, so the commit runs on a separate thread to keep it off the UI
	        	// thread.
	        	Thread t = new Thread(new Runnable() {
	        		public void run() {
	        			try {
			        		// The snapshot is committed and closed, so "SAVE" is opened again for the
			        		// next save.
			        		PendingResult<Snapshots.CommitSnapshotResult> p = BaseActivity.this.writeSnapshot(PlayGamesSingleton.getInstance().getSaveGameSnapshot(), json.getBytes(), "Save Game");
			        		p.await();
			        		Snapshots.OpenSnapshotResult open = Games.Snapshots.open(getApiClient(), SAVE_GAME_KEY, true).await();
			        		if (open.getStatus().isSuccess()) {
			        			PlayGamesSingleton.getInstance().setSaveGameSnapshot(open.getSnapshot());
			        		}
                            Log.e ("BaseActivity", "Saved: " + json);
	        			} catch (NullPointerException n) {
                        }
	        		}
	        	});
	        	t.start();
        	} else {
        		Log.e("BaseActivity", "Snapshot was null on save");
        	}
        } else {
        	Log.e("BaseActivity", "User wasn't connected on save");
        }
	}
	
	/** Restores the game */
	@Override
	public void restoreGame() {


	}
	
	/** Gets the intent for showing the leader board */
	@Override
	public Intent getLeaderboardIntent() {
		return Games.Leaderboards.getAllLeaderboardsIntent(getApiClient());
	}
	
	public void updateQuantity() {
		
	}
	
	public void updateItems(Object items) {
		
	}
	
    /**
     * Returns null when contents are missing or the client is disconnected; the caller's await on
     * null lands in its NullPointerException catch.
     */
    private PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(Snapshot snap, byte[] data, String desc) {

        // Set the data payload for the snapshot
    	PendingResult<Snapshots.CommitSnapshotResult> result = null;
    	if (snap.getSnapshotContents() != null && getApiClient() != null && getApiClient().isConnected()) {
	        snap.getSnapshotContents().writeBytes(data);
	
	        // Create the change operation
	        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
	                .setDescription(desc)
	                .build();
	
	        // Commit the operation
	        result = Games.Snapshots.commitAndClose(getApiClient(), snap, metadataChange);
    	} else {
    		Log.e("Snapshot", "Contents were null");
    	}
        
        return result;
    }
    
    public void onSignOut() {
    }
    
    @Override
    public void onServiceSignInFailed() {
    	onSignInFailed();
    	
    }

    @Override
    public void onServiceSignInSucceeded() {
    	onSignInSucceeded();
    	
    }
    
}
