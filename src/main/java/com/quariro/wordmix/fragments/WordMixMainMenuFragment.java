/*
 * Main menu screen for the word game. It inflates the menu layout through data binding and wires
 * each menu button to a listener. Game, settings, store, leaderboard and sign-in choices go to the
 * hosting activity as integer action codes through OnFragmentInteractionListener. The host is
 * captured in onAttach and cleared in onDetach, so a press outside that window does nothing.
 * onStart refreshes the sign-in button from the activity's sign-in state, and onResume may show a
 * one-time updates dialog tracked by flags in a private preferences file; the social, website and
 * more-apps buttons open links with ACTION_VIEW intents.
 */
package com.quariro.wordmix.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quariro.wordmix.R;
import com.quariro.wordmix.actions.Actions;
import com.quariro.wordmix.activities.WordMixFragmentActivity;
import com.quariro.wordmix.databinding.MainBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class WordMixMainMenuFragment extends Fragment {

	private static final int INAPP_PURCHASE_DIALOG = 101;
	private static final int MYITEMS_ACTIVITY = 102;

	private FirebaseAnalytics analytics;

    private static final String WEB_ERROR = "||0||";
    private static final int CHECK_DICTIONARY = 50;
	private String HS_FILE;
	private HashMap<Integer, Integer> SCORING;
	private static final String game_name = "Word Mix";
	private static final String dictuname = "DICT_USERNAME_PLACEHOLDER";
	private static final String dictpwd = "DICT_PASSWORD_PLACEHOLDER";

	/**
	 * Created in onCreateView and null before it, so updateSignInButton and anything else touching
	 * views must run only after the view is inflated.
	 */
	private MainBinding mLayoutBinding;

	// Shared Preferences
	private SharedPreferences prefs;

	private int total_words_found;
	private int num_rounds;
	private long score;
	private long high_score;
	private long seconds_remaining;
	private boolean soundon;
	private boolean large_word_found;
	private int dictionary_check;

	private HashMap<String, TextView> dash_map;
	private TextView game_over_view;
	private TextView guess_status_view;
	private TextView high_score_view;
	private TextView score_view;

	private String guess;
	private String last_guess;
	private boolean[] guess_empty;
	private Button[] guess_letters;
	private Button[] letters;
	private boolean[] letters_empty;
	private String[] word_chars;
	private ArrayList<String> master_list;
	private ArrayList<String> possible_list;
	private boolean[] possible_found;
	private Random rand;
	private Thread thread;
	private Handler handler = new Handler();

	private ProgressDialog pd;
	private boolean adshown = false;
    private boolean firstFeint = false;
	private String notification_value = "";

	@SuppressWarnings("unused")
	private static final String TAG = "myactivity";

	private boolean hint_clicked;

    private boolean do_update_dictionary = false;
    private boolean check_for_update_return = false;
    private int db_new_version = 0;

    private int dictionary_version;
    /**
     * Assigned only in getPrefs, from the default shared preferences rather than the private
     * prefsFileWML file.
     */
    private SharedPreferences.Editor editor;
    private String dictionary_pref, dictionary_type;

    /**
     * Stays 0 until getPrefs runs, where a missing stored value yields 2 instead.
     */
    private int theme_pref = 0;
    private SharedPreferences file_prefs;

	/**
	 * Takes no parameters and attaches no arguments Bundle, so the fragment gets all its state
	 * from lifecycle callbacks and the host activity.
	 */
	public static WordMixMainMenuFragment newInstance() {
		WordMixMainMenuFragment fragment = new WordMixMainMenuFragment();

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_FORCE_NOT_FULLSCREEN takes precedence over FLAG_FULLSCREEN on a window, so it is
		// cleared as well for the fullscreen flag to take effect on the host activity's window.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.main, container, false);

		// The listener fields are assigned by field initializers during construction, so all of
		// them are non-null by the time they are attached here.
		setupClickListeners();

		return mLayoutBinding.getRoot();
	}

	private void setupClickListeners() {
		mLayoutBinding.leaderButton.setOnClickListener(startLeaderClickListener);
		mLayoutBinding.startGameButton.setOnClickListener(startGameClickListener);
		mLayoutBinding.settingsButton.setOnClickListener(startSettingsClickListener);
		mLayoutBinding.itemsButton.setOnClickListener(startItemsClickListener);
		mLayoutBinding.storeButton.setOnClickListener(startIAPClickListener);
		mLayoutBinding.startPuzzleButton.setOnClickListener(startPuzzleClickListener);
		mLayoutBinding.helpButton.setOnClickListener(startHelpClickListener);
		mLayoutBinding.serviceSigninButton.setOnClickListener(serviceButtonClickListener);
		mLayoutBinding.facebookButton.setOnClickListener(facebookClickListener);
		mLayoutBinding.twitterButton.setOnClickListener(twitterClickListener);
		mLayoutBinding.websiteButton.setOnClickListener(websiteClickListener);
		mLayoutBinding.moreAppsButton.setOnClickListener(loadMoreClickListener);
	}

    /**
     * Forwards the action code to the host, or drops it when no host is attached, that is before
     * onAttach or after onDetach.
     */
    public void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(action);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attachment fail with a
        // RuntimeException, so every press can rely on a listener while attached.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


	/**
	 * Set in onAttach and reset to null in onDetach; onButtonPressed checks it before each call.
	 */
	private OnFragmentInteractionListener mListener;
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int action);
    }

	@Override
	public void onStart() {
		super.onStart();
		// Requires the host to be WordMixFragmentActivity, or the cast throws ClassCastException.
		// Running on every start keeps the button's label and tag current after the user returns
		// from another screen.
		if (((WordMixFragmentActivity) getActivity()).userSignedIn()) {
            updateSignInButton(true);
		} else {
            updateSignInButton(false);
		}
	}

    @Override
    public void onResume() {
        super.onResume();

        // Opened lazily because getPrefs, which also assigns it, may not have run yet; both use
        // the same file name, so they read the same flags.
        if (file_prefs == null) {
            file_prefs = getActivity().getSharedPreferences("prefsFileWML", Context.MODE_PRIVATE);
        }

        // The dialog shows only while auto_signin is false and shown_update_alert is unset. The
        // flag is written with commit, which is synchronous, before the dialog appears. For
        // example, the first resume with both flags false shows it, and every later resume finds
        // shown_update_alert true and skips it. setCancelable(false) leaves Close as the only way
        // out.
        if (!file_prefs.getBoolean("auto_signin", false) && !file_prefs.getBoolean("shown_update_alert", false)) {
            file_prefs.edit().putBoolean("shown_update_alert", true).commit();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setTitle("Updates")
                    .setMessage(getString(R.string.explanation))
                    .setCancelable(false)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

	/**
	 * Loads settings into fields and maps the stored value "ospd" to "advanced" for both
	 * dictionary keys. It also raises the stored dictionary_check counter by one per call: a
	 * stored 3 becomes 4 in both the field and preferences. A themePref string that is not an
	 * integer makes parseInt throw NumberFormatException.
	 */
	private void getPrefs(){
		// Get preferences
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());
        file_prefs = getActivity().getSharedPreferences("prefsFileWML", Context.MODE_PRIVATE);

		theme_pref = Integer.parseInt(prefs.getString("themePref", "2"));
        dictionary_type = prefs.getString("dictionary_type", "common");
        dictionary_pref = prefs.getString("dictionaryPref", "common");
        if (dictionary_type.equals("ospd")) {
            dictionary_type = "advanced";
        }
        if (dictionary_pref.equals("ospd")) {
            dictionary_pref = "advanced";
        }
		soundon = prefs.getBoolean("soundPref", true);
		total_words_found = prefs.getInt("total_words_found", 0);
		adshown = prefs.getBoolean("adshown", false);
		notification_value = prefs.getString("notification_value", "-100");
        dictionary_version = prefs.getInt("dictionary_version", 0);
        dictionary_check = prefs.getInt("dictionary_check", 0);

        dictionary_check++;

        editor = prefs.edit();
        editor.putInt("dictionary_check", dictionary_check);
        editor.commit();
	}

	/**
	 * The Boolean tag set here is what serviceButtonClickListener reads to choose between sign-out
	 * and sign-in, so label and tag must change together. The button is made visible on both
	 * paths.
	 */
	public void updateSignInButton(boolean connected){
		mLayoutBinding.serviceSigninButton.setVisibility(View.VISIBLE);
		if (connected) {
			mLayoutBinding.serviceSigninButton.setTag(Boolean.TRUE);
			mLayoutBinding.serviceSigninButton.setText(getResources().getString(R.string.service_signout));
		} else {
			mLayoutBinding.serviceSigninButton.setTag(Boolean.FALSE);
			mLayoutBinding.serviceSigninButton.setText(getResources().getString(R.string.service_signin));
		}
	}

	// ClickListeners for the buttons
	private View.OnClickListener startLeaderClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onButtonPressed(Actions.ACTION_LEADERBOARD);
		}
	};

	private View.OnClickListener startGameClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onButtonPressed(Actions.ACTION_GAMETIMED);
		}
	};

	private View.OnClickListener startPuzzleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onButtonPressed(Actions.ACTION_GAMEPUZZLE);
		}
	};

	private View.OnClickListener startSettingsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onButtonPressed(Actions.ACTION_SETTINGS);
		}
	};

	private View.OnClickListener startHelpClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onButtonPressed(Actions.ACTION_HELP);
		}
	};

	private View.OnClickListener startItemsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onButtonPressed(Actions.ACTION_MYITEMS);
		}
	};
	private View.OnClickListener startIAPClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onButtonPressed(Actions.ACTION_IAP);
		}
	};
	
	private View.OnClickListener serviceButtonClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View view) {
			// The tag is written by updateSignInButton in onStart, which runs before the fragment
			// can receive clicks.
			Boolean val = (Boolean) view.getTag();
			// When signed in, the button signs out; otherwise it signs in.
			if (val.equals(Boolean.TRUE)) {
                // TRUE means updateSignInButton last saw a signed-in user, so the click requests
                // sign-out; the host is expected to call updateSignInButton again once the state
                // changes.
                onButtonPressed(Actions.ACTION_SIGNOUT);
            } else {
				onButtonPressed(Actions.ACTION_SIGNIN);
			}
		}
	};

	private View.OnClickListener facebookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Opens the page in whatever app handles ACTION_VIEW for the URI; startActivity throws
			// ActivityNotFoundException when no app can handle it.
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.facebook.com/pages/Sample-Studio/100000000000000"));
			startActivity(marketIntent);
		}
	};
	private View.OnClickListener twitterClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://twitter.com/samplestudio"));
			startActivity(marketIntent);
		}
	};
	private View.OnClickListener websiteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://www.samplestudio.example"));
			startActivity(marketIntent);
		}
	};
	private View.OnClickListener loadMoreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The target comes from the more_apps string resource rather than a literal, so it can
			// change per locale or build without code edits.
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.more_apps)));
			startActivity(marketIntent);
		}
	};

}
