/*
 * Runs one level of a six-letter word game at a time, in a timed mode or an untimed puzzle mode. A
 * level's six letters come from the longest word of a random level that Dawg returns. The player
 * taps letter buttons to move them into six guess slots, left to right. Submitting the slots
 * reveals a matching hidden word in the dashed word table and adds its points; in timed mode a
 * countdown ends the level. All state lives in fields that the listeners, the two timers and the
 * save/restore methods share. onCreateView builds it once through doCreate, and each onResume then
 * either starts a new level or restores the saved one.
 */
package com.quariro.wordmix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quariro.lib.anagrammer.Dawg;
import com.quariro.wordmix.AdHandler;
import com.quariro.wordmix.DBAdapter;
import com.quariro.wordmix.InAppAdvertDialog;
import com.quariro.wordmix.InAppItems;
import com.quariro.wordmix.MyItems;
import com.quariro.wordmix.R;
import com.quariro.wordmix.SoundManager;
import com.quariro.wordmix.Utils;
import com.quariro.wordmix.WordMixApplication;
import com.quariro.wordmix.WordMixDefinition;
import com.quariro.wordmix.actions.Actions;
import com.quariro.wordmix.activities.BaseActivity;
import com.quariro.wordmix.activities.WordMixFragmentActivity;
import com.quariro.wordmix.databinding.GameBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

/**
 * Every view is reached through mLayoutBinding, so nothing here can run before onCreateView. The
 * host must implement OnFragmentInteractionListener and be a BaseActivity, and its application
 * must be a WordMixApplication, because the code casts to all three.
 */
@SuppressWarnings({"ConstantConditions", "WeakerAccess"})
public class WordMixGameFragment extends Fragment {

    // Argument keys written by newInstance and read back in onCreate.
    private static final String ARG_TIMED = "TIMED";
    private static final String ARG_RESUMED = "RESUMED";
    private static final String ARG_SOUND = "SOUND";

    // Tick period in milliseconds for both timers, so MyCount refreshes the clock text once per
    // second.
    private static final int INTERVAL = 1000;
    // timed selects the mode, and with it which set of "_timed" or "_puzzle" keys saveState and
    // restoreState use.
    private boolean timed;
    // Set when the player ends a level through a dialog and persisted, so a restore can tell a
    // level ended by hand from one still running.
    private boolean levelEndedTimed;
    private boolean levelEndedPuzzle;
    private boolean resumed;
    // Starts out as the ARG_SOUND argument, but getPrefs replaces it with the soundPref preference
    // in doCreate, onStart and onResume.
    private boolean soundon;

    private OnFragmentInteractionListener mListener;

    // Main level clock. It is replaced by a new instance on each level start, on restore and on
    // extra time, and cancelled in onPause.
    private MyCount counter;
    // Clears the Correct!/Wrong! status text STAT_TIME milliseconds after it is shown.
    private MyGuessCount guess_status_counter;
    // Index-aligned with letters_empty and guess_empty: letters are the six source buttons and
    // guess_letters the six answer slots.
    private Button[] letters, guess_letters;
    // The level's letters in the order they sit on the source buttons; shuffling permutes this
    // array and relabels the buttons from it.
    private String[] word_chars;
    private String dictionary_pref;
    private String guess;
    // letters_empty[i] is true when source button i has been blanked because its letter moved to a
    // slot. guess_empty[i] is true when slot i holds a letter, the reverse of what its name
    // suggests. possible_found is parallel to possible_list.
    private boolean[] letters_empty, guess_empty, possible_found;
    private static final int COLUMNLENGTH_PORTRAIT = 9;
    private static final int COLUMNLENGTH_PORTRAIT_LARGE = 13;
    private static final int COLUMNLENGTH_LANDSCAPE = 6;
    // COLUMNLENGTH_LANDSCAPE also serves as the letter count of a level: it sets the word length
    // asked of Dawg, the size of word_chars, and which guessed words count as full-length.
    private static final int COLUMNLENGTH_LANDSCAPE_LARGE = 6;
    private static final int SMALL_SCREEN_X = 240, SMALL_SCREEN_Y = 320;
    private static final int LONG_SCREEN_X = 480, LONG_SCREEN_Y = 854, LONG_SCREEN_Y2 = 800;
    // How long the guess status text stays visible, in milliseconds.
    private static final int STAT_TIME = 2000;
    // While true, onResume neither starts nor restores a level.
    private boolean closing_down = false;
    private boolean COLUMNSMALL = false;
    // Number of rows in the word table. onResume replaces it with the R.integer.columnlength
    // resource before any level is built.
    private int COLUMNLENGTH = COLUMNLENGTH_PORTRAIT;
    private Random rand;
    // True when the level ended because every word was found. ReStartGame uses it to replay the
    // passed screen even when the clock was not at zero.
    private boolean all_found_gameover;
    // Holds milliseconds despite its name, because onTick stores millisUntilFinished here. A value
    // of 0 means the clock ran out or the level ended.
    private long seconds_remaining;
    // Level length in milliseconds: 2 * 60 * 1000 = 120000 by default. getPrefs recomputes it from
    // the timePref minutes.
    private int MAXTIME = 2 * 60 * 1000;
    // Sound ids registered with SoundManager and later passed to playSound.
    private static final int TIMER_LOW = 1;
    private static final int WRONG_SOUND = 2;
    private static final int CORRECT_SOUND = 3;
    private static final int SUCCESS_SOUND = 4;
    private static final int SHUFFLE_SOUND = 5;
    // Number of passed levels after which StartGame re-enables a free hint that has been used.
    private static final int HINT_INTERVAL = 5;
    // Words of the current level, upper-cased and sorted by byLengthAlpha. It is saved under the
    // "master_list_*" keys.
    private ArrayList<String> possible_list;
    private ArrayList<String> master_list;
    // Maps each word of the level to the TextView showing it as dashes or letters.
    // establishColumns rebuilds it for every level and restore.
    private HashMap<String, TextView> dash_map;
    // Points per word length, filled in doCreate.
    private HashMap<Integer, Integer> SCORING;
    private TextView score_view, high_score_view, guess_status_view, game_over_view;
    private long score;
    private long high_score;
    // Set true by every onStart and cleared after the first StartGame in onResume. A resume
    // without a preceding onStart therefore restores instead of starting over.
    private boolean starting;
    // Count of consecutive levels passed. GameOver increments it on a pass and zeroes it on a
    // loss; StartGame and saveState read it for hint handling.
    private int num_rounds;
    // Set when a six-letter word is guessed and cleared for each new word set. In timed mode it
    // decides whether a level is passed.
    private boolean large_word_found;
    // Once true, the hint button does nothing and ReStartGame leaves the restored counter
    // unstarted.
    private boolean game_over;
    private int total_words_found;
    // Owned item counts (hints, time boosts, retries) read from the database. onResume,
    // showInAppAdvert and updateAfterReward refresh it.
    private MyItems MYITEMS;
    // Private preferences file holding both save slots and the high scores. User settings and
    // reward flags live in the default shared preferences instead.
    private static final String PREFS_NAME = "prefsFileWML";
    private String HS_FILE;
    // hint_clicked records that a hint was used in the current hint cycle. hint_char holds the
    // letters revealed so far, with "-" as the sentinel for none yet.
    private boolean hint_clicked;
    private String hint_char;
    // High score at the start of the level. GameOver submits a score only when high_score has
    // risen above it.
    private long prev_high_score = 0;
    // Text of the most recent submission, right or wrong, which the Last Word button rebuilds in
    // the slots.
    private String last_guess;
    private String leader_name;
    private Dawg dawg;
    private AdHandler adHandler;
    private SharedPreferences settings;
    private SoundManager soundManager;
    private FirebaseAnalytics analytics;
    // Null while a level is running, then true or false once it ends. In puzzle mode GameOver only
    // passes a level when this is null or true.
    private Boolean level_was_passed = null;

    // Copy of high_score taken at game over.
    private long thread_safe_high_score = 0;

    // Mirrors the "inappadvert" default preference, which GameOver sets the first time a level
    // ends without a six-letter word.
    private boolean showInAppAdvert = false;
    // Mirrors the "showsharing" default preference. It is cleared on a new game and set by the
    // request-code-1001 result.
    private boolean showSharing = false;
    // Single editor on settings used for every write to the private file; each batch of puts ends
    // in commit.
    private SharedPreferences.Editor editor;

    private static final String CLOUD_KEY = "YOUR_CLOUD_KEY";
    private static final String OVERALL_FEINT = "541274";
    private static final String PUZZLE_FEINT = "544284";
    private static final String TWOMIN_FEINT = "541284";
    private static final String TAG = "myactivity";

    // Binding for R.layout.game. onCreateView inflates it before doCreate reads any of its views.
    private GameBinding mLayoutBinding;

    public WordMixGameFragment() {
        // Required empty public constructor
    }

