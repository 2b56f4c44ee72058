/*
 * Hosts every screen of the game in one fragment container. Menu, game, worker and dialog
 * fragments call back through their listener interfaces, and Actions codes are routed by
 * onFragmentInteraction to fragment transactions, dialogs or other activities. active_fragment
 * records the current screen, is saved and restored across recreation, and decides whether a game
 * goes on the back stack and whether sign-in checks for updates. Fragments are found again by the
 * tags "menu", "game", "dialog" and "worker", so those strings must stay in step. Sign-in state is
 * mirrored in an auto_signin preference and on the menu's sign-in button.
 */
package com.quariro.wordmix.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quariro.wordmix.DataSyncListener;
import com.quariro.wordmix.HelpDialog;
import com.quariro.wordmix.Preferences;
import com.quariro.wordmix.R;
import com.quariro.wordmix.Utils;
import com.quariro.wordmix.actions.Actions;
import com.quariro.wordmix.databinding.ActivityWordMixFragmentBinding;
import com.quariro.wordmix.fonts.FontCache;
import com.quariro.wordmix.fragments.IAPDialogFragment;
import com.quariro.wordmix.fragments.MyItemsDialogFragment;
import com.quariro.wordmix.fragments.RewardChooserDialogFragment;
import com.quariro.wordmix.fragments.ShareDialogFragment;
import com.quariro.wordmix.fragments.WordMixGameFragment;
import com.quariro.wordmix.fragments.WordMixMainMenuFragment;
import com.quariro.wordmix.fragments.WorkerFragment;

import java.util.List;

