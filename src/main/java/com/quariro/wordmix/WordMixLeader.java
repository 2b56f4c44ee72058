/*
 * Leaderboard screen where a spinner of board names picks a board. Each name maps through BOARDS
 * to a board key and is passed to pullBoard, which currently fills the score list with a single
 * "Loading..." row. onStart hides the ad view if inventory item 4 is owned, and otherwise gives
 * the view to the AdHandler created in onCreate to load. onResume switches to fullscreen in
 * landscape. Closing returns RESULT_OK to the caller, and onDestroy releases the optional WebView
 * and the AdHandler.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordMixLeader extends Activity {
	final private static String PREFS_NAME = "prefsFileWML";
	private static final int MENU_ORIG = 0;
	private static final int MENU_FEINT = 1;
	private static final String TAG = "wordmixsleader";
	private static final String OVERALL_FEINT = "541274";
	private static final String TWOMIN_FEINT = "541284";
	private static final String PUZZLE_FEINT = "544284";
	private AdHandler adHandler;
	private SharedPreferences settings;
	/**
	 * Keys are the spinner's display names, so every entry of BOARDSLIST resolves to a board key.
	 */
	private static final Map<String,String> BOARDS = createBoardsMap();
	/**
	 * Sets the spinner order, Timed first; unlike BOARDS, this list is left modifiable.
	 */
	private static final List<String> BOARDSLIST = createBoardList();

	private FirebaseAnalytics analytics;


	private static Map<String, String> createBoardsMap()
	{
		Map<String, String> result = new HashMap<String, String>();
		result.put("Timed", "LeaderboardTimed");
		result.put("Puzzle", "LeaderboardPuzzle");
		// Wrapped so the shared static map cannot be changed after class initialisation.
		return Collections.unmodifiableMap(result);
	}

	private static List<String> createBoardList() {

		List<String> result = new ArrayList<String>();
		result.add("Timed");
		result.add("Puzzle");
		return result;
	}

	/**
	 * Get the WordMix Prefs
	 */
	private void getPrefs() {
		// Get saved prefs
		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		SharedPreferences prefs = PreferenceManager
		.getDefaultSharedPreferences(getBaseContext());
	}

	/**
	 * Shows the same single "Loading..." row whatever board key is passed, including null.
	 */
	private void pullBoard(String board) {
		ListView lv = (ListView) findViewById(R.id.scores_list_view);
		lv.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, new String[] {"Loading..."}));
	}



	@Override
	public void onPause() {
		super.onPause();

	}


	@Override
	public void onResume() {
		super.onResume();
		getPrefs();
		Display display = getWindowManager().getDefaultDisplay(); 
		// Width greater than height counts as landscape; a square display is treated as portrait.
		if (display.getWidth() > display.getHeight()) {
			// in landscape
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);            
			// Cleared so the force-not-fullscreen flag cannot override the fullscreen flag added
			// just above.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// hide ads when inventory item 4 is owned
		int adid = getResources().getIdentifier("adview", "id", getBaseContext().getPackageName());
		View adView = findViewById(adid);

		if (((WordMixApplication)getApplication()).getDB().isItemAlreadyInInventory(4)) {

			if (adView != null) {

				adView.setVisibility(View.GONE);
			}

		} else {
			// load ad here
			if (adView != null) {
				// A NullPointerException raised while attaching or loading the ad is caught so
				// onStart still completes.
				try {
					adHandler.setAdView(adView);
					adHandler.loadAd();
				} catch (NullPointerException npe) {

				}
			}

		}


	}


	@Override
	public void onStop() {
		super.onStop();

	}

	/**
	 * Checks the direct children first for an exact class match (subclasses do not match, since
	 * getClass is compared with equals), then searches each child group in order, depth first. It
	 * returns the first hit or null. For example, with children [LinearLayout containing a
	 * WebView, WebView], the direct WebView is returned.
	 */
	private static View findFirstDescendantOfType(ViewGroup parent,
			Class<? extends View> clazz) {
		View result = null;
		final int n = parent.getChildCount();
		for (int i = 0; result == null && i < n; i++) {
			final View child = parent.getChildAt(i);
			if (child.getClass().equals(clazz)) {
				result = child;
			}
		}
		if (result == null && n > 0) {
			for (int i = 0; result == null && i < n; i++) {
				final View child = parent.getChildAt(i);
				if (child instanceof ViewGroup) {
					result = findFirstDescendantOfType((ViewGroup) child, clazz);
				}
			}
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// The layout may have no leader_view, hence the null check before teardown.
		WebView webview = (WebView) findViewById(R.id.leader_view);
		if (webview != null) {
			// Child views are removed before the WebView is destroyed.
			webview.removeAllViews();
			webview.destroy();
		}
		// adHandler is set in onCreate, so it exists by the time onDestroy runs.
		adHandler.destroy();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.onActivityCreateSetTheme(this);
		setContentView(R.layout.leader);

		// Must be created here, before onStart hands it the ad view.
		adHandler = new AdHandler();
		analytics = FirebaseAnalytics.getInstance(getApplicationContext());

		Button button = (Button) findViewById(R.id.close_button);
		button.setOnClickListener(closeButtonClickListener);
		Button update_score = (Button) findViewById(R.id.update_score_button);
		update_score.setVisibility(View.GONE);
		Spinner spinner = (Spinner) findViewById(R.id.board_spinner);
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Maps the shown name to its board key; a name missing from BOARDS yields null.
				String myboard = BOARDS.get(parent.getItemAtPosition(
						position).toString());
				pullBoard(myboard);
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		// The spinner shows BOARDSLIST entries in list order.
		spinner.setAdapter(new BoardRowAdapter(this,BOARDSLIST));

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.leader_layout);
		// 0x000000 has zero alpha, so this colour is fully transparent, and the background
		// resource set just below replaces it.
		rl.setBackgroundColor(0x000000);

		Display display = getWindowManager().getDefaultDisplay(); 
		// Both orientations currently get the same theme background from Utils.
		if (display.getWidth() > display.getHeight()) {
			// in landscape
			rl.setBackgroundResource(Utils.getBackground());

		} else {
			// in portrait
			// Change background depending on theme
			rl.setBackgroundResource(Utils.getBackground());

		}

	}


















	private View.OnClickListener closeButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The returned intent names WordMixGame, and the caller receives RESULT_OK.
			Intent myIntent = new Intent(v.getContext(),WordMixGame.class);
			setResult(RESULT_OK, myIntent);
			finish();
		}
	};



	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

}