    // Packs the three flags into the arguments Bundle so they survive the fragment being
    // recreated; onCreate reads them back.
    public static WordMixGameFragment newInstance(boolean timed, boolean resumed, boolean soundon) {
        WordMixGameFragment fragment = new WordMixGameFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_TIMED, timed);
        args.putBoolean(ARG_RESUMED, resumed);
        args.putBoolean(ARG_SOUND, soundon);
        fragment.setArguments(args);
        return fragment;
    }

    // Stores word_chars and the remaining time in the bundle and sets "suspended" in settings.
    // That flag makes the next onResume restore the saved level instead of starting a new one. If
    // settings is still null, settings.edit() throws and the catch leaves the flag unwritten.
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putStringArray("word_chars", word_chars);
        savedInstanceState.putLong("seconds_remaining", seconds_remaining);
        try {
            if (editor == null) {
                editor = settings.edit();
            }
            if (editor != null) {
                editor.putBoolean("suspended", true);
                editor.commit();
            }
        } catch (NullPointerException e) {
            //truly can't do anything
        }
    }

    // Switches the window to full screen and reads the mode flags. When no arguments were set, all
    // three stay false.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (getArguments() != null) {
            timed = getArguments().getBoolean(ARG_TIMED);
            resumed = getArguments().getBoolean(ARG_RESUMED);
            soundon = getArguments().getBoolean(ARG_SOUND);
        }
        // The analytics instance is obtained with the application context that FacebookSdk holds.
        analytics = FirebaseAnalytics.getInstance(FacebookSdk.getApplicationContext());

    }

    // One-time setup called from onCreateView. getPrefs runs first because dictionary_pref picks
    // the dictionary files and MAXTIME sets the initial time. The buttons get the placeholder
    // labels "1" to "6" until StartGame or a restore loads real letters.
    private void doCreate() {

        //Load Ad
        adHandler = new AdHandler();

        // Makes the hardware volume keys adjust the music stream while this screen is shown.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //GetDictionary
        getPrefs();
        // The Dawg is built from two asset names derived from the dictionary preference, one with
        // ".png" and one with "_count.png" appended.
        dawg = new Dawg(getContext(), Utils.getDictionaryName(dictionary_pref) + ".png", Utils.getDictionaryName(dictionary_pref) + "_count.png");
        hint_char = "-";

        // Sounds are loaded only with sound on; onResume and onActivityResult recreate or reload
        // them later if needed.
        if (soundon) {
            soundManager = new SoundManager();
            soundManager.initSounds(getContext());
            soundManager.addSound(TIMER_LOW, R.raw.timer_low);
            soundManager.addSound(WRONG_SOUND, R.raw.wrong);
            soundManager.addSound(CORRECT_SOUND, R.raw.correct);
            soundManager.addSound(SUCCESS_SOUND, R.raw.success);
            soundManager.addSound(SHUFFLE_SOUND, R.raw.shuffle);
        }

        // settings must be assigned here, before readHighScore below, which reads from it.
        settings = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        rand = new Random();

        seconds_remaining = MAXTIME;
        hint_clicked = false;

        HS_FILE = "word_mix_hs.txt";
        master_list = new ArrayList<>();
        // Read here from the private file, but getPrefs in onStart and onResume then replaces it
        // with the value from the default preferences.
        total_words_found = settings.getInt("total_words_found", 0);

        possible_list = new ArrayList<>();
        dash_map = new HashMap<>();

        // Created with the full time but not started; StartGame or ReStartGame replaces it with
        // the counter that actually runs.
        counter = new MyCount(MAXTIME, INTERVAL);
        counter.setContext(getContext());
        guess_status_counter = new MyGuessCount(STAT_TIME, INTERVAL);

        SCORING = new HashMap<>();
        score = 0;
        // Chooses the timed or puzzle high score key, which works because onCreate has already
        // read timed.
        high_score = readHighScore();
        last_guess = "";

        // For example, a four-letter word adds 100 points and a six-letter word adds 200.
        SCORING.put(3, 50);
        SCORING.put(4, 100);
        SCORING.put(5, 150);
        SCORING.put(6, 200);

        word_chars = new String[6];
        word_chars[0] = "1";
        word_chars[1] = "2";
        word_chars[2] = "3";
        word_chars[3] = "4";
        word_chars[4] = "5";
        word_chars[5] = "6";

        letters = new Button[6];

        guess_letters = new Button[6];
        guess = "";
        // All flags start false: every source button shows a letter and every slot is free.
        letters_empty = new boolean[6];
        for (int i = 0; i < 6; i++) {
            letters_empty[i] = false;
        }

        guess_empty = new boolean[6];
        for (int i = 0; i < 6; i++) {
            guess_empty[i] = false;
        }

        // Each source button gets the same listener, its placeholder text, and the array index
        // that matches its word_chars position.
        mLayoutBinding.wordButton1.setOnClickListener(letterClickListener);
        mLayoutBinding.wordButton1.setText(word_chars[0]);
        letters[0] = mLayoutBinding.wordButton1;

        mLayoutBinding.wordButton2.setOnClickListener(letterClickListener);
        mLayoutBinding.wordButton2.setText(word_chars[1]);
        letters[1] = mLayoutBinding.wordButton2;

        mLayoutBinding.wordButton3.setOnClickListener(letterClickListener);
        mLayoutBinding.wordButton3.setText(word_chars[2]);
        letters[2] = mLayoutBinding.wordButton3;

        mLayoutBinding.wordButton4.setOnClickListener(letterClickListener);
        mLayoutBinding.wordButton4.setText(word_chars[3]);
        letters[3] = mLayoutBinding.wordButton4;

        mLayoutBinding.wordButton5.setOnClickListener(letterClickListener);
        mLayoutBinding.wordButton5.setText(word_chars[4]);
        letters[4] = mLayoutBinding.wordButton5;

        mLayoutBinding.wordButton6.setOnClickListener(letterClickListener);
        mLayoutBinding.wordButton6.setText(word_chars[5]);
        letters[5] = mLayoutBinding.wordButton6;

        // Slots are stored left to right. Letters fill them in that order and are read back in
        // that order to form the guess.
        mLayoutBinding.guessButton1.setOnClickListener(guessClickListener);
        guess_letters[0] = mLayoutBinding.guessButton1;

        mLayoutBinding.guessButton2.setOnClickListener(guessClickListener);
        guess_letters[1] = mLayoutBinding.guessButton2;

        mLayoutBinding.guessButton3.setOnClickListener(guessClickListener);
        guess_letters[2] = mLayoutBinding.guessButton3;

        mLayoutBinding.guessButton4.setOnClickListener(guessClickListener);
        guess_letters[3] = mLayoutBinding.guessButton4;

        mLayoutBinding.guessButton5.setOnClickListener(guessClickListener);
        guess_letters[4] = mLayoutBinding.guessButton5;

        mLayoutBinding.guessButton6.setOnClickListener(guessClickListener);
        guess_letters[5] = mLayoutBinding.guessButton6;

        // New Game and Next Level stay disabled until GameOver enables one of them.
        mLayoutBinding.includeGamePlayButtons.shuffleButton.setOnClickListener(shuffleClickListener);
        mLayoutBinding.includeGamePlayButtons.guessWordButton.setOnClickListener(guessWordClickListener);
        mLayoutBinding.hintButton.setOnClickListener(hintClickListener);
        mLayoutBinding.includeGamePlayButtons.lastWordButton.setOnClickListener(lastWordClickListener);
        mLayoutBinding.endButton.setOnClickListener(endClickListener);
        mLayoutBinding.includeGameMenuButtons.newGameButton.setOnClickListener(newGameClickListener);
        mLayoutBinding.includeGameMenuButtons.newGameButton.setEnabled(false);
        mLayoutBinding.includeGameMenuButtons.nextLevelButton.setOnClickListener(nextLevelClickListener);
        mLayoutBinding.includeGameMenuButtons.nextLevelButton.setEnabled(false);
        // The null check allows for a layout variant without a share button. The button starts
        // hidden and is shown once a level ends.
        if (mLayoutBinding.includeGameMenuButtons.shareButton != null) {
            mLayoutBinding.includeGameMenuButtons.shareButton.setOnClickListener(shareScoreListener);
            mLayoutBinding.includeGameMenuButtons.shareButton.setVisibility(View.GONE);
            mLayoutBinding.includeGameMenuButtons.shareButton.setEnabled(false);
        }
        score_view = mLayoutBinding.gameHeader.scoreView;
        high_score_view = mLayoutBinding.gameHeader.highscoreView;
        high_score_view.setText(String.valueOf(high_score));

        guess_status_view = mLayoutBinding.guessStatusView;
        game_over_view = mLayoutBinding.gameOverView;
        game_over_view.setVisibility(View.GONE);
        mLayoutBinding.gameHeader.dictionaryView.setText(Utils.getRealName(dictionary_pref));

        // The clock is shown only in timed mode.
        if (!timed) {
            mLayoutBinding.timerView.setVisibility(View.INVISIBLE);
        } else {
            mLayoutBinding.timerView.setVisibility(View.VISIBLE);
        }

        // The extra-time button stays hidden until onTick reveals it in the last 30 seconds.
        mLayoutBinding.extraTimeButton.setOnClickListener(extraTimeClickListener);
        mLayoutBinding.extraTimeButton.setVisibility(View.INVISIBLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The binding must exist before doCreate, which wires all its views.
        mLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.game, container, false);

        try {
            // After an OutOfMemoryError, a garbage collection is requested and doCreate is tried
            // once more. A second failure propagates.
            doCreate();
        } catch (OutOfMemoryError e) {
            System.gc();
            doCreate();
        }

        // Inflate the layout for this fragment
        return mLayoutBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Preferences are re-read on each start, so changes made in the settings screen apply when
        // the player returns.
        getPrefs();

        starting = true;

        // The ad view is looked up by its id name at run time. It is hidden when the database
        // reports inventory item 4 as owned; otherwise an ad is loaded, and a null pointer during
        // loading is ignored.
        int adViewId = getResources().getIdentifier("adview", "id", getContext().getPackageName());
        View adView = mLayoutBinding.gameHeader.adsLayout.findViewById(adViewId);
        if (((WordMixApplication) getActivity().getApplication()).getDB().isItemAlreadyInInventory(4) && adView != null) {
            adView.setVisibility(View.GONE);
        } else if (adView != null) {
            try {
                adHandler.setAdView(adView);
                adHandler.loadAd();
            } catch (NullPointerException e) {
                //nothing to do at this point
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        getPrefs();

        // Both branches refresh MYITEMS from the database in the same way.
        if (!((BaseActivity) getActivity()).userSignedIn()) {
            updateMyItems();
        } else {
            updateMyItems();
        }

        // The row count must come from resources here, before StartGame or restoreState builds the
        // word table below.
        COLUMNLENGTH = getResources().getInteger(R.integer.columnlength);

        // onPause releases the sounds, so on return they are either created afresh or
        // re-initialized and re-registered on the existing manager.
        if (soundon && soundManager == null) {
            soundManager = new SoundManager();
            soundManager.initSounds(getContext());
            soundManager.addSound(TIMER_LOW, R.raw.timer_low);
            soundManager.addSound(WRONG_SOUND, R.raw.wrong);
            soundManager.addSound(CORRECT_SOUND, R.raw.correct);
            soundManager.addSound(SUCCESS_SOUND, R.raw.success);
            soundManager.addSound(SHUFFLE_SOUND, R.raw.shuffle);
        } else if (soundon && soundManager != null) {
            soundManager.initSounds(getContext());
            soundManager.addSound(TIMER_LOW, R.raw.timer_low);
            soundManager.addSound(WRONG_SOUND, R.raw.wrong);
            soundManager.addSound(CORRECT_SOUND, R.raw.correct);
            soundManager.addSound(SUCCESS_SOUND, R.raw.success);
            soundManager.addSound(SHUFFLE_SOUND, R.raw.shuffle);
        }

        // Level-ended flags are reloaded from settings so ReStartGame can replay an ended level.
        levelEndedPuzzle = settings.getBoolean("level_ended_puzzle", false);
        levelEndedTimed = settings.getBoolean("level_ended_timed", false);

        boolean showing_ad = settings.getBoolean("showing_ad", false);
        boolean suspended = settings.getBoolean("suspended", false);

        if (!closing_down) {
            // A restore is chosen when the fragment was created to resume, an ad was showing, the
            // activity saved instance state, or onResume comes without onStart. Otherwise a new
            // game starts, and resumed is cleared so later resumes do not count as a requested
            // resume.
            if (resumed || showing_ad || suspended || !starting) {
                restoreState();
            } else {
                StartGame(false);
                starting = false;
                resumed = false;
            }
            // The one-shot flags are cleared after use so a later fresh start is not mistaken for
            // a return.
            editor.putBoolean("showing_ad", false);
            editor.putBoolean("suspended", false);
            editor.commit();
        }


    }

    @Override
    public void onPause() {

        // Cancelling stops the clock at the last value onTick stored; restore builds a new counter
        // from that value.
        if (counter != null) {
            counter.cancel();
        }

        editor.putLong("seconds_remaining", seconds_remaining);
        editor.commit();

        // saveState commits the current mode's slot before the activity receives the data
        // Utils.saveToUserData builds from the database and settings.
        saveState();

        ((BaseActivity) getActivity()).saveGame(Utils.saveToUserData(((WordMixApplication) getActivity().getApplication()).getDB(), settings));

        // Sound resources are freed while the screen is paused; onResume loads them again.
        if (soundon && soundManager != null) {
            soundManager.release();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {

        // References are dropped so the timer cannot call back into a destroyed fragment.
        if (counter != null) {
            counter.cancel();
            counter = null;
        }

        dawg = null;
        if (SCORING != null) SCORING.clear();
        SCORING = null;

        if (soundManager != null) {
            soundManager.release();

        }
        soundManager = null;

        letters = null;
        guess_letters = null;

        try {
            // The try covers a binding that was never created, such as when onCreateView failed.
            mLayoutBinding.dashesLayout.removeAllViews();
        } catch (NullPointerException e) {
            //nothing
        }

        if (adHandler != null) {
            adHandler.destroy();
        }

        super.onDestroy();
    }

    // Forwards an action code to the host; it does nothing while the fragment is detached.
    public void onButtonPressed(int action) {
        if (mListener != null) {
            mListener.onFragmentInteraction(action);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Attaching to a host that does not implement the listener throws at once.
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int action);

        /**
         * GameOver calls this with the two values from Utils.showRewards and the current score.
         */
        void onFragmentRewardInteraction(int action, int rewardQuantity, int rewardStage, long myscore);

        /**
         * The share button calls this with the current score.
         */
        void onFragmentShareInteraction(long myscore);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the definition screen opened from a word in lookupWordClickListener;
        // sounds are recreated if they were dropped meanwhile. Request code 1001 stores
        // showsharing = true in the default preferences.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            if (soundon) {
                if (soundManager == null) {
                    soundManager = new SoundManager();
                    soundManager.initSounds(getContext());
                    soundManager.addSound(TIMER_LOW, R.raw.timer_low);
                    soundManager.addSound(WRONG_SOUND, R.raw.wrong);
                    soundManager.addSound(CORRECT_SOUND, R.raw.correct);
                    soundManager.addSound(SUCCESS_SOUND, R.raw.success);
                    soundManager.addSound(SHUFFLE_SOUND, R.raw.shuffle);
                }
            }
        } else if (requestCode == 1001) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor edit = prefs.edit();
            showSharing = true;
            edit.putBoolean("showsharing", showSharing);
            edit.commit();
        }
    }

    // Main level countdown, an inner class writing straight into the fragment's fields. onTick
    // stores the remaining milliseconds, formats the clock and plays warnings; onFinish ends the
    // level.
    public class MyCount extends CountDownTimer {

        /**
         * Serves only as a switch: onFinish ends the level only after setContext has been called.
         * StartGame sets it only in timed mode.
         */
        private Context mycontext = null;

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            // Sets the time to 0 before GameOver so a restore sees an expired clock.
            if (mycontext != null) {
                mLayoutBinding.timerView.setText("Time: " + "0:00");
                seconds_remaining = 0;
                if (getActivity() != null && isAdded()) {
                    GameOver();
                }
            }
        }

        public void setContext(Context mycontext) {
            this.mycontext = mycontext;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Returns early if the fragment is detached, because getResources and the views need a
            // host.
            if (!isAdded()) return;

            // Example: 75400 ms gives seconds 75, then mins 1 and seconds 15, so "Time: 1:15".
            // 9000 ms gives "0:09", with the buffer adding the leading zero.
            long seconds = millisUntilFinished / 1000;
            seconds_remaining = millisUntilFinished;
            long mins = seconds / 60;
            seconds = seconds % 60;
            String buffer = "";

            if (seconds < 10) {
                buffer = "0";
            }

            // The clock turns red for the final ten seconds.
            if (seconds <= 10 && mins == 0) {
                mLayoutBinding.timerView.setTextColor(getResources().getColor(R.color.wrong));
            } else {
                mLayoutBinding.timerView.setTextColor(getResources().getColor(R.color.text));
            }

            // In the final 30 seconds the extra-time button appears if the player owns a time
            // boost. The warning sound plays on the tick that reads exactly 30.
            if (seconds <= 30 && mins == 0 && MYITEMS.getTime() > 0) {
                if (soundon && soundManager != null) {
                    if (seconds == 30) {
                        soundManager.playSound(TIMER_LOW);
                    }
                }

                mLayoutBinding.extraTimeButton.setVisibility(View.VISIBLE);
            }

            // Further warning sounds on the ticks that read 10 and 5 seconds.
            if ((seconds == 10 || seconds == 5) && mins == 0 && soundon) {
                if (soundManager != null) {
                    soundManager.playSound(TIMER_LOW);
                }
            }

            mLayoutBinding.timerView.setText("Time: " + String.valueOf(mins) + ":" + buffer + String.valueOf(seconds));
        }
    }

    // Only onFinish matters: it clears the status text once STAT_TIME has elapsed.
    public class MyGuessCount extends CountDownTimer {
        public MyGuessCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            guessStatusClear();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    private View.OnClickListener endClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Timed and puzzle modes use separate end dialogs; both also offer Main Menu and No.
            if (timed) {
                endgameAlert();
            } else {
                endLevelAlert();
            }

        }
    };

    private View.OnClickListener letterClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            // Moves the tapped letter into the first free slot.
            insertGuessedLetter(button);

        }
    };

    // showAllWords attaches this to the word views after a level ends. It opens the definition of
    // the tapped word with request code 2, which onActivityResult handles.
    private View.OnClickListener lookupWordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView text = (TextView) v;
            Intent myIntent = new Intent(v.getContext(), WordMixDefinition.class);
            myIntent.putExtra("word", text.getText());
            startActivityForResult(myIntent, 2);

        }
    };

    private View.OnClickListener guessClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Button button = (Button) v;
            // Only the last filled slot can be emptied; see removeGuessedLetter.
            removeGuessedLetter(button);

        }
    };

    private View.OnClickListener shuffleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The guess is cleared first so all six letters are back on the source buttons.
            // Otherwise relabeling from word_chars would show a letter on a source button while it
            // is still in a slot.
            clearGuess();

            if (soundon) {
                if (soundManager != null) {
                    soundManager.playSound(SHUFFLE_SOUND);
                }
            }

            Random rand = new Random();

            // Each position is swapped with a random position, possibly itself.
            for (int i = 0; i < word_chars.length; i++) {
                int rloc = rand.nextInt(word_chars.length);
                String temp = word_chars[i];
                word_chars[i] = word_chars[rloc];
                word_chars[rloc] = temp;
            }

            // Relabels the buttons in the new order; clearGuess has already made them all
            // clickable.
            for (int i = 0; i < word_chars.length; i++) {
                Button button = letters[i];
                button.setText(word_chars[i]);
            }
        }
    };

    private View.OnClickListener newGameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new game resets the score; Next Level below keeps it.
            StartGame(false);
        }

    };

    private View.OnClickListener nextLevelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StartGame(true);
        }

    };

    private View.OnClickListener guessWordClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // Joins the filled slots left to right. Because slots fill contiguously, empty ones
            // only trail, e.g. slots "T","E","A","","","" give "TEA".
            String myguess = "";
            for (int i = 0; i < guess_letters.length; i++) {
                if (guess_letters[i].getText().length() > 0)
                    myguess += guess_letters[i].getText().toString();
            }

            // Recorded before checking, so Last Word can replay a wrong guess too.
            last_guess = myguess;

            // Guessing a word that was already found does nothing beyond clearing the slots, and
            // neither scores nor counts as wrong.
            if (dash_map.containsKey(myguess)) {

                // dash_map keys and possible_list hold the same upper-case strings, so indexOf
                // gives the word's possible_found index.
                if (!possible_found[possible_list.indexOf(myguess)]) {
                    TextView myview = dash_map.get(myguess);
                    myview.setText(myguess);
                    possible_found[possible_list.indexOf(myguess)] = true;
                    // Points come from the length of the text just set, which is the word itself,
                    // e.g. "PLATE" gives 150.
                    score = score + SCORING.get(myview.length());

                    // A six-letter word lets a timed level pass, and gets the success sound.
                    if (myguess.length() == COLUMNLENGTH_LANDSCAPE) {
                        large_word_found = true;
                        if (soundon) {
                            if (soundManager != null) {
                                soundManager.playSound(SUCCESS_SOUND);
                            }
                        }
                    } else {
                        if (soundon) {
                            if (soundManager != null) {
                                soundManager.playSound(CORRECT_SOUND);
                            }
                        }
                    }
                    guessStatusCorrect();
                    score_view.setText(String.valueOf(score));
                    // The high score rises while playing, not only at game over.
                    checkHighScore();

                    // Finding every word ends the level at once. all_found_gameover lets a later
                    // restore tell this apart from the time running out.
                    if (allFound()) {
                        counter.cancel();
                        guess_status_counter.cancel();
                        all_found_gameover = true;
                        if (getActivity() != null && isAdded()) {
                            GameOver();
                        }

                    }
                }

            } else {
                if (myguess.length() > 0) {
                    if (soundon) {
                        if (soundManager != null) {
                            soundManager.playSound(WRONG_SOUND);
                        }
                    }

                    guessStatusWrong();

                }

            }

            // The slots are emptied after every submission, right or wrong.
            clearGuess();

        }

    };

    private View.OnClickListener lastWordClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            clearGuess();
            // For each letter of the last guess, the first source button still showing that letter
            // is moved into the next slot. Moving it blanks the button, so a repeated letter is
            // taken from the next matching button. A letter with no button left is skipped.
            char[] last_chars = last_guess.toCharArray();
            for (int lc = 0; lc < last_chars.length; lc++) {
                String mychar = Character.toString(last_chars[lc]);

                for (int i = 0; i < letters.length; i++) {
                    if (letters[i].getText().toString().equals(mychar)) {
                        insertGuessedLetter(letters[i]);
                        break;
                    }
                }
            }
        }

    };

    private View.OnClickListener hintClickListener = new View.OnClickListener() {
        public void onClick(View v) {

            // The handler continues while some distinct letter of the level is still unrevealed,
            // or at any time when no hint items are owned.
            if (!game_over) {

                if (MYITEMS.getHints() <= 0 || (uniqueLetters(hint_char) != uniqueLetters(word_chars))) {

                    // With hint items: the first click of a level turns the "-" sentinel into ""
                    // and costs nothing, and each later click uses one item. A random letter not
                    // yet in hint_char is revealed. Example: letters S,T,A,P,L,E and 3 items; the
                    // first click reveals one letter for free, the second uses an item and leaves
                    // 2.
                    if (MYITEMS.getHints() > 0) {

                        if (hint_char.equals("-")) {
                            hint_char = "";
                        }

                        if (hint_char.length() > 0) {
                            DBAdapter db = ((WordMixApplication) getActivity().getApplication()).getDB();
                            MYITEMS.useHint(db);
                        }

                        hint_clicked = true;

                        String letter = word_chars[rand.nextInt(word_chars.length)];
                        // The outer check guarantees a letter not yet revealed exists, so this
                        // loop terminates.
                        while (hint_char.contains(letter)) {
                            letter = word_chars[rand.nextInt(word_chars.length)];
                        }

                        hint_char += letter;
                        fillHint(letter);
                    } else {

                        if (hint_char.equals("-")) {
                            hint_char = "";
                        }

                        // Without items a single free hint is given and the button is disabled.
                        // StartGame decides when it is enabled again.
                        mLayoutBinding.hintButton.setEnabled(false);
                        hint_clicked = true;

                        String letter = word_chars[rand.nextInt(word_chars.length)];
                        hint_char += letter;
                        fillHint(letter);
                    }
                }

            }

        }
    };

    private View.OnClickListener shareScoreListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onFragmentShareInteraction(score);
            }
        }
    };

    private View.OnClickListener extraTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Uses one time boost and replaces the counter with one running for the remaining time
            // plus InAppItems.EXTRA_TIME_BOOST_MILLIS. The old counter is cancelled first so two
            // clocks do not tick at once.
            DBAdapter db = ((WordMixApplication) getActivity().getApplication()).getDB();
            MYITEMS.useTime(db);

            v.setVisibility(View.INVISIBLE);
            counter.cancel();
            counter = new MyCount(seconds_remaining + InAppItems.EXTRA_TIME_BOOST_MILLIS, INTERVAL);
            counter.setContext(getContext());
            counter.start();
        }
    };

    // Reads user settings from the default preferences. "ospd" is mapped to "standard" before it
    // names a dictionary. The time setting is a minute count, e.g. "3" gives 60 * 1000 * 3 =
    // 180000 ms; a non-numeric value would make parseInt throw.
    private void getPrefs() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        soundon = prefs.getBoolean("soundPref", true);
        dictionary_pref = prefs.getString("dictionaryPref", "easy");
        if (dictionary_pref.equals("ospd")) {
            dictionary_pref = "standard";
        }
        String timePreference = prefs.getString("timePref", "2");
        int mytime = Integer.parseInt(timePreference);
        MAXTIME = 60 * 1000 * mytime;

        leader_name = prefs.getString("leader_namePref", "Anonymous");
        total_words_found = prefs.getInt("total_words_found", 0);
        showInAppAdvert = prefs.getBoolean("inappadvert", false);
        showSharing = prefs.getBoolean("showsharing", false);

    }

    private void endgameAlert() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to end this level? You may resume your game if you press Main Menu.")
                .setCancelable(false)
                .setPositiveButton("End Level", new DialogInterface.OnClickListener() {
                    // GameOver saves state before levelEndedTimed is set here, so the flag reaches
                    // settings at the next saveState, such as the one in onPause.
                    public void onClick(DialogInterface dialog, int id) {
                        if (counter != null) {
                            counter.cancel();
                        }
                        if (getActivity() != null && isAdded()) {
                            GameOver();
                        }

                        if (timed) {
                            levelEndedTimed = true;
                        } else {
                            levelEndedPuzzle = true;
                        }

                    }
                }).setNeutralButton("Main Menu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Main Menu leaves the level unfinished and resumable. The timer and sounds are
                // dropped before the host switches screens, and onPause then saves the level.
                if (counter != null) {
                    counter.cancel();
                    counter = null;
                }

                if (soundon && soundManager != null) {
                    soundManager.release();
                    soundManager = null;
                }

                mListener.onFragmentInteraction(Actions.ACTION_MAINMENU);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();

    }

    private void endLevelAlert() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Are you sure you want to end this level? You may resume you game if you press Main Menu.")
                .setCancelable(false)
                .setPositiveButton("End Level", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {


                        // The flags are committed before GameOver so its saveState and any later
                        // restore see the puzzle level as ended by hand.
                        levelEndedPuzzle = true;
                        editor.putBoolean("puzzle_level_ended", true);
                        editor.putBoolean("level_ended_puzzle", levelEndedPuzzle);
                        editor.commit();
                        if (getActivity() != null && isAdded()) {
                            GameOver();
                        }

                    }
                }).setNeutralButton("Main Menu", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (counter != null) {
                    counter.cancel();
                    counter = null;
                }

                if (soundon && soundManager != null) {
                    soundManager.release();
                    soundManager = null;
                }

                mListener.onFragmentInteraction(Actions.ACTION_MAINMENU);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();

    }

    // Moves a source button's letter into the first free slot. Nothing happens when the button is
    // not a source button or all six slots are full (-1).
    private void insertGuessedLetter(Button button) {
        int loc = findLetterLoc(button);
        int gloc = findGuessLoc();
        if (loc >= 0 && gloc >= 0) {
            Button guess = guess_letters[gloc];
            guess.setText(button.getText());
            guess.setBackgroundResource(R.drawable.default_circle_button);
            guess.setClickable(true);

            button.setText("");
            button.setBackgroundResource(R.drawable.blank_ring5);
            button.setClickable(false);

            guess_empty[gloc] = true;
            letters_empty[loc] = true;

        }
    }

    // Empties a slot only when it is the last filled one, so slots always stay filled contiguously
    // from the left, which findGuessLoc and the guess joining rely on. The letter goes to the
    // first blank source button, not necessarily the one it came from. Example: with "C","A","T"
    // in slots, tapping "A" does nothing and tapping "T" returns it.
    private void removeGuessedLetter(Button button) {
        int gloc = findGuessLoc(button);
        int last_gloc = findLastGuessLoc();
        int loc = findEmptySlot();
        if (gloc == last_gloc && loc > -1 && gloc > -1) {
            Button letter = letters[loc];
            letter.setText(button.getText());
            letter.setBackgroundResource(R.drawable.default_circle_button);
            letter.setClickable(true);

            button.setText("");
            button.setBackgroundResource(R.drawable.blank_ring5);

            button.setClickable(false);

            guess_empty[gloc] = false;
            letters_empty[loc] = false;
        }
    }

    private void checkHighScore() {

        // Only raises the in-memory high score and its label; writeHighScore in GameOver persists
        // it.
        if (score > high_score) {
            high_score = score;
            high_score_view.setText(String.valueOf(high_score));
        }

    }

    private void guessStatusCorrect() {

        // The status timer is restarted so a new result stays visible for the full two seconds
        // even if the previous one was still showing.
        guess_status_counter.cancel();
        guess_status_view.setTextColor(getResources().getColor(R.color.correct));
        guess_status_view.setText("Correct!");
        guess_status_view.setShadowLayer((float) .25, (float) .25, (float) .25, getResources().getColor(R.color.correct));
        guess_status_counter.start();

    }

    private void guessStatusWrong() {

        guess_status_counter.cancel();
        guess_status_view.setTextColor(getResources().getColor(R.color.wrong));
        guess_status_view.setText("Wrong!");
        guess_status_view.setShadowLayer((float) .25, (float) .25, (float) .25, getResources().getColor(R.color.wrong));
        guess_status_counter.start();

    }

    private void guessStatusClear() {

        guess_status_view.setText("");

    }

    // True when every word of the level is marked found, including words completed by hints. An
    // empty array counts as all found.
    private boolean allFound() {
        boolean found = true;
        for (int i = 0; i < possible_found.length; i++) {
            if (possible_found[i] == false) {
                found = false;
                break;
            }
        }
        return found;
    }

    // Reveals, in every unfound word, each dashed position whose letter appears in the letter
    // string. Positions already shown are kept. letter may hold several characters, as when
    // ReStartGame re-applies all of hint_char at once. Example: word "TEA" shown as "T--" with
    // letter "A" becomes "T-A".
    private void fillHint(String letter) {
        Set<String> keys = dash_map.keySet();
        Object[] mykeys = keys.toArray();
        String mykey;
        for (int i = 0; i < mykeys.length; i++) {
            mykey = (String) mykeys[i];
            if (!possible_found[possible_list.indexOf(mykey)]) {
                TextView myview = dash_map.get(mykey);
                String tv_temp = myview.getText().toString();
                char[] temparr = mykey.toCharArray();
                String newdashes = "";
                for (int c = 0; c < temparr.length; c++) {
                    // The displayed text is read index for index against the word, which relies on
                    // the view showing exactly one character per letter.
                    if (tv_temp.charAt(c) == '-') {
                        boolean found = false;
                        for (int l = 0; l < letter.length(); l++) {
                            if (temparr[c] == letter.charAt(l)) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            newdashes += String.valueOf(temparr[c]);
                        } else {
                            newdashes += "-";
                        }
                    } else {
                        newdashes += String.valueOf(temparr[c]);

                    }
                }

                myview.setText(newdashes);

                // A word fully revealed by hints counts as found without points, and can end the
                // level like a guessed one.
                if (!newdashes.contains("-")) {
                    possible_found[possible_list.indexOf(mykey)] = true;

                    if (allFound()) {
                        if (counter != null) {
                            counter.cancel();
                        }
                        all_found_gameover = true;
                        if (getActivity() != null && isAdded()) {
                            GameOver();
                        }

                    }
                }
            }
        }
    }

    private void hideTimeBoost() {
        mLayoutBinding.extraTimeButton.setVisibility(View.INVISIBLE);
    }

    // Counts distinct characters, e.g. "LEVEL" gives 3. It is compared with the String[] version
    // below to tell when hints have revealed every distinct letter.
    private int uniqueLetters(String s) {
        HashMap<String, Integer> temp = new HashMap<>();
        for (int i = 0; i < s.length(); i++) {
            temp.put(String.valueOf(s.charAt(i)), 1);
        }
        return temp.size();
    }

    private int uniqueLetters(String[] s) {
        HashMap<String, Integer> temp = new HashMap<>();
        for (int i = 0; i < s.length; i++) {
            temp.put(s[i], 1);
        }
        return temp.size();
    }

    private void clearGuess() {

        // First pass: each filled slot returns its letter to the first blank source button, which
        // becomes clickable again.
        for (int i = 0; i < guess_empty.length; i++) {
            if (guess_empty[i]) {
                int loc = findEmptySlot();
                if (loc >= 0) {
                    Button guess_letter = guess_letters[i];
                    Button letter = letters[loc];

                    guess_letter.setBackgroundResource(R.drawable.blank_ring5);
                    letter.setText(guess_letter.getText());
                    letter.setBackgroundResource(R.drawable.default_circle_button);

                    guess_letter.setText("");
                    guess_letter.setClickable(false);
                    letter.setClickable(true);
                    guess_empty[i] = false;
                    letters_empty[loc] = false;
                }
            }
        }
        // Second pass: every slot is blanked and marked free unconditionally. A null button
        // reference is logged and the flag is still reset.
        for (int i = 0; i < guess_empty.length; i++) {
            try {
                guess_letters[i].setBackgroundResource(R.drawable.blank_ring5);
                guess_letters[i].setText("");
                guess_letters[i].setClickable(false);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            guess_empty[i] = false;
        }
    }

    // Builds the word table. The number of rows is the smaller of COLUMNLENGTH and the word count,
    // and words are dealt round-robin, so word i goes to row i % rows. Example: 20 words with
    // COLUMNLENGTH 9 give 9 rows, and row 0 holds words 0, 9 and 18. With restart, found words are
    // shown in full, otherwise every letter becomes "-".
    private void establishColumns(boolean restart) {

        int init;

        if (COLUMNLENGTH > possible_found.length) {
            init = possible_found.length;
        } else {
            init = COLUMNLENGTH;
        }

        HashMap<Integer, ArrayList<String>> dash_rows = new HashMap<>();

        for (int i = 0; i < (init); i++) {
            dash_rows.put(i, new ArrayList<String>());
        }

        int rowcount = 0;
        for (int i = 0; i < possible_list.size(); i++) {
            if (rowcount >= init) {
                rowcount = 0;
            }
            dash_rows.get(rowcount).add(possible_list.get(i));
            rowcount++;
        }

        // Old views and the word-to-view map are cleared first so views of a previous level do not
        // linger in either.
        mLayoutBinding.dashesLayout.removeAllViews();
        dash_map.clear();

        for (int i = 0; i < dash_rows.size(); i++) {
            TableRow row = new TableRow(getContext());

            for (int j = 0; j < dash_rows.get(i).size(); j++) {

                TextView text = (TextView) View.inflate(getActivity(), R.layout.word_text_view, null);
                text.setTypeface(Typeface.MONOSPACE);

                if (!restart) {
                    text.setText(dash_rows.get(i).get(j).replaceAll("[A-Za-z]", "-"));
                } else {
                    String word = dash_rows.get(i).get(j);
                    if (possible_found[possible_list.indexOf(word)]) {
                        text.setText(word);
                    } else {
                        text.setText(word.replaceAll("[A-Za-z]", "-"));
                    }
                }

                text.setTextColor(getResources().getColor(R.color.text));
                dash_map.put(dash_rows.get(i).get(j), text);
                row.addView(text);
            }
            mLayoutBinding.dashesLayout.addView(row);
        }
    }

    // Loads a new level: fetches its word list, sorts it, takes the six letters of the last
    // (longest) word, shuffles them, and rebuilds the table and buttons.
    private void getNewRandomWordSet() {

        large_word_found = false;
        String[] mylist;

        // The Dawg is rebuilt if onDestroy dropped it. A NullPointerException while rebuilding
        // sends the host back to the main menu, through mListener or, when detached, a direct cast
        // of the activity.
        try {
            if (dawg == null) {
                dictionary_pref = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("dictionaryPref", "easy");
                if (dictionary_pref.equals("ospd")) {
                    dictionary_pref = "standard";
                }
                dawg = new Dawg(getContext(), Utils.getDictionaryName(dictionary_pref) + ".png", Utils.getDictionaryName(dictionary_pref) + "_count.png");
            }

        } catch (NullPointerException e) {
            if (mListener != null) {
                mListener.onFragmentInteraction(Actions.ACTION_MAINMENU);
            } else {
                if (getActivity() != null) {
                    ((WordMixFragmentActivity) getActivity()).onFragmentInteraction(Actions.ACTION_MAINMENU);
                }
            }
        }

        // The result is split on commas, and each word is upper-cased to match the letter buttons
        // and the saved list.
        mylist = dawg.getRandomLevel(COLUMNLENGTH_LANDSCAPE).split(",");

        possible_list.clear();
        for (int i = 0; i < mylist.length; i++) {
            possible_list.add(mylist[i].toUpperCase());
        }

        possible_found = new boolean[possible_list.size()];

        Collections.sort(possible_list, new byLengthAlpha());

        for (int i = 0; i < possible_found.length; i++) {
            possible_found[i] = false;
        }

        // After byLengthAlpha sorting the last word is the longest, and among equal lengths the
        // alphabetically last. Example: ATE, EAT, TEA, PLATES, STAPLE gives the letters of STAPLE.
        String longest_word = possible_list.get(possible_list.size() - 1);

        char[] my_letters = longest_word.toCharArray();
        // Exactly six letters are taken, so the last word must have at least six.
        word_chars = new String[COLUMNLENGTH_LANDSCAPE];
        word_chars[0] = Character.toString(my_letters[0]);
        word_chars[1] = Character.toString(my_letters[1]);
        word_chars[2] = Character.toString(my_letters[2]);
        word_chars[3] = Character.toString(my_letters[3]);
        word_chars[4] = Character.toString(my_letters[4]);
        word_chars[5] = Character.toString(my_letters[5]);

        // Shuffled so the button order does not spell out the six-letter word.
        word_chars = shuffle(word_chars);
        establishColumns(false);

        refreshButtons();

    }

    private void refreshButtons() {

        // last_guess is cleared so Last Word cannot replay a guess from the previous level.
        last_guess = "";

        // Every source button is reset to its word_chars letter and clickable, and every slot is
        // blanked; this sets all twelve flags to false.
        mLayoutBinding.wordButton1.setText(word_chars[0]);
        mLayoutBinding.wordButton1.setClickable(true);
        letters_empty[0] = false;
        mLayoutBinding.wordButton1.setBackgroundResource(R.drawable.default_circle_button);

        mLayoutBinding.wordButton2.setText(word_chars[1]);
        mLayoutBinding.wordButton2.setClickable(true);
        mLayoutBinding.wordButton2.setBackgroundResource(R.drawable.default_circle_button);
        letters_empty[1] = false;

        mLayoutBinding.wordButton3.setText(word_chars[2]);
        mLayoutBinding.wordButton3.setClickable(true);
        letters_empty[2] = false;
        mLayoutBinding.wordButton3.setBackgroundResource(R.drawable.default_circle_button);

        mLayoutBinding.wordButton4.setText(word_chars[3]);
        mLayoutBinding.wordButton4.setClickable(true);
        letters_empty[3] = false;
        mLayoutBinding.wordButton4.setBackgroundResource(R.drawable.default_circle_button);

        mLayoutBinding.wordButton5.setText(word_chars[4]);
        letters_empty[4] = false;
        mLayoutBinding.wordButton5.setClickable(true);

        mLayoutBinding.wordButton5.setBackgroundResource(R.drawable.default_circle_button);

        mLayoutBinding.wordButton6.setText(word_chars[5]);
        mLayoutBinding.wordButton6.setClickable(true);

        mLayoutBinding.wordButton6.setBackgroundResource(R.drawable.default_circle_button);
        letters_empty[5] = false;

        mLayoutBinding.guessButton1.setText("");
        mLayoutBinding.guessButton1.setClickable(false);
        guess_empty[0] = false;
        mLayoutBinding.guessButton1.setBackgroundResource(R.drawable.blank_ring5);

        mLayoutBinding.guessButton2.setText("");
        mLayoutBinding.guessButton2.setClickable(false);
        mLayoutBinding.guessButton2.setBackgroundResource(R.drawable.blank_ring5);
        guess_empty[1] = false;

        mLayoutBinding.guessButton3.setText("");
        mLayoutBinding.guessButton3.setClickable(false);
        guess_empty[2] = false;
        mLayoutBinding.guessButton3.setBackgroundResource(R.drawable.blank_ring5);
        guess_empty[3] = false;
        mLayoutBinding.guessButton4.setText("");
        mLayoutBinding.guessButton4.setClickable(false);
        mLayoutBinding.guessButton4.setBackgroundResource(R.drawable.blank_ring5);

        mLayoutBinding.guessButton5.setText("");
        guess_empty[4] = false;

        mLayoutBinding.guessButton5.setClickable(false);
        mLayoutBinding.guessButton5.setBackgroundResource(R.drawable.blank_ring5);

        mLayoutBinding.guessButton6.setText("");
        mLayoutBinding.guessButton6.setClickable(false);
        mLayoutBinding.guessButton6.setBackgroundResource(R.drawable.blank_ring5);
        guess_empty[5] = false;
    }

    // Shuffles in place with the shared rand, swapping each position with a random one, and
    // returns the same array.
    private String[] shuffle(String[] shuffleme) {
        for (int i = 0; i < shuffleme.length; i++) {
            int rloc = rand.nextInt(shuffleme.length);
            String temp = shuffleme[i];
            shuffleme[i] = shuffleme[rloc];
            shuffleme[rloc] = temp;
        }
        return shuffleme;
    }

    // Reveals every word at the end of a level. Words whose view did not already show them in full
    // turn the wrong color. Every view becomes tappable to open its definition.
    private void showAllWords() {
        TextView myview;

        Set<String> keys = dash_map.keySet();
        Object[] mykeys = keys.toArray();
        String mykey;
        for (int i = 0; i < mykeys.length; i++) {
            mykey = (String) mykeys[i];
            myview = dash_map.get(mykey);
            if (!mykey.equals(myview.getText().toString())) {
                myview.setTextColor(getResources().getColor(R.color.wrong));
            }
            myview.setText(mykey);
            myview.setOnClickListener(lookupWordClickListener);

        }
    }

    private void LevelPassed() {
        game_over_view.setText("Level Passed!");
        game_over_view.setTextColor(getResources().getColor(R.color.correct));
        game_over_view.setShadowLayer((float) .5, (float) .5, (float) .5, getResources().getColor(R.color.correct));
        game_over_view.bringToFront();
        game_over_view.setVisibility(View.VISIBLE);
    }

    // Unlike LevelPassed, this also sets level_was_passed itself.
    private void LevelLost() {
        game_over_view.setText("Game Over!");
        game_over_view.setTextColor(getResources().getColor(R.color.wrong));
        game_over_view.setShadowLayer((float) .5, (float) .5, (float) .5, getResources().getColor(R.color.wrong));
        game_over_view.bringToFront();
        game_over_view.setVisibility(View.VISIBLE);
        level_was_passed = false;
    }

    // false hides the six slots and shows defineView in their place; true does the reverse.
    private void displayGuessLetters(boolean b) {
        if (!b) {
            guess_letters[0].setVisibility(View.INVISIBLE);
            guess_letters[1].setVisibility(View.INVISIBLE);
            guess_letters[2].setVisibility(View.INVISIBLE);
            guess_letters[3].setVisibility(View.INVISIBLE);
            guess_letters[4].setVisibility(View.INVISIBLE);
            guess_letters[5].setVisibility(View.INVISIBLE);
            mLayoutBinding.defineView.setVisibility(View.VISIBLE);
        } else {
            guess_letters[0].setVisibility(View.VISIBLE);
            guess_letters[1].setVisibility(View.VISIBLE);
            guess_letters[2].setVisibility(View.VISIBLE);
            guess_letters[3].setVisibility(View.VISIBLE);
            guess_letters[4].setVisibility(View.VISIBLE);
            guess_letters[5].setVisibility(View.VISIBLE);
            mLayoutBinding.defineView.setVisibility(View.GONE);
        }

    }

    // True if any six-letter word of the level has been found
    private boolean six_or_all_found() {

        for (int i = possible_list.size() - 1; i >= 0; i--) {
            if (possible_list.get(i).length() == COLUMNLENGTH_LANDSCAPE && possible_found[i]) {
                return true;
            }
        }

        return false;

    }

    // Same test as allFound, scanning from the end.
    private boolean all_found() {

        boolean found = true;

        for (int i = possible_list.size() - 1; i >= 0; i--) {

            if (possible_found[i] == false) {
                found = false;
                break;
            }
        }

        return found;

    }

    private void showRetry() {

        // Yes uses a retry and starts a new level with StartGame(true), which keeps the score; a
        // failure to record the retry is ignored. No leaves the game-over screen as is.
        AlertDialog.Builder alert_retry = new AlertDialog.Builder(getActivity());

        alert_retry.setTitle("Retries Remaining: " + String.valueOf(MYITEMS.getRetries()));
        alert_retry.setMessage("You have some retries left.  Would you like to use one?");
        alert_retry.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    DBAdapter db = ((WordMixApplication) getActivity().getApplication()).getDB();
                    MYITEMS.useRetry(db);
                } catch (Exception e) {
                    //method does not really rely on this so no handling is necessary
                }

                StartGame(true);
                dialog.dismiss();
            }
        });
        alert_retry.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert_retry.setCancelable(false);
        alert_retry.show();
    }

    // Ends a level and decides pass or fail. Timed: passed if any six-letter word was found.
    // Puzzle: passed only if every word was found and the level was not already marked lost. A
    // pass adds one to num_rounds; a loss zeroes it and clears hint_clicked. The board is then
    // frozen, scores saved and submitted, and rewards, retry and the advert flag handled.
    private void GameOver() {

        if (timed) {
            // Example: 12 of 20 words found including "STAPLE" passes, raising num_rounds from 2
            // to 3; without a six-letter word it fails and num_rounds becomes 0.
            if (!large_word_found && !six_or_all_found()) {
                LevelLost();
                level_was_passed = false;
                hint_clicked = false;
                num_rounds = 0;
            } else {
                LevelPassed();
                level_was_passed = true;
                num_rounds++;
            }

        } else {
            if (all_found() && (level_was_passed == null || level_was_passed == true)) {
                LevelPassed();
                level_was_passed = true;
                num_rounds++;
            } else {
                LevelLost();
                level_was_passed = false;
                hint_clicked = false;
                num_rounds = 0;
            }
        }

        // The board is frozen: the slots are emptied, all words shown, play buttons hidden and
        // source buttons made unclickable.
        hideTimeBoost();
        clearGuess();
        guessStatusClear();
        showAllWords();
        game_over = true;
        displayGuessLetters(false);
        game_over_view.setVisibility(View.VISIBLE);

        mLayoutBinding.includeGamePlayButtons.playButtonsLayout.setVisibility(View.INVISIBLE);
        mLayoutBinding.includeGamePlayButtons.guessWordButton.setEnabled(false);

        // Both branches above set level_was_passed, so this unboxing cannot meet null. A pass
        // offers Next Level, a loss New Game, and share appears in both cases.
        if (level_was_passed) {

            mLayoutBinding.includeGameMenuButtons.nextLevelButton.setVisibility(View.VISIBLE);
            mLayoutBinding.includeGameMenuButtons.nextLevelButton.setEnabled(true);
            if (mLayoutBinding.includeGameMenuButtons.shareButton != null) {
                mLayoutBinding.includeGameMenuButtons.shareButton.setVisibility(View.VISIBLE);
                mLayoutBinding.includeGameMenuButtons.shareButton.setEnabled(true);
            }

        } else {
            mLayoutBinding.includeGameMenuButtons.newGameButton.setVisibility(View.VISIBLE);
            mLayoutBinding.includeGameMenuButtons.newGameButton.setEnabled(true);
            if (mLayoutBinding.includeGameMenuButtons.shareButton != null) {
                mLayoutBinding.includeGameMenuButtons.shareButton.setVisibility(View.VISIBLE);
                mLayoutBinding.includeGameMenuButtons.shareButton.setEnabled(true);
            }
        }

        mLayoutBinding.includeGamePlayButtons.shuffleButton.setEnabled(false);
        mLayoutBinding.includeGamePlayButtons.lastWordButton.setEnabled(false);

        for (int i = 0; i < letters.length; i++) {
            letters[i].setClickable(false);
        }
        writeHighScore(high_score);

        // Zeroed before saveState so a restored timed level sees an expired clock and replays its
        // end screen.
        seconds_remaining = 0;

        mLayoutBinding.defineView.setVisibility(View.VISIBLE);

        thread_safe_high_score = high_score;

        // A score is submitted only for a signed-in user and only when the high score rose during
        // this level, e.g. from 900 at the start to 1050 now.
        if (((BaseActivity) getActivity()).userSignedIn() && prev_high_score < high_score) {
            if (timed) {
                ((BaseActivity) getActivity()).submitTimedScore(high_score);
            } else {
                ((BaseActivity) getActivity()).submitPuzzleScore(high_score);
            }
        }

        saveState();

        int prev_reward_stage;
        int[] reward_quant;
        // The reward stage comes from the default preferences. A null result from
        // Utils.showRewards means no reward; otherwise its two entries go to the host.
        prev_reward_stage = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("reward_stage", 0);
        reward_quant = Utils.showRewards(score, prev_reward_stage);

        // A retry is offered when items remain, no six-letter word was found (the test in both
        // modes), and no reward is pending. updateAfterReward repeats the offer for use after a
        // reward.
        if (MYITEMS.getRetries() > 0 && !large_word_found && !six_or_all_found() && reward_quant == null) {
            showRetry();
        }

        if (reward_quant != null && mListener != null) {
            mListener.onFragmentRewardInteraction(Actions.ACTION_REWARDS, reward_quant[0], reward_quant[1], score);
        }

        // The first level to end without a six-letter word sets the persistent "inappadvert" flag.
        if (!showInAppAdvert && !large_word_found && !six_or_all_found()) {

            showInAppAdvert = true;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor myeditor = prefs.edit();

            myeditor.putBoolean("inappadvert", true);
            myeditor.commit();

        }

    }

    // Shows the in-app advert dialog. On dismiss it reloads MYITEMS from the database, but only
    // for a user who is not signed in.
    private void showInAppAdvert() {
        InAppAdvertDialog diag = new InAppAdvertDialog(getActivity());
        diag.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (!((BaseActivity) getActivity()).userSignedIn()) {
                    DBAdapter db = ((WordMixApplication) getActivity().getApplication()).getDB();
                    MYITEMS = db.getMyItems();
                }
            }
        });
        diag.show();
    }

    // Rebuilds the board from restored state. It redraws the word list keeping found words
    // visible, replays the ended or passed screen if the level had finished, re-applies hint
    // letters, and restarts the timer of an unfinished timed level from the saved time.
    private void ReStartGame() {


        guessStatusClear();
        // restart = true keeps words already found visible instead of dashing them.
        establishColumns(true);

        if (timed) {

            // A timed level still in progress is left untouched
            if (!large_word_found && !six_or_all_found() && (seconds_remaining == 0 || levelEndedTimed) && !all_found_gameover && timed) {
                displayGuessLetters(false);
                LevelLost();
                level_was_passed = false;
                mLayoutBinding.includeGamePlayButtons.playButtonsLayout.setVisibility(View.INVISIBLE);
                mLayoutBinding.includeGamePlayButtons.guessWordButton.setEnabled(false);
                mLayoutBinding.includeGameMenuButtons.newGameButton.setVisibility(View.VISIBLE);
                mLayoutBinding.includeGameMenuButtons.newGameButton.setEnabled(true);
                if (mLayoutBinding.includeGameMenuButtons.shareButton != null) {
                    mLayoutBinding.includeGameMenuButtons.shareButton.setVisibility(View.VISIBLE);
                    mLayoutBinding.includeGameMenuButtons.shareButton.setEnabled(true);
                }
                game_over = true;
                mLayoutBinding.hintButton.setClickable(false);
                mLayoutBinding.includeGamePlayButtons.shuffleButton.setEnabled(false);
                mLayoutBinding.includeGamePlayButtons.lastWordButton.setEnabled(false);
                for (int i = 0; i < letters.length; i++) {
                    letters[i].setClickable(false);
                }
            } else if (((large_word_found || six_or_all_found()) && (seconds_remaining == 0 || levelEndedTimed)) || all_found_gameover) {
                displayGuessLetters(false);
                LevelPassed();
                level_was_passed = true;
                mLayoutBinding.includeGamePlayButtons.playButtonsLayout.setVisibility(View.INVISIBLE);
                mLayoutBinding.includeGamePlayButtons.guessWordButton.setEnabled(false);
                mLayoutBinding.includeGameMenuButtons.nextLevelButton.setVisibility(View.VISIBLE);
                mLayoutBinding.includeGameMenuButtons.nextLevelButton.setEnabled(true);
                if (mLayoutBinding.includeGameMenuButtons.shareButton != null) {
                    mLayoutBinding.includeGameMenuButtons.shareButton.setVisibility(View.VISIBLE);
                    mLayoutBinding.includeGameMenuButtons.shareButton.setEnabled(true);
                }
                mLayoutBinding.hintButton.setClickable(false);
                game_over = true;
                mLayoutBinding.includeGamePlayButtons.shuffleButton.setEnabled(false);
                mLayoutBinding.includeGamePlayButtons.lastWordButton.setEnabled(false);
                for (int i = 0; i < letters.length; i++) {
                    letters[i].setClickable(false);
                }
            }
        }

        // A puzzle level counts as over when every word is found or the player ended it. It is
        // shown as passed only if all words were found.
        if (!timed && (all_found() || levelEndedPuzzle)) {
            displayGuessLetters(false);
            mLayoutBinding.includeGamePlayButtons.guessWordButton.setEnabled(false);
            mLayoutBinding.includeGamePlayButtons.playButtonsLayout.setVisibility(View.INVISIBLE);
            if (!all_found()) {

                LevelLost();
                level_was_passed = false;
                mLayoutBinding.includeGameMenuButtons.newGameButton.setVisibility(View.VISIBLE);
                mLayoutBinding.includeGameMenuButtons.newGameButton.setEnabled(true);
                if (mLayoutBinding.includeGameMenuButtons.shareButton != null) {
                    mLayoutBinding.includeGameMenuButtons.shareButton.setVisibility(View.VISIBLE);
                    mLayoutBinding.includeGameMenuButtons.shareButton.setEnabled(true);
                }
                game_over = true;
                mLayoutBinding.hintButton.setClickable(false);

            } else {
                LevelPassed();
                level_was_passed = true;
                mLayoutBinding.includeGameMenuButtons.nextLevelButton.setVisibility(View.VISIBLE);
                mLayoutBinding.includeGameMenuButtons.nextLevelButton.setEnabled(true);
                if (mLayoutBinding.includeGameMenuButtons.shareButton != null) {
                    mLayoutBinding.includeGameMenuButtons.shareButton.setVisibility(View.VISIBLE);
                    mLayoutBinding.includeGameMenuButtons.shareButton.setEnabled(true);
                }
                game_over = true;
                mLayoutBinding.hintButton.setClickable(false);
            }
            mLayoutBinding.includeGamePlayButtons.shuffleButton.setEnabled(false);
            mLayoutBinding.includeGamePlayButtons.lastWordButton.setEnabled(false);
            for (int i = 0; i < letters.length; i++) {
                letters[i].setClickable(false);
            }
            showAllWords();

        } else if (!timed && !all_found() && !levelEndedPuzzle) {
            displayGuessLetters(true);
        }

        score_view.setText(String.valueOf(score));
        high_score_view.setText(String.valueOf(high_score));
        // saveState stores hint letters only when a hint was used with num_rounds at 0. In that
        // case all of them are re-applied here in one fillHint pass.
        if (!hint_char.equals("-")) {
            fillHint(hint_char);
        }

        if (timed) {
            mLayoutBinding.timerView.setVisibility(View.VISIBLE);
            // This resumes from the saved milliseconds, not the full time. The clock of a level
            // that is over stays still.
            counter = new MyCount(seconds_remaining, INTERVAL);
            counter.setContext(getContext());
            if (!game_over) {
                counter.start();
            }


        } else {
            mLayoutBinding.timerView.setVisibility(View.INVISIBLE);
        }
    }

    // Starts a level. getword = true (Next Level, retry, restore without data) keeps the score.
    // false (New Game, first start) also zeroes the score, the reward stage and the sharing flag.
    // Both load a fresh word set and reset the end-of-level flags.
    private void StartGame(boolean getword) {

        all_found_gameover = false;
        if (timed) {
            levelEndedTimed = false;
        } else {
            levelEndedPuzzle = false;
        }


        game_over = false;

        if (getword) {
            getNewRandomWordSet();
        } else {
            score = 0;
            score_view.setText("0");
            getNewRandomWordSet();
            hint_char = "-";

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            final SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("reward_stage", 0);
            edit.putBoolean("showsharing", false);
            edit.commit();
            showSharing = false;
        }
        game_over_view.setVisibility(View.GONE);
        displayGuessLetters(true);
        mLayoutBinding.includeGameMenuButtons.newGameButton.setVisibility(View.GONE);
        mLayoutBinding.includeGameMenuButtons.newGameButton.setEnabled(false);
        mLayoutBinding.includeGameMenuButtons.nextLevelButton.setVisibility(View.GONE);
        mLayoutBinding.includeGameMenuButtons.nextLevelButton.setEnabled(false);
        if (mLayoutBinding.includeGameMenuButtons.shareButton != null) {
            mLayoutBinding.includeGameMenuButtons.shareButton.setVisibility(View.GONE);
            mLayoutBinding.includeGameMenuButtons.shareButton.setEnabled(false);
        }
        mLayoutBinding.includeGamePlayButtons.playButtonsLayout.setVisibility(View.VISIBLE);
        mLayoutBinding.includeGamePlayButtons.guessWordButton.setEnabled(true);
        mLayoutBinding.includeGamePlayButtons.shuffleButton.setEnabled(true);
        mLayoutBinding.includeGamePlayButtons.lastWordButton.setEnabled(true);
        mLayoutBinding.hintButton.setClickable(true);

        // The hint is re-enabled and its state reset when no hint was used, when num_rounds is a
        // multiple of HINT_INTERVAL (0 included), or when any hint items remain. Example: a free
        // hint used, no items, then passes raise num_rounds 1 to 4 with the hint disabled; at 5 it
        // is enabled and num_rounds returns to 0.
        if (hint_clicked == false || num_rounds % HINT_INTERVAL == 0 || MYITEMS.getHints() != 0) {
            num_rounds = 0;
            mLayoutBinding.hintButton.setEnabled(true);
            hint_clicked = false;
            hint_char = "-";
        } else {
            mLayoutBinding.hintButton.setEnabled(false);
            hint_char = "-";

        }

        guessStatusClear();
        // Snapshots the high score for GameOver's submit test and resets the pass result and clock
        // for the new level.
        prev_high_score = high_score;
        level_was_passed = null;
        seconds_remaining = MAXTIME;

        // Saves the fresh level at once, so a restore right after does not bring back the previous
        // one.
        saveState();

        // A counter is created in both modes, but its context is set and it is started only in
        // timed mode. MyCount.onFinish does nothing without a context.
        counter = new MyCount(MAXTIME, INTERVAL);
        if (timed) {
            counter.setContext(getContext());
            counter.start();


        }

    }

    // Timed and puzzle modes keep separate high scores under their own keys.
    private long readHighScore() {
        long myscore;
        if (timed) {
            myscore = settings.getLong("high_score_timed", 0);

        } else {
            myscore = settings.getLong("high_score_puzzle", 0);
        }
        return myscore;
    }

    private void writeHighScore(long value) {
        if (timed) {
            editor.putLong("high_score_timed", value);
        } else {
            editor.putLong("high_score_puzzle", value);
        }
        editor.commit();
    }

    // Encodes flags one character each, '+' for true and '-' for false, e.g. {true,false,true}
    // gives "+-+". A null array gives "".
    private String ArrayToString(boolean[] arr) {
        String ret;
        if (arr == null) {
            ret = "";

        } else {

            ret = "";

            for (int i = 0; i < arr.length; i++) {
                if (arr[i]) {
                    ret = ret + "+";
                } else {
                    ret = ret + "-";
                }
            }
        }

        return ret;
    }

    // Joins entries with no separator, e.g. {"S","T","A"} gives "STA". Restore splits it back one
    // character per entry, which works because each entry is a single letter.
    private String ArrayToString(String[] arr) {

        String ret;
        if (arr == null) {
            ret = "";

        } else {

            ret = "";
            for (int i = 0; i < arr.length; i++) {
                ret = ret + arr[i];
            }
        }
        return ret;

    }

    // Writes each button's text, or "-" for a blank button, e.g. "S-A". Restore treats '-' as an
    // empty button.
    private String ArrayToString(Button[] arr) {

        String ret;
        if (arr == null) {
            ret = "";

        } else {

            ret = "";
            for (int i = 0; i < arr.length; i++) {
                if (arr[i].getText().length() > 0) {
                    ret = ret + arr[i].getText().toString();
                } else {
                    ret = ret + "-";
                }
            }


        }

        return ret;

    }

    // Comma-joins the words, e.g. [ATE, EAT] gives "ATE,EAT". They contain no commas because they
    // came from a comma split.
    private String ArrayToString(ArrayList<String> arr) {

        String ret;
        if (arr == null) {
            ret = "";

        } else {

            ret = "";
            for (int i = 0; i < arr.size(); i++) {
                if (i == 0) {
                    ret += arr.get(i);
                } else {
                    ret += "," + arr.get(i);
                }
            }

        }

        return ret;

    }

    // 1 maps to true; any other value maps to false.
    private boolean intToBoolean(int i) {

        return i == 1 ? true : false;

    }

    // Converts a flag to the 1/0 form the database state row uses.
    private int booleanToInt(boolean b) {

        return b ? 1 : 0;

    }

    // Restores the saved level of the current mode from settings. If that slot has no word list,
    // only the scores are loaded and the database save in pullSaveFromDB is tried instead. A slot
    // with an empty list starts a new level. Otherwise flags, buttons and words are rebuilt and
    // ReStartGame redraws the level.
    private void restoreState() {

        if (timed) {

            if (settings.getString("master_list_timed", "").equals("")) {
                score = settings.getLong("score_timed", 0);
                high_score = settings.getLong("high_score_timed", 0);
                score_view.setText(String.valueOf(score));
                high_score_view.setText(String.valueOf(high_score));
                pullSaveFromDB();
                return;
            }

        } else {

            if (settings.getString("master_list_puzzle", "").equals("")) {
                score = settings.getLong("score_puzzle", 0);
                high_score = settings.getLong("high_score_puzzle", 0);
                score_view.setText(String.valueOf(score));
                high_score_view.setText(String.valueOf(high_score));
                pullSaveFromDB();
                return;
            }

        }

        String letters_empty_ss, guess_empty_ss, word_chars_ss, letters_ss, guess_letters_ss, possible_list_ss, possible_found_ss;
        if (timed) {

            total_words_found = settings.getInt("total_words_found_timed", 0);
            letters_empty_ss = settings.getString("letters_empty_timed", "");
            guess_empty_ss = settings.getString("guess_empty_timed", "");
            word_chars_ss = settings.getString("word_chars_timed", "");
            letters_ss = settings.getString("letters_timed", "");
            guess_letters_ss = settings.getString("guess_letters_timed", "");
            possible_list_ss = settings.getString("master_list_timed", "");
            possible_found_ss = settings.getString("possible_found_timed", "");
            // 120000 ms, two minutes, is used when no time was saved.
            seconds_remaining = settings.getLong("seconds_remaining_timed", 120000);
            num_rounds = settings.getInt("num_rounds_timed", 0);
            hint_clicked = settings.getBoolean("hint_clicked_timed", false);
            // timed itself is overwritten from the slot, with the mode's own value as the default.
            timed = settings.getBoolean("timed_timed", true);
            score = settings.getLong("score_timed", 0);
            high_score = settings.getLong("high_score_timed", 0);
            large_word_found = settings.getBoolean("large_word_found_timed", false);
            all_found_gameover = settings.getBoolean("all_found_gameover_timed", false);
            hint_char = settings.getString("hint_char_timed", "-");

            levelEndedTimed = settings.getBoolean("level_ended_timed", false);
        } else {

            total_words_found = settings.getInt("total_words_found_puzzle", 0);
            letters_empty_ss = settings.getString("letters_empty_puzzle", "");
            guess_empty_ss = settings.getString("guess_empty_puzzle", "");
            word_chars_ss = settings.getString("word_chars_puzzle", "");
            letters_ss = settings.getString("letters_puzzle", "");
            guess_letters_ss = settings.getString("guess_letters_puzzle", "");
            possible_list_ss = settings.getString("master_list_puzzle", "");
            possible_found_ss = settings.getString("possible_found_puzzle", "");
            seconds_remaining = settings.getLong("seconds_remaining_puzzle", 120000);
            num_rounds = settings.getInt("num_rounds_puzzle", 0);
            hint_clicked = settings.getBoolean("hint_clicked_puzzle", false);
            timed = settings.getBoolean("timed_puzzle", false);
            score = settings.getLong("score_puzzle", 0);
            high_score = settings.getLong("high_score_puzzle", 0);
            large_word_found = settings.getBoolean("large_word_found_puzzle", false);
            all_found_gameover = settings.getBoolean("all_found_gameover_puzzle", false);
            hint_char = settings.getString("hint_char_puzzle", "-");
            levelEndedPuzzle = settings.getBoolean("level_ended_puzzle", false);
        }

        // An empty saved list cannot be redrawn, so a new level starts keeping the score.
        if (possible_list_ss.length() == 0) {
            StartGame(true);
        } else {

            // A '+' marks a source button whose letter is in a slot, so the button is made
            // unclickable.
            char[] le_arr = letters_empty_ss.toCharArray();
            for (int i = 0; i < le_arr.length; i++) {
                if (le_arr[i] == '+') {
                    letters_empty[i] = true;
                    letters[i].setClickable(false);
                } else {
                    letters_empty[i] = false;
                    letters[i].setClickable(true);
                }
            }

            char[] ge_arr = guess_empty_ss.toCharArray();
            for (int i = 0; i < ge_arr.length; i++) {
                if (ge_arr[i] == '+') {
                    guess_empty[i] = true;
                } else {
                    guess_empty[i] = false;
                }
            }

            // One character per letter, matching ArrayToString(String[]).
            char[] wc_arr = word_chars_ss.toCharArray();
            for (int i = 0; i < wc_arr.length; i++) {
                word_chars[i] = Character.toString(wc_arr[i]);
            }

            char[] let_arr = letters_ss.toCharArray();

            // Button texts come from the saved text, where '-' means blank.
            for (int i = 0; i < let_arr.length; i++) {
                Button b = letters[i];
                if (let_arr[i] != '-') {
                    b.setText(Character.toString(let_arr[i]));
                    b.setBackgroundResource(R.drawable.default_circle_button);
                } else {
                    b.setText("");
                    b.setBackgroundResource(R.drawable.blank_ring5);
                }
            }

            char[] g_arr = guess_letters_ss.toCharArray();

            for (int i = 0; i < g_arr.length; i++) {
                Button b = guess_letters[i];
                if (g_arr[i] != '-') {
                    b.setText(Character.toString(g_arr[i]));
                    b.setBackgroundResource(R.drawable.default_circle_button);
                } else {
                    b.setText("");
                    b.setBackgroundResource(R.drawable.blank_ring5);
                }
            }


            // The saved words are already upper case, so they are added back unchanged.
            String[] pl_arr = possible_list_ss.split(",");

            possible_list = new ArrayList<>();
            for (int i = 0; i < pl_arr.length; i++) {
                possible_list.add(pl_arr[i]);
            }

            // Any character other than '-' restores a word as found.
            possible_found = new boolean[possible_list.size()];
            char[] pf_arr = possible_found_ss.toCharArray();

            for (int i = 0; i < pf_arr.length; i++) {
                if (pf_arr[i] == '-') {
                    possible_found[i] = false;
                } else {
                    possible_found[i] = true;
                }

            }
            // A free hint already used with no items left keeps the hint button disabled after
            // restore.
            if (hint_clicked && MYITEMS.getHints() == 0) {
                mLayoutBinding.hintButton.setEnabled(false);
            }

            prev_high_score = high_score;

            ReStartGame();
        }

    }

    // Fallback restore from a database row for the current mode, with timed passed as 1 or 0.
    // Columns 1 to 17 are read in a fixed order holding the same fields and encodings as
    // saveState; column 0 is not read. Without a row, a new level starts keeping the score.
    private void pullSaveFromDB() {
        Cursor c;
        String letters_empty_ss, guess_empty_ss, word_chars_ss, letters_ss, guess_letters_ss, possible_list_ss, possible_found_ss;
        DBAdapter db;

        // Opens its own DBAdapter rather than the application's shared one, and closes it on both
        // paths.
        db = new DBAdapter(getActivity());
        db.open();

        c = db.getState(booleanToInt(timed));

        if (c != null && c.moveToFirst()) {

            total_words_found = c.getInt(1);
            letters_empty_ss = c.getString(2);

            char[] le_arr = letters_empty_ss.toCharArray();
            for (int i = 0; i < le_arr.length; i++) {
                if (le_arr[i] == '+') {
                    letters_empty[i] = true;
                    letters[i].setClickable(false);
                } else {
                    letters_empty[i] = false;
                    letters[i].setClickable(true);
                }
            }

            guess_empty_ss = c.getString(3);
            char[] ge_arr = guess_empty_ss.toCharArray();
            for (int i = 0; i < ge_arr.length; i++) {
                if (ge_arr[i] == '+') {
                    guess_empty[i] = true;
                } else {
                    guess_empty[i] = false;
                }
            }

            word_chars_ss = c.getString(4);
            char[] wc_arr = word_chars_ss.toCharArray();
            for (int i = 0; i < wc_arr.length; i++) {
                word_chars[i] = Character.toString(wc_arr[i]);
            }

            letters_ss = c.getString(5);

            char[] let_arr = letters_ss.toCharArray();

            for (int i = 0; i < let_arr.length; i++) {
                Button b = letters[i];
                if (let_arr[i] != '-') {
                    b.setText(Character.toString(let_arr[i]));
                    b.setBackgroundResource(R.drawable.default_circle_button);
                } else {
                    b.setText("");
                    b.setBackgroundResource(R.drawable.blank_ring5);
                }
            }

            guess_letters_ss = c.getString(6);

            char[] g_arr = guess_letters_ss.toCharArray();

            for (int i = 0; i < g_arr.length; i++) {
                Button b = guess_letters[i];
                if (g_arr[i] != '-') {
                    b.setText(Character.toString(g_arr[i]));
                    b.setBackgroundResource(R.drawable.default_circle_button);
                } else {
                    b.setText("");
                    b.setBackgroundResource(R.drawable.blank_ring5);
                }
            }


            possible_list_ss = c.getString(7);

            String[] pl_arr = possible_list_ss.split(",");

            possible_list = new ArrayList<>();
            for (int i = 0; i < pl_arr.length; i++) {
                possible_list.add(pl_arr[i]);
            }

            possible_found_ss = c.getString(8);

            possible_found = new boolean[possible_list.size()];
            char[] pf_arr = possible_found_ss.toCharArray();

            for (int i = 0; i < pf_arr.length; i++) {

                if (pf_arr[i] == '-') {
                    possible_found[i] = false;
                } else {
                    possible_found[i] = true;
                }

            }

            seconds_remaining = c.getLong(9);
            num_rounds = c.getInt(10);
            hint_clicked = intToBoolean(c.getInt(11));
            if (hint_clicked && MYITEMS.getHints() == 0) {
                mLayoutBinding.hintButton.setEnabled(false);
            }

            // Like restoreState, this overwrites timed with the saved value.
            timed = intToBoolean(c.getInt(12));
            score = c.getLong(13);
            high_score = c.getLong(14);

            prev_high_score = high_score;

            large_word_found = intToBoolean(c.getInt(15));
            all_found_gameover = intToBoolean(c.getInt(16));
            hint_char = c.getString(17);
            c.close();

            ReStartGame();

            if (c != null) {
                c.close();
            }

            db.close();

        } else {

            if (c != null) {
                c.close();
            }

            db.close();

            StartGame(true);

        }

    }

    // Serializes the level into the current mode's keys in settings, using the ArrayToString
    // encodings that restoreState decodes. hint_char is stored only when a hint was used and
    // num_rounds is 0; otherwise "-". Example: six letters with slot 1 in use give letters_empty
    // "-+----" and letters "S-APLE".
    private void saveState() {

        String letters_empty_ss, guess_empty_ss, word_chars_ss, letters_ss, guess_letters_ss, master_list_ss, possible_found_ss, hint_char_ss;

        letters_empty_ss = ArrayToString(letters_empty);
        guess_empty_ss = ArrayToString(guess_empty);
        word_chars_ss = ArrayToString(word_chars);
        letters_ss = ArrayToString(letters);
        guess_letters_ss = ArrayToString(guess_letters);

        master_list_ss = ArrayToString(possible_list);

        possible_found_ss = ArrayToString(possible_found);


        hint_char_ss = "-";

        if (hint_clicked && num_rounds == 0) {
            hint_char_ss = hint_char;
        }

        if (timed) {
            editor.putString("letters_empty_timed", letters_empty_ss);
            editor.putString("guess_empty_timed", guess_empty_ss);
            editor.putString("word_chars_timed", word_chars_ss);
            editor.putString("letters_timed", letters_ss);
            editor.putString("guess_letters_timed", guess_letters_ss);
            editor.putString("master_list_timed", master_list_ss);
            editor.putString("possible_found_timed", possible_found_ss);

            editor.putBoolean("timed_timed", timed);
            // The level-complete key holds the same value as large_word_found.
            editor.putBoolean("level_complete_timed", large_word_found);
            editor.putBoolean("large_word_found_timed", large_word_found);
            editor.putBoolean("all_found_gameover_timed", all_found_gameover);
            editor.putBoolean("hint_clicked_timed", hint_clicked);
            editor.putString("hint_char_timed", hint_char_ss);
            editor.putInt("total_words_found_timed", total_words_found);
            editor.putLong("seconds_remaining_timed", seconds_remaining);
            editor.putInt("num_rounds_timed", num_rounds);
            editor.putLong("score_timed", score);
            editor.putLong("high_score_timed", high_score);
            editor.putBoolean("resume_timed", true);
            editor.putBoolean("level_ended_timed", levelEndedTimed);
        } else {
            editor.putString("letters_empty_puzzle", letters_empty_ss);
            editor.putString("guess_empty_puzzle", guess_empty_ss);
            editor.putString("word_chars_puzzle", word_chars_ss);
            editor.putString("letters_puzzle", letters_ss);
            editor.putString("guess_letters_puzzle", guess_letters_ss);
            editor.putString("master_list_puzzle", master_list_ss);
            editor.putString("possible_found_puzzle", possible_found_ss);

            editor.putBoolean("timed_puzzle", timed);
            editor.putBoolean("level_complete_puzzle", large_word_found);
            editor.putBoolean("large_word_found_puzzle", large_word_found);
            editor.putBoolean("all_found_gameover_puzzle", all_found_gameover);
            editor.putString("hint_char_puzzle", hint_char_ss);
            editor.putBoolean("hint_clicked_puzzle", hint_clicked);
            editor.putInt("total_words_found_puzzle", total_words_found);
            editor.putLong("seconds_remaining_puzzle", seconds_remaining);
            editor.putInt("num_rounds_puzzle", num_rounds);
            editor.putLong("score_puzzle", score);
            editor.putLong("high_score_puzzle", high_score);
            editor.putBoolean("resume_puzzle", true);
            editor.putBoolean("level_ended_puzzle", levelEndedPuzzle);
        }

        // Each save is stamped with the current wall-clock time under "updated_at".
        long timestamp = System.currentTimeMillis();
        editor.putLong("updated_at", timestamp);

        // commit writes synchronously, so the save is on disk before onPause continues.
        editor.commit();

    }

    // Reloads the owned item counts from the application's shared database.
    private void updateMyItems() {

        DBAdapter db = ((WordMixApplication) getActivity().getApplication()).getDB();

        MYITEMS = db.getMyItems();

    }

    // Index of the first blanked source button, or -1 when every button shows a letter.
    private int findEmptySlot() {
        for (int i = 0; i < letters_empty.length; i++) {
            if (letters_empty[i]) {
                return i;

            }
        }
        return -1;
    }

    // Finds the button by equals among the source buttons; -1 for any other button.
    private int findLetterLoc(Button b) {
        for (int i = 0; i < letters.length; i++) {
            if (b.equals(letters[i])) {
                return i;

            }
        }
        return -1;
    }

    private int findGuessLoc(Button b) {
        for (int i = 0; i < guess_letters.length; i++) {
            if (b.equals(guess_letters[i])) {
                return i;

            }
        }
        return -1;
    }

    // First free slot from the left, or -1 when all six are filled.
    private int findGuessLoc() {
        for (int i = 0; i < guess_empty.length; i++) {
            if (!guess_empty[i]) {
                return i;

            }
        }
        return -1;
    }

    // Index of the last filled guess slot, -1 if none is filled
    private int findLastGuessLoc() {

        for (int i = 0; i < guess_empty.length; i++) {
            if (!guess_empty[i]) {
                return i - 1;

            }
        }
        return guess_empty.length - 1;
    }

    // Public entry point for the host after a reward. It reloads the items and offers a retry
    // under the same rule GameOver uses.
    public void updateAfterReward() {
        DBAdapter db = ((WordMixApplication) getActivity().getApplication()).getDB();
        MYITEMS = db.getMyItems();
        if (MYITEMS.getRetries() > 0 && !large_word_found && !six_or_all_found()) {
            showRetry();
        }

    }

    // Orders shorter words first and breaks ties with String.compareTo. For example, TEA sorts
    // before ATES, and ATE before EAT. This puts the longest word last for getNewRandomWordSet.
    private class byLengthAlpha implements Comparator {
        @Override
        public int compare(Object one, Object two) {

            String sone = (String) one;
            String stwo = (String) two;

            if (sone.length() < stwo.length()) {
                return -1;
            } else if (sone.length() > stwo.length()) {
                return 1;
            } else {
                return sone.compareTo(stwo);
            }

        }
    }

}