public class WordMixFragmentActivity extends BaseActivity
				implements WordMixMainMenuFragment.OnFragmentInteractionListener,
							WordMixGameFragment.OnFragmentInteractionListener,
							DialogInterface.OnDismissListener, 
		                    ShareDialogFragment.ShareDialogFragmentInteractionListener,
		                    DataSyncListener,  WorkerFragment.OnFragmentInteractionListener {
	
	
	/**
	 * Same file name BaseActivity uses for the player's display name, so all sign-in values live
	 * in one preferences file.
	 */
	public static final String PREFS_NAME 		= "prefsFileWML";

	/**
	 * Actions code of the shown screen. It is set by startMainMenu and startGame and reset to the
	 * menu when backing out of a game. It is read again after recreation.
	 */
	private int active_fragment = Actions.ACTION_MAINMENU;
	
	/**
	 * Incremented before each fragment dialog is shown and never decremented here; the items and
	 * IAP dialogs receive it as their argument.
	 */
	private int mStackLevel = 0;
	
	/**
	 * Its activityWordMixFragment view supplies the container id that every screen transaction
	 * replaces into.
	 */
	private ActivityWordMixFragmentBinding mLayoutBinding;
	/**
	 * Database root, set once in onCreate and queried on each resume.
	 */
	private DatabaseReference firebaseReference;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("WordMixActivity", "In onActivityResult");

		// The base class first passes the result to the billing helper, so that handling runs
		// before the share check below.
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 is the request code onTwitterShare starts the tweet intent with, so this branch
		// sees the share activity returning; it only logs.
		if (requestCode == 10001) {
			//share results
			Log.e("Activity", "In handle result of shareing?");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outstate) {

		// Saved so that after recreation the activity still knows which screen the fragment
		// manager brought back.
		outstate.putInt("active_fragment", active_fragment);
		
		super.onSaveInstanceState(outstate);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// The base class creates the billing helper and starts its setup before any screen exists.
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			// getInt yields 0, which is ACTION_MAINMENU, if the key is missing.
			active_fragment = savedInstanceState.getInt("active_fragment");
		}
		// The layout must be set before any transaction uses the container id taken from this
		// binding.
		mLayoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_word_mix_fragment);

		firebaseReference = FirebaseDatabase.getInstance().getReference();

        // Each font is registered in the shared cache under a short key, e.g. "robo" for
        // Roboto-Regular.ttf.
        FontCache.getInstance(this).addFont("robo", "Roboto-Regular.ttf");
        FontCache.getInstance(this).addFont("roboitalic", "Roboto-Italic.ttf");
        FontCache.getInstance(this).addFont("robobold", "Roboto-Bold.ttf");
        FontCache.getInstance(this).addFont("robomono", "RobotoMono-Regular.ttf");
        
        // A new instance is built on every creation but only added when no "worker" fragment
        // exists yet; otherwise it is dropped.
        WorkerFragment wf = WorkerFragment.newInstance(null, null);

        // The worker fragment has no view and is looked up by the "worker" tag in
        // onSignInSucceeded, so the tag must match. A recreated activity keeps the one it had.
        if (getSupportFragmentManager().findFragmentByTag("worker") == null) {
            getSupportFragmentManager().beginTransaction().add(wf, "worker").commit();
        }
	}
	
	@Override
	public void onStart() {
		super.onStart();

		// Only a start with an empty container opens the recorded screen. A screen already shown,
		// or brought back by the fragment manager after recreation, is kept with its state.
		if (getSupportFragmentManager().findFragmentById(mLayoutBinding.activityWordMixFragment.getId()) == null) {
			startActiveFragment();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs a one-shot database read on every resume.
		checkFirebase();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	private void checkFirebase() {
		// A single-value listener fires once and is then removed, so repeated resumes do not pile
		// up listeners on the "users" node.
		firebaseReference.child("users").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (dataSnapshot != null) {
					// getChildrenCount counts only direct children of "users", one per stored
					// entry.
					Log.e("FirebaseValueCount", "Count: " + dataSnapshot.getChildrenCount());
				} else {
					Log.e("FirebaseValue", "Data is null");
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {
				Log.e("Firebase", "On firbase cancelled: " + databaseError.getDetails() + " " + databaseError.getMessage());
			}
		});
	}

	/**
	 * Reopens the recorded screen through the normal action switch. For example, a restored code 3
	 * (ACTION_GAMETIMED) calls startGame(true), which sees a game code already recorded and so
	 * skips the back stack.
	 */
	private void startActiveFragment() {
		// -1 means no fragment has been started yet
		if (active_fragment == -1) {
			startMainMenu();
		} else {
			onFragmentInteraction(active_fragment);
		}
	}
	
	@Override
	public void onFragmentInteraction(int action) {
		// Each case either swaps the container's fragment, shows a dialog, starts another activity
		// or changes sign-in state.
		switch (action) {
		case Actions.ACTION_MAINMENU:
			startMainMenu();
			break;
		case Actions.ACTION_GAMEPUZZLE:
			startGame(false);
			break;
		case Actions.ACTION_GAMETIMED:
			startGame(true);
			break;
		case Actions.ACTION_LEADERBOARD:
			startLeaderboard();
			break;
		case Actions.ACTION_MYITEMS:
			showDialog();
			break;
		case Actions.ACTION_IAP:
			showIAP();
			break;
		case Actions.ACTION_SETTINGS:
			startSettings();
			break;
		case Actions.ACTION_HELP:
			showHelp();
			break;
		case Actions.ACTION_SIGNOUT:
			userSignOut();
			break;
		case Actions.ACTION_SIGNIN:
			userSignIn();
			break;
		// Codes without a case here, such as ACTION_GAME (4) and ACTION_REWARDS (11), only show
		// this toast.
		default:
			Toast.makeText(this, "Action not supported", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onFragmentRewardInteraction(int action, int reward_quantity,
			int reward_stage, long collected_score) {
		// Any action other than ACTION_REWARDS is ignored without feedback.
		switch(action) {
		case Actions.ACTION_REWARDS:
			showRewardDialog(reward_quantity, reward_stage, collected_score);
			break;
		}
		
	}

	@Override
	public void onFragmentShareInteraction(long score) {
		// The score is passed into the share dialog, which reports back through onTwitterShare.
		showShareDialog(score);
	}

	@Override
	public void onSignInFailed() {
		super.onSignInFailed();
		
	}

	/**
	 * Clears the auto-sign-in flag and switches the menu's button to its signed-out state. The
	 * base version does nothing.
	 */
	@Override
	public void onSignOut() {
		super.onSignOut();

		SharedPreferences prefs = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);

		// commit writes synchronously, so the flag is on disk before this method returns.
		prefs.edit().putBoolean("auto_signin", false).commit();

		// A failed cast or any other exception is printed and swallowed, so a sign-out never
		// crashes the activity.
		try {
			Fragment frag = getSupportFragmentManager().findFragmentByTag("menu");

			if (frag != null && frag.isAdded()) {
				((WordMixMainMenuFragment) frag).updateSignInButton(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSignInSucceeded() {
		// The base class stores the player's display name under "serviceUsername" in the same
		// preferences file.
		super.onSignInSucceeded();

		SharedPreferences prefs = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);

		// Set on success so that later code reading auto_signin knows the player chose to stay
		// signed in.
		prefs.edit().putBoolean("auto_signin", true).commit();

		try {
			final Fragment frag = getSupportFragmentManager().findFragmentByTag("menu");

			if (frag != null && frag.isAdded()) {
				// runOnUiThread runs at once when already on the UI thread and posts otherwise, so
				// the button is only touched on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((WordMixMainMenuFragment) frag).updateSignInButton(true);
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		//check for updates on sign in
        if (active_fragment == Actions.ACTION_MAINMENU) {
            ((WorkerFragment) getSupportFragmentManager().findFragmentByTag("worker"))
                    .checkForUpdates(this, getApiClient(), true);
        }

	}
	
	/**
	 * Replaces whatever fills the container, including a game, with a new menu under the "menu"
	 * tag. No back-stack entry is added.
	 */
	private void startMainMenu() {

        // Recorded before the transaction so that sign-in callbacks arriving meanwhile already see
        // the menu as active.
        active_fragment = Actions.ACTION_MAINMENU;
		
		Fragment frag = WordMixMainMenuFragment.newInstance();
		
		getSupportFragmentManager().beginTransaction()
		        .replace(mLayoutBinding.activityWordMixFragment.getId(), frag, "menu")
		        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
		
	}
	
	private void startLeaderboard() {
		// Leaderboards need a signed-in client. Without one, only a toast is shown.
		if (userSignedIn()) {
			Intent intent = getLeaderboardIntent();
			
			if (intent != null) {
				// Request code 9001 has no special branch in onActivityResult, so its result only
				// goes through the base handling.
				startActivityForResult(intent, 9001);
			}
		} else {
			Toast.makeText(getApplicationContext(), "Please sign in to view leaderboards.", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The base class handles back first.
		super.onBackPressed();
		
		try {
			// popBackStack is asynchronous: it queues a pop of the top back-stack entry if one
			// exists.
			getSupportFragmentManager().popBackStack();

			// Leaving a game returns the recorded screen to the menu.
			if (active_fragment == Actions.ACTION_GAMETIMED || active_fragment == Actions.ACTION_GAMEPUZZLE || active_fragment == Actions.ACTION_GAME) {
				// Resetting the code means a later recreation or sign-in treats the screen as the
				// menu, not the game just left.
				active_fragment = Actions.ACTION_MAINMENU;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Starting from the menu (code 0) adds the game to the back stack, so back returns to the
	 * menu. Starting while a game code is recorded, as on restore, replaces without a back-stack
	 * entry.
	 */
	private void startGame(boolean timed) {
		Fragment frag = null;
		boolean add_to_back = true;
		
		if (active_fragment == Actions.ACTION_GAME || active_fragment == Actions.ACTION_GAMEPUZZLE || active_fragment == Actions.ACTION_GAMETIMED) {
			//no need to pop on back on resume/restore
			add_to_back = false;
		}
		
		// Recorded before the transaction, so the saved state and onBackPressed see the game mode
		// even while the commit is pending.
		if (timed)
			active_fragment = Actions.ACTION_GAMETIMED;
		else
			active_fragment = Actions.ACTION_GAMEPUZZLE;
		
		// The new game fragment is created as resumed, so it reopens the saved level of its mode.
		frag = WordMixGameFragment.newInstance(timed, true, true);
		// The "game" tag is what onDismiss looks up to refresh the game after a reward.
		if (add_to_back) {
			getSupportFragmentManager().beginTransaction()
					.replace(mLayoutBinding.activityWordMixFragment.getId(), frag, "game")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.addToBackStack(null)
					.commit();

		} else {
			getSupportFragmentManager().beginTransaction()
					.replace(mLayoutBinding.activityWordMixFragment.getId(), frag, "game")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
		}
	}
	
	/**
	 * Opens the Preferences activity with request code 1, which has no special handling in
	 * onActivityResult.
	 */
	private void startSettings() {
		Intent intent = new Intent(getBaseContext(),
                Preferences.class);

		startActivityForResult(intent, 1);
	}
	
	private void showDialog() {
		// The new level is passed to the items dialog as its argument.
		mStackLevel++;
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Removing any dialog under the same tag in this same transaction keeps at most one
		// "dialog" fragment shown at a time.
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		// Popping this entry with back reverses the transaction: it removes the new dialog and
		// puts back any dialog removed above.
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = MyItemsDialogFragment.newInstance(mStackLevel);

        // show adds the dialog under "dialog" and commits the prepared transaction.
        newFragment.show(ft, "dialog");
	}
	
	/**
	 * Same replace-and-back-stack pattern as showDialog, but the reward chooser gets the quantity,
	 * stage and score.
	 */
	private void showRewardDialog(int reward_quantity, int reward_stage, long score) {
		mStackLevel++;
		// DialogFragment.show() will take care of adding the fragment
		// in a transaction.  We also want to remove any currently showing
		// dialog, so make our own transaction and take care of that here.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = RewardChooserDialogFragment.newInstance(reward_quantity, reward_stage, score);

		newFragment.show(ft, "dialog");
	}

    /**
     * Same pattern for the share dialog, which only needs the score.
     */
    private void showShareDialog(long score) {
		mStackLevel++;

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

        DialogFragment newFragment = ShareDialogFragment.newInstance(score);
        newFragment.show(ft, "dialog");
    }
	
	/**
	 * Same pattern for the purchase dialog. updateQuantity and updateItems later refresh it while
	 * it stays under the "dialog" tag.
	 */
	private void showIAP() {
		mStackLevel++;
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DialogFragment newFragment = IAPDialogFragment.newInstance(mStackLevel);

		newFragment.show(ft, "dialog");
		
	}
	
	private void showHelp() {
		// HelpDialog is not a fragment, so the "dialog" tag replacement and back-stack handling do
		// not apply to it.
		HelpDialog hd = new HelpDialog(this);
		
		hd.show();

	}
	
	
	private void userSignIn() {
		// Starts the user-initiated sign-in of the base class; the outcome arrives through
		// onSignInSucceeded or onSignInFailed.
		super.connect();
	}
	
	/**
	 * Clears the auto-sign-in flag before signing out, then updates the menu button directly.
	 */
	private void userSignOut() {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);

		prefs.edit().putBoolean("auto_signin", false).commit();

		super.disconnect();

		try {
			Fragment frag = getSupportFragmentManager().findFragmentByTag("menu");

			if (frag != null && frag.isAdded()) {
				((WordMixMainMenuFragment) frag).updateSignInButton(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Refreshes the purchase dialog only when an IAPDialogFragment holds the "dialog" tag; other
	 * dialogs under that tag, such as the reward chooser, are left alone.
	 */
	public void updateQuantity() {
		super.updateQuantity();
		Log.e("WordMixActivity", "UpdateQuantity");

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
		
		// instanceof is false for other dialog types, so those are skipped.
		if (prev != null && prev instanceof IAPDialogFragment) {
			IAPDialogFragment iapdf = ((IAPDialogFragment) prev);
			iapdf.setup();
			Log.e("WordMixActivity", "UpdateItems2");
		}

	}
	
	/**
	 * Hands the inventory object straight to a showing purchase dialog to redraw its items.
	 */
	public void updateItems(Object inventory) {
		super.updateItems(inventory);
		Log.e("WordMixActivity", "UpdateItems");

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");

		if (prev != null && prev instanceof IAPDialogFragment) {
			IAPDialogFragment iapdf = ((IAPDialogFragment) prev);
			iapdf.updateItemsDisplay(inventory);
			Log.e("WordMixActivity", "UpdateItems2");
		}

	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		//dismiss may be from rewards dialog.  Check if game fragment is active/null, if so, update
		Fragment frag = getSupportFragmentManager().findFragmentByTag("game");

		// The instanceof check guards the cast.
		if (frag != null && frag instanceof WordMixGameFragment) {
			// isAdded skips a game fragment that is no longer attached.
			if (frag.isAdded()) {
				((WordMixGameFragment) frag).updateAfterReward();
			}
		}

	}

	public void callback() {
	}

    /**
     * The Uri-based interaction callback is accepted and ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onTwitterShare(String message) {
        // 10001 is the request code that onActivityResult checks for the return from sharing.
        startActivityForResult(tweetIntent(this, message), 10001);
    }

    /** The tweet of the message with the store link, for the Twitter app when one is installed. */
    public static Intent tweetIntent(Context context, String message) {
        // Both the message and the store link from R.string.market_url are URL-encoded before
        // going into the tweet URL's query.
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
                Utils.urlEncode(message),
                Utils.urlEncode(context.getResources().getString(R.string.market_url)));

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

        // Lists every installed activity that can open the tweet URL.
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        // Any handler whose package starts with "com.twitter", in any letter case, pins the intent
        // to it. For example, handlers com.example.browser and com.twitter.android leave the
        // package set to com.twitter.android. If none match, the intent stays open to any browser.
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(info.activityInfo.packageName);
            }
        }

        // NEW_TASK lets the intent be started from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
