/*
 * Runs a six-letter word-finding game. A random word set comes from the Dawg, the longest word's
 * letters are shuffled onto six tile buttons, and the player moves tiles into six guess slots and
 * submits, which reveals matching dashed words in a table and scores them by length. Timed play
 * runs a MyCount countdown, while puzzle play has no clock. onCreate builds the views through
 * doCreate, onResume either calls StartGame(false) or restores a saved game through restoreState
 * or pullSaveFromDB and ReStartGame, and onPause saves state under mode-specific preference keys.
 * GameOver passes a level when a six-letter word is found, then may offer retries, rewards or an
 * advert dialog.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quariro.lib.anagrammer.Dawg;
import com.quariro.wordmix.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Set;

/**
 * Game state lives in fields shared by the listeners, timers and lifecycle methods. saveState and
 * restoreState copy most of it to preference keys ending in _timed or _puzzle, so each mode keeps
 * its own game and high score.
 */
public class WordMixGame extends BaseActivity {
	private Dawg dawg;
	private AdHandler adHandler;
	/**
	 * Tick period in milliseconds for both the level countdown and the guess-status timer.
	 */
	private static final int INTERVAL = 1000;
	private MyCount counter;
	private MyGuessCount guess_status_counter;
	/**
	 * Points per word length, filled in doCreate with 50, 100, 150 and 200 for lengths 3 to 6.
	 * Lookups use the revealed word's length, so every word length a set can contain needs an
	 * entry.
	 */
	private HashMap<Integer, Integer> SCORING;
	private static final int SMALL_SCREEN_X = 240;
	private static final int SMALL_SCREEN_Y = 320;
	private static final int LONG_SCREEN_X = 480;
	private static final int LONG_SCREEN_Y = 854;
	private static final int LONG_SCREEN_Y2 = 800;
	/**
	 * onResume starts or restores a game only while this stays false.
	 */
	private boolean closing_down = false;
	private TextView score_view;
	private long score;
	private long high_score;
	private TextView high_score_view;
	private TextView guess_status_view;
	private SharedPreferences settings;
	private SharedPreferences.Editor editor;
	private static final String PREFS_NAME = "prefsFileWML";
	private static final String PUZZLE_FEINT = "544284";
	private static final String TWOMIN_FEINT = "541284";
	private static final String OVERALL_FEINT = "541274";
	/**
	 * StartGame keeps a used hint disabled until the passed-round count is a multiple of this.
	 * With a hint used and no hint items, rounds 1 to 4 stay disabled, and round 5 re-enables the
	 * hint and resets the count.
	 */
	private static final int HINT_INTERVAL = 5;
	private String HS_FILE;
	private String hint_char;
	private int num_rounds;
	private static final String TAG = "myactivity";
	/**
	 * Holds the milliseconds left on the countdown, copied from each MyCount tick. GameOver sets
	 * it to 0, and ReStartGame reads that as a finished timed level.
	 */
	private long seconds_remaining;
	private ArrayList<String> master_list;
	/**
	 * Set when a hint is taken. Together with num_rounds and the hint item count, it decides in
	 * StartGame whether the hint button stays disabled.
	 */
	private boolean hint_clicked;
	private ArrayList<String> possible_list;
	/**
	 * Parallel to possible_list by index: entry i is true once word i has been guessed or fully
	 * revealed by hints.
	 */
	private boolean[] possible_found;
	/**
	 * Maps each word of the set to the TextView showing it, either as dashes or spelled out.
	 * establishColumns rebuilds it.
	 */
	private HashMap<String, TextView> dash_map;
	private static final int TIMER_LOW = 1;
	private static final int WRONG_SOUND = 2;
	private static final int CORRECT_SOUND = 3;
	private static final int SUCCESS_SOUND = 4;
	private static final int SHUFFLE_SOUND = 5;
	private SoundManager soundManager;
	/**
	 * The six tile letters in button order. Shuffling and refreshButtons write this order onto the
	 * letter buttons.
	 */
	private String[] word_chars;
	private boolean starting = false;
	private boolean resumed = false;
	private Button[] letters;
	/**
	 * True at index i when letter button i has given its tile to a guess slot and shows empty.
	 */
	private boolean[] letters_empty;
	private Button[] guess_letters;
	/**
	 * True at index i when guess slot i holds a letter. findGuessLoc() returns the first false
	 * entry as the next free slot, so slots fill left to right.
	 */
	private boolean[] guess_empty;
	private boolean all_found_gameover;
	private boolean large_word_found;
	private TextView game_over_view;
	private String guess;
	private String last_guess;
	private Random rand;
	private int total_words_found;
	private boolean timed;
	private String dictionary_pref;
	private String leader_name;
	private boolean soundon;
	private static final String URL = "http://dictionary.reference.com/browse/";
	/**
	 * Rows per word column for each screen class. onResume copies one of them into COLUMNLENGTH
	 * for establishColumns.
	 */
	private static final int COLUMNLENGTH_LANDSCAPE = 6;
	private static final int COLUMNLENGTH_LANDSCAPE_LARGE = 6;
	private static final int COLUMNLENGTH_PORTRAIT = 9;
	private static final int COLUMNLENGTH_PORTRAIT_LARGE = 13;
	/**
	 * Milliseconds the Correct or Wrong status stays before MyGuessCount clears it.
	 */
	private static final int STAT_TIME = 2000;
	private boolean COLUMNSMALL = false;
	/**
	 * Row count used by establishColumns: a word column holds at most this many words before the
	 * words wrap into the next column.
	 */
	private int COLUMNLENGTH = COLUMNLENGTH_PORTRAIT;
	/**
	 * Level length in milliseconds. getPrefs overwrites this default from the minutes preference.
	 */
	private int MAXTIME = 2 * 60000;
	private MyItems MYITEMS;
	private boolean game_over = false;
	private long prev_high_score = 0;
	/**
	 * Null while a level is in play. GameOver and ReStartGame set it to whether the level was
	 * passed.
	 */
	private Boolean level_was_passed = null;
	private long thread_safe_high_score = 0;
	private boolean showInAppAdvert = false;
	private boolean showSharing = false;
	private FirebaseAnalytics analytics;

	/**
	 * Reads the settings from the default preferences each time it runs (doCreate, onStart and
	 * onResume), so preference changes take effect on return to the game. The time preference is
	 * whole minutes as text: "3" gives MAXTIME 180000, and a non-numeric value makes parseInt
	 * throw NumberFormatException.
	 */
	private void getPrefs() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		this.soundon = prefs.getBoolean("soundPref", true);
		this.dictionary_pref = prefs.getString("dictionaryPref", "easy");
		// A stored value of "ospd" is read as "standard" for the dictionary lookup in doCreate.
		if (this.dictionary_pref.equals("ospd")) {
			this.dictionary_pref = "standard";
		}
		String timePreference = prefs.getString("timePref", "2");
		int mytime = Integer.parseInt(timePreference);
		this.MAXTIME = 60000 * mytime;
		this.leader_name = prefs.getString("leader_namePref", "Anonymous");
		this.total_words_found = prefs.getInt("total_words_found", 0);
		this.showInAppAdvert = prefs.getBoolean("inappadvert", false);
		this.showSharing = prefs.getBoolean("showsharing", false);
	}

	/**
	 * Request 2 returns from the definition screen opened by lookupWordClickListener. An OK result
	 * rebuilds the sound manager when sound is on and none exists. Request 1001 returns from
	 * ShareActivity and, whatever its result code, records that sharing was shown.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			if (soundon && soundManager == null) {
				soundManager = new SoundManager();
				soundManager.initSounds(getBaseContext());
				soundManager.addSound(TIMER_LOW, R.raw.timer_low);
				soundManager.addSound(WRONG_SOUND, R.raw.wrong);
				soundManager.addSound(CORRECT_SOUND, R.raw.correct);
				soundManager.addSound(SUCCESS_SOUND, R.raw.success);
				soundManager.addSound(SHUFFLE_SOUND, R.raw.shuffle);
			}
		} else if (requestCode == 1001) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor edit = prefs.edit();
			showSharing = true;
			edit.putBoolean("showsharing", showSharing);
			edit.commit();
		}
	}

	/**
	 * Confirmation dialog for ending a timed level. End Level sets time_level_ended so a later
	 * restore shows the level as over, and it cancels the countdown before GameOver so
	 * MyCount.onFinish cannot run GameOver a second time. Main Menu stops the clock and sounds and
	 * finishes with the statesaved and timed extras, after which onPause saves the game for
	 * resuming.
	 */
	private void endgameAlert() {
		new AlertDialog.Builder(this)
				.setMessage(
						"Are you sure you want to end this level? You may resume your game if you press Main Menu.")
				.setCancelable(false)
				.setPositiveButton("End Level", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						editor.putBoolean("time_level_ended", true);
						editor.commit();
						if (counter != null) {
							counter.cancel();
						}
						GameOver();
					}
				})
				.setNeutralButton("Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						if (counter != null) {
							counter.cancel();
							counter = null;
						}
						if (soundon && soundManager != null) {
							soundManager.release();
							soundManager = null;
						}
						Intent myintent = new Intent();
						myintent.putExtra("statesaved", true);
						myintent.putExtra("timed", timed);
						setResult(Activity.RESULT_OK, myintent);
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Puzzle-mode counterpart of endgameAlert, setting puzzle_level_ended instead. End Level
	 * cancels no timer because StartGame starts the countdown only in timed mode.
	 */
	private void endLevelAlert() {
		new AlertDialog.Builder(this)
				.setMessage(
						"Are you sure you want to end this level? You may resume you game if you press Main Menu.")
				.setCancelable(false)
				.setPositiveButton("End Level", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						editor.putBoolean("puzzle_level_ended", true);
						editor.commit();
						GameOver();
					}
				})
				.setNeutralButton("Main Menu", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						if (counter != null) {
							counter.cancel();
							counter = null;
						}
						if (soundon && soundManager != null) {
							soundManager.release();
							soundManager = null;
						}
						Intent myintent = new Intent();
						myintent.putExtra("statesaved", true);
						myintent.putExtra("timed", timed);
						setResult(Activity.RESULT_OK, myintent);
						finish();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				}).show();
	}

	/**
	 * Routes the end button to the confirmation dialog for the current mode.
	 */
	private OnClickListener endClickListener = new OnClickListener() {
		public void onClick(final View v) {
			if (timed) {
				endgameAlert();
			} else {
				endLevelAlert();
			}
		}
	};

	/**
	 * Each letter tile sends its button to insertGuessedLetter, which moves the letter into the
	 * next free guess slot.
	 */
	private OnClickListener letterClickListener = new OnClickListener() {
		public void onClick(final View v) {
			Button button = (Button) v;
			insertGuessedLetter(button);
		}
	};

	/**
	 * Word views get this listener only after showAllWords. The tapped word goes to
	 * WordMixDefinition, and the result comes back to onActivityResult under request code 2.
	 */
	private OnClickListener lookupWordClickListener = new OnClickListener() {
		public void onClick(final View v) {
			TextView text = (TextView) v;
			Intent myIntent = new Intent(v.getContext(), WordMixDefinition.class);
			myIntent.putExtra("word", text.getText());
			startActivityForResult(myIntent, 2);
		}
	};

	/**
	 * Tapping a guess slot tries to return its letter, but removeGuessedLetter accepts only the
	 * last filled slot.
	 */
	private OnClickListener guessClickListener = new OnClickListener() {
		public void onClick(final View v) {
			Button button = (Button) v;
			removeGuessedLetter(button);
		}
	};

	/**
	 * clearGuess runs first so all six letters are back on the letter buttons. The buttons are
	 * then rewritten from word_chars, so the shuffled order replaces whatever order clearGuess
	 * left. Each index swaps with a random index drawn from a fresh Random.
	 */
	private OnClickListener shuffleClickListener = new OnClickListener() {
		public void onClick(final View v) {
			clearGuess();
			if (soundon && soundManager != null) {
				soundManager.playSound(SHUFFLE_SOUND);
			}
			Random rand = new Random();
			int i;
			for (i = 0; i < word_chars.length; i++) {
				int rloc = rand.nextInt(word_chars.length);
				String temp = word_chars[i];
				word_chars[i] = word_chars[rloc];
				word_chars[rloc] = temp;
			}
			for (i = 0; i < word_chars.length; i++) {
				Button button = letters[i];
				button.setText(word_chars[i]);
			}
		}
	};

	/**
	 * Starts a new game. StartGame(false) resets the score, hint letters, reward stage and sharing
	 * flag.
	 */
	private OnClickListener newGameClickListener = new OnClickListener() {
		public void onClick(final View v) {
			StartGame(false);
		}
	};

	/**
	 * Passing true loads a new word set while keeping the score, the round count and the reward
	 * stage.
	 */
	private OnClickListener nextLevelClickListener = new OnClickListener() {
		public void onClick(final View v) {
			StartGame(true);
		}
	};

	private OnClickListener trophyClickListener = new OnClickListener() {
		public void onClick(final View v) {
			AchievementsDialog ad = new AchievementsDialog(WordMixGame.this);
			ad.show();
		}
	};

	/**
	 * Builds the guess from the filled slots left to right, keeps it for the last-word button, and
	 * looks it up in dash_map. A word already found is ignored with no sound or status. Any other
	 * unknown, non-empty guess counts as wrong, and an empty guess does nothing. clearGuess runs
	 * in every case.
	 */
	private OnClickListener guessWordClickListener = new OnClickListener() {
		public void onClick(final View v) {
			String myguess = "";
			for (int i = 0; i < guess_letters.length; i++) {
				if (guess_letters[i].getText().length() > 0) {
					myguess += guess_letters[i].getText().toString();
				}
			}
			last_guess = myguess;
			if (dash_map.containsKey(myguess)) {
				if (!possible_found[possible_list.indexOf(myguess)]) {
					TextView myview = dash_map.get(myguess);
					myview.setText(myguess);
					possible_found[possible_list.indexOf(myguess)] = true;
					// myview now holds the guess, so its length picks the points: "RATE" adds
					// SCORING.get(4) = 100.
					score += SCORING.get(myview.length());

					// A six-letter word sets large_word_found, which on its own makes GameOver
					// treat the level as passed.
					if (myguess.length() == 6) {
						large_word_found = true;
						if (soundon && soundManager != null) {
							soundManager.playSound(SUCCESS_SOUND);
						}
					} else if (soundon && soundManager != null) {
						soundManager.playSound(CORRECT_SOUND);
					}
					guessStatusCorrect();
					score_view.setText(String.valueOf(score));
					checkHighScore();
					// Finding the last word ends the level at once. Both timers stop first so
					// neither fires on the finished level.
					if (allFound()) {
						counter.cancel();
						guess_status_counter.cancel();
						all_found_gameover = true;
						GameOver();
					}
				}
			} else {
				if (myguess.length() > 0) {
					if (soundon && soundManager != null) {
						soundManager.playSound(WRONG_SOUND);
					}
					guessStatusWrong();
				}
			}
			clearGuess();
		}
	};

	/**
	 * Replays last_guess by taking, for each character, the first letter button that still shows
	 * that letter. insertGuessedLetter empties the chosen button, so a repeated letter such as the
	 * two E's of "TEE" picks two different buttons. A character with no remaining tile is skipped.
	 */
	private OnClickListener lastWordClickListener = new OnClickListener() {
		public void onClick(final View v) {
			clearGuess();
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

	/**
	 * Acts only while the level is running and either no hint items remain or the number of
	 * distinct hinted letters differs from the number of distinct tile letters. A hint_char of "-"
	 * marks that no hint was taken yet and is cleared before use.
	 */
	private OnClickListener hintClickListener = new OnClickListener() {
		public void onClick(final View v) {
			Button hint_button = (Button) findViewById(R.id.hint_button);
			if (!game_over && (MYITEMS.getHints() <= 0
					|| uniqueLetters(hint_char) != uniqueLetters(word_chars))) {
				if (MYITEMS.getHints() > 0) {
					if (hint_char.equals("-")) {
						hint_char = "";
					}
					// The first hint in a level costs nothing: a hint item is used from the
					// database only when hint_char already holds a letter.
					if (hint_char.length() > 0) {
						DBAdapter db = ((WordMixApplication) getApplication()).getDB();
						MYITEMS.useHint(db);
					}
					hint_clicked = true;
					// pick a letter that has not been hinted yet
					String letter = word_chars[rand.nextInt(word_chars.length)];
					// Draws again until a letter not already in hint_char comes up.
					while (hint_char.contains(letter)) {
						letter = word_chars[rand.nextInt(word_chars.length)];
					}
					hint_char += letter;
					fillHint(letter);
				} else {
					// no hints left: give one letter and disable the button
					if (hint_char.equals("-")) {
						hint_char = "";
					}
					hint_button.setEnabled(false);
					hint_clicked = true;
					// Without items the drawn letter may repeat an earlier hint. The disabled
					// button blocks further hints until StartGame enables it again.
					String letter = word_chars[rand.nextInt(word_chars.length)];
					hint_char += letter;
					fillHint(letter);
				}
			}
		}
	};

	/**
	 * Single-hint variant that reveals one random letter, replaces hint_char with it and disables
	 * the button, without consulting hint items.
	 */
	private OnClickListener hintClickListener_old = new OnClickListener() {
		public void onClick(final View v) {
			Button hint_button = (Button) findViewById(R.id.hint_button);
			if (!game_over) {
				hint_button.setEnabled(false);
				hint_clicked = true;
				String letter = word_chars[rand.nextInt(word_chars.length)];
				hint_char = letter;
				fillHint(letter);
			}
		}
	};

	/**
	 * Opens ShareActivity with the current score. onActivityResult handles its return under
	 * request code 1001.
	 */
	private OnClickListener shareScoreListener = new OnClickListener() {
		public void onClick(final View v) {
			Intent myintent = new Intent(v.getContext(), ShareActivity.class);
			myintent.putExtra("score", score);
			startActivityForResult(myintent, 1001);
		}
	};

	/**
	 * A CountDownTimer cannot be lengthened, so the running countdown is cancelled and replaced by
	 * a new MyCount that starts from the last ticked remaining time plus the boost. One time item
	 * is consumed and the button is hidden, and MyCount.onTick shows it again in the last 30
	 * seconds while time items remain. setContext is required, or the new timer's onFinish would
	 * not end the level.
	 */
	private OnClickListener extraTimeClickListener = new OnClickListener() {
		public void onClick(final View v) {
			DBAdapter db = ((WordMixApplication) getApplication()).getDB();
			MYITEMS.useTime(db);
			v.setVisibility(View.INVISIBLE);
			counter.cancel();
			// restart the countdown with 30 extra seconds
			counter = new MyCount(seconds_remaining + InAppItems.EXTRA_TIME_BOOST_MILLIS, INTERVAL);
			counter.setContext(getBaseContext());
			counter.start();
		}
	};

	/**
	 * Index of the first letter button whose tile is out in a guess slot, or -1 if all six hold
	 * letters.
	 */
	private int findEmptySlot() {
		for (int i = 0; i < letters_empty.length; i++) {
			if (letters_empty[i]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Position of the button in letters by identity, or -1 when it is not a letter tile.
	 */
	private int findLetterLoc(final Button b) {
		for (int i = 0; i < letters.length; i++) {
			if (b.equals(letters[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Position of a guess slot button, or -1 when the view is not a guess slot.
	 */
	private int findGuessLoc(final Button b) {
		for (int i = 0; i < guess_letters.length; i++) {
			if (b.equals(guess_letters[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * First free guess slot, or -1 when all six hold letters.
	 */
	private int findGuessLoc() {
		for (int i = 0; i < guess_empty.length; i++) {
			if (!guess_empty[i]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Last filled guess slot, found as the slot before the first free one. With slots 0 and 1
	 * filled it returns 1, with none filled it returns -1, and with all six filled it returns 5.
	 * This relies on slots filling left to right with no gaps.
	 */
	private int findLastGuessLoc() {
		for (int i = 0; i < guess_empty.length; i++) {
			if (!guess_empty[i]) {
				return i - 1;
			}
		}
		return guess_empty.length - 1;
	}

	/**
	 * Moves the button's letter into the first free guess slot and leaves the tile empty and
	 * unclickable. Nothing happens when the button is not a tile or all slots are full.
	 */
	private void insertGuessedLetter(final Button button) {
		int loc = findLetterLoc(button);
		int gloc = findGuessLoc();
		if (loc >= 0 && gloc >= 0) {
			Button guess = guess_letters[gloc];
			guess.setText(button.getText());
			guess.setBackgroundResource(Utils.getGuessButton());
			guess.setClickable(true);
			button.setText("");
			button.setBackgroundResource(Utils.getGuessBorder());
			button.setClickable(false);
			guess_empty[gloc] = true;
			letters_empty[loc] = true;
		}
	}

	/**
	 * Only the last filled slot may be emptied, which keeps the filled slots contiguous for
	 * findGuessLoc and findLastGuessLoc. The letter goes to the first empty tile, which need not
	 * be the one it came from.
	 */
	private void removeGuessedLetter(final Button button) {
		int gloc = findGuessLoc(button);
		int last_gloc = findLastGuessLoc();
		int loc = findEmptySlot();
		if (gloc == last_gloc && loc > -1 && gloc > -1) {
			Button letter = letters[loc];
			letter.setText(button.getText());
			letter.setBackgroundResource(Utils.getGuessButton());
			letter.setClickable(true);
			button.setText("");
			button.setBackgroundResource(Utils.getGuessBorder());
			button.setClickable(false);
			guess_empty[gloc] = false;
			letters_empty[loc] = false;
		}
	}

	/**
	 * Raises the shown high score as soon as the score passes it. The value reaches preferences
	 * only through GameOver and saveState.
	 */
	private void checkHighScore() {
		if (score > high_score) {
			high_score = score;
			high_score_view.setText(String.valueOf(high_score));
		}
	}

	/**
	 * Cancelling and restarting MyGuessCount gives each new guess a full STAT_TIME before the
	 * status text clears.
	 */
	private void guessStatusCorrect() {
		guess_status_counter.cancel();
		guess_status_view.setTextColor(getResources().getColor(R.color.correct));
		guess_status_view.setText("Correct!");
		guess_status_view.setShadowLayer((float) .25, (float) .25, (float) .25, getResources()
				.getColor(R.color.correct));
		guess_status_counter.start(); 
	}

	/**
	 * Counterpart of guessStatusCorrect for a wrong guess, with the same restart of the clear
	 * timer.
	 */
	private void guessStatusWrong() {
		guess_status_counter.cancel();
		guess_status_view.setTextColor(getResources().getColor(R.color.wrong));
		guess_status_view.setText("Wrong!");
		guess_status_view.setShadowLayer((float) .25, (float) .25, (float) .25, getResources()
				.getColor(R.color.wrong));
		guess_status_counter.start();
	}

	private void guessStatusClear() {
		guess_status_view.setText("");
	}

	/**
	 * True when every word is found. An empty array also counts as all found.
	 */
	private boolean allFound() {
		for (int i = 0; i < possible_found.length; i++) {
			if (!possible_found[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * letter may hold several letters, as when ReStartGame reapplies the whole saved hint_char.
	 * For each unfound word the display is rebuilt position by position: a shown letter stays, and
	 * a dash becomes the word's letter if that letter is hinted. For example, "RATE" showing
	 * "----" with hint "T" becomes "--T-". A word fully revealed this way is marked found without
	 * scoring, and if that completes the set the level ends.
	 */
	private void fillHint(final String letter) {
		// reveal every occurrence of the hinted letters in the words not yet found
		Set<String> keys = dash_map.keySet();
		Object[] mykeys = keys.toArray();

		for (int i = 0; i < mykeys.length; i++) {
			String mykey = (String) mykeys[i];
			if (!possible_found[possible_list.indexOf(mykey)]) {
				TextView myview = dash_map.get(mykey);
				String tv_temp = myview.getText().toString();
				char[] temparr = mykey.toCharArray();
				String newdashes = "";
				for (int c = 0; c < temparr.length; c++) {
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
				if (!newdashes.contains("-")) {
					possible_found[possible_list.indexOf(mykey)] = true;
					if (allFound()) {
						if (counter != null) {
							counter.cancel();
						}
						all_found_gameover = true;
						GameOver();
					}
				}
			}
		}
	}

	/**
	 * Number of distinct characters in s. A "-" counts as one.
	 */
	private int uniqueLetters(final String s) {
		HashMap<String, Integer> temp = new HashMap<String, Integer>();
		for (int i = 0; i < s.length(); i++) {
			temp.put(String.valueOf(s.charAt(i)), 1);
		}
		return temp.size();
	}

	/**
	 * Number of distinct strings in s: tiles A, B, B, E, E, Y give 4.
	 */
	private int uniqueLetters(final String[] s) {
		HashMap<String, Integer> temp = new HashMap<String, Integer>();
		for (int i = 0; i < s.length; i++) {
			temp.put(s[i], 1);
		}
		return temp.size();
	}

	/**
	 * Returns every guessed letter to the tiles and empties the slots. The first pass places each
	 * letter in the first empty tile. The second pass blanks every slot and clears every flag,
	 * even where no tile was free.
	 */
	private void clearGuess() {
		// first pass: move every guessed letter back to a free letter slot
		for (int i = 0; i < guess_empty.length; i++) {
			if (guess_empty[i]) {
				// find next available slot
				int loc = findEmptySlot();
				if (loc >= 0) {
					Button guess_letter = guess_letters[i];
					Button letter = letters[loc];
					guess_letter.setBackgroundResource(Utils.getGuessBorder());
					letter.setText(guess_letter.getText());
					letter.setBackgroundResource(Utils.getGuessButton());
					guess_letter.setText("");
					guess_letter.setClickable(false);
					letter.setClickable(true);
					guess_empty[i] = false;
					letters_empty[loc] = false;
				}
			}
		}

		// second pass: clear all backgrounds and data
		for (int i = 0; i < guess_empty.length; i++) {
			// A null slot button is logged and skipped, and its flag is still cleared.
			try {
				guess_letters[i].setBackgroundResource(Utils.getGuessBorder());
				guess_letters[i].setText("");
				guess_letters[i].setClickable(false);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
			guess_empty[i] = false;
		}
	}

	/**
	 * Rebuilds the word table and dash_map from possible_list. Words are dealt round-robin into
	 * min(COLUMNLENGTH, word count) rows, so word i lands in row i mod rows: with 10 sorted words
	 * and 9 rows, row 0 holds words 0 and 9. With restart true, found words show in full and the
	 * rest as dashes, and the caller reapplies hint letters afterwards.
	 */
	private void establishColumns(final boolean restart) {
		// maps each row index to the list of words shown in that row
		int init = COLUMNLENGTH;
		if (init > possible_found.length) {
			init = possible_found.length;
		}

		// fill the rows in turn so the sorted words read down the columns
		HashMap<Integer, ArrayList<String>> dash_rows = new HashMap<Integer, ArrayList<String>>();
		for (int i = 0; i < init; i++) {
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

		TableLayout table = (TableLayout) findViewById(R.id.dashes_layout);
		// Clearing both the table and dash_map keeps every map entry tied to a view that is on
		// screen.
		table.removeAllViews();
		dash_map.clear();
		for (int i = 0; i < dash_rows.size(); i++) {
			TableRow row = new TableRow(getBaseContext());
			for (int j = 0; j < dash_rows.get(i).size(); j++) {
				TextView text = (TextView) View.inflate(this, R.layout.word_text_view, null);
				if (!restart) {
					// Only letters become dashes; any other character shows as it is.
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
			table.addView(row);
		}
	}

	/**
	 * Dialog whose only button finishes the activity with RESULT_OK.
	 */
	private void closeDown() {
		new AlertDialog.Builder(this)
				.setMessage(
						"There appears to be a problem with the dictionary.  Please exit the game and try again.  If that doesn't work, contact Sample Studio at help@studio.example or reinstall the application!")
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						Intent myintent = new Intent();
						setResult(Activity.RESULT_OK, myintent);
						finish();
					}
				}).show();
	}

	/**
	 * getRandomLevel(6) returns comma-separated words. They are uppercased and sorted shortest
	 * first, then alphabetically, so the last entry is a longest word and its first six letters
	 * become the tiles. A last word shorter than six letters makes the indexing throw. Found flags
	 * start false, and the board and tiles are then rebuilt.
	 */
	private void getNewRandomWordSet() {
		// load a new word set, rebuild the dashes and shuffle the letters
		large_word_found = false;
		String[] mylist = dawg.getRandomLevel(6).split(",");
		possible_list.clear();
		for (int i = 0; i < mylist.length; i++) {
			possible_list.add(mylist[i].toUpperCase());
		}
		possible_found = new boolean[possible_list.size()];
		Collections.sort(possible_list, new byLengthAlpha());
		for (int i = 0; i < possible_found.length; i++) {
			possible_found[i] = false;
		}
		String longest_word = possible_list.get(possible_list.size() - 1); //get the biggest word
		char[] my_letters = longest_word.toCharArray();
		word_chars = new String[6];
		word_chars[0] = Character.toString(my_letters[0]);
		word_chars[1] = Character.toString(my_letters[1]);
		word_chars[2] = Character.toString(my_letters[2]);
		word_chars[3] = Character.toString(my_letters[3]);
		word_chars[4] = Character.toString(my_letters[4]);
		word_chars[5] = Character.toString(my_letters[5]);
		word_chars = shuffle(word_chars);
		establishColumns(false);
		refreshButtons();
	}

	/**
	 * Puts word_chars back on the six tiles, empties the six guess slots and resets both flag
	 * arrays. Clearing last_guess leaves the last-word button nothing to replay.
	 */
	private void refreshButtons() {
		last_guess = "";
		Button word_button1 = (Button) findViewById(R.id.word_button1);
		word_button1.setText(word_chars[0]);
		word_button1.setClickable(true);
		letters_empty[0] = false;
		word_button1.setBackgroundResource(Utils.getGuessButton());
		Button word_button2 = (Button) findViewById(R.id.word_button2);
		word_button2.setText(word_chars[1]);
		word_button2.setClickable(true);
		word_button2.setBackgroundResource(Utils.getGuessButton());
		letters_empty[1] = false;
		Button word_button3 = (Button) findViewById(R.id.word_button3);
		word_button3.setText(word_chars[2]);
		word_button3.setClickable(true);
		letters_empty[2] = false;
		word_button3.setBackgroundResource(Utils.getGuessButton());
		Button word_button4 = (Button) findViewById(R.id.word_button4);
		word_button4.setText(word_chars[3]);
		word_button4.setClickable(true);
		letters_empty[3] = false;
		word_button4.setBackgroundResource(Utils.getGuessButton());
		Button word_button5 = (Button) findViewById(R.id.word_button5);
		word_button5.setText(word_chars[4]);
		letters_empty[4] = false;
		word_button5.setClickable(true);
		word_button5.setBackgroundResource(Utils.getGuessButton());
		Button word_button6 = (Button) findViewById(R.id.word_button6);
		word_button6.setText(word_chars[5]);
		word_button6.setClickable(true);
		word_button6.setBackgroundResource(Utils.getGuessButton());
		letters_empty[5] = false;

		Button guess_button1 = (Button) findViewById(R.id.guess_button1);
		guess_button1.setText("");
		guess_button1.setClickable(false);
		guess_empty[0] = false;
		guess_button1.setBackgroundResource(Utils.getGuessBorder());
		Button guess_button2 = (Button) findViewById(R.id.guess_button2);
		guess_button2.setText("");
		guess_button2.setClickable(false);
		guess_button2.setBackgroundResource(Utils.getGuessBorder());
		guess_empty[1] = false;
		Button guess_button3 = (Button) findViewById(R.id.guess_button3);
		guess_button3.setText("");
		guess_button3.setClickable(false);
		guess_empty[2] = false;
		guess_button3.setBackgroundResource(Utils.getGuessBorder());

		Button guess_button4 = (Button) findViewById(R.id.guess_button4);
		guess_empty[3] = false;
		guess_button4.setText("");
		guess_button4.setClickable(false);
		guess_button4.setBackgroundResource(Utils.getGuessBorder());
		Button guess_button5 = (Button) findViewById(R.id.guess_button5);
		guess_button5.setText("");
		guess_empty[4] = false;
		guess_button5.setClickable(false);
		guess_button5.setBackgroundResource(Utils.getGuessBorder());
		Button guess_button6 = (Button) findViewById(R.id.guess_button6);
		guess_button6.setText("");
		guess_button6.setClickable(false);
		guess_button6.setBackgroundResource(Utils.getGuessBorder());
		guess_empty[5] = false;
	}

	/**
	 * Swaps each position with a random one from the shared rand, in place, and returns the same
	 * array.
	 */
	private String[] shuffle(final String[] shuffleme) {
		for (int i = 0; i < shuffleme.length; i++) {
			int rloc = rand.nextInt(shuffleme.length);
			String temp = shuffleme[i];
			shuffleme[i] = shuffleme[rloc];
			shuffleme[rloc] = temp;
		}
		return shuffleme;
	}

	/**
	 * Spells out every word. Words whose display differed from the word, meaning they were
	 * unfound, turn the wrong colour, and each word becomes tappable to open its definition.
	 */
	private void showAllWords() {
		Set<String> keys = dash_map.keySet();
		Object[] mykeys = keys.toArray();
		for (int i = 0; i < mykeys.length; i++) {
			String mykey = (String) mykeys[i];
			TextView myview = dash_map.get(mykey);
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
		game_over_view.setShadowLayer(.5f, .5f, .5f, getResources().getColor(R.color.correct));
		game_over_view.bringToFront();
		game_over_view.setVisibility(View.VISIBLE);
	}

	private void LevelLost() {
		game_over_view.setText("Game Over!");
		game_over_view.setTextColor(getResources().getColor(R.color.wrong));
		game_over_view.setShadowLayer(.5f, .5f, .5f, getResources().getColor(R.color.wrong));
		game_over_view.bringToFront();
		game_over_view.setVisibility(View.VISIBLE);
	}

	/**
	 * false hides the six slots and shows the define hint for the end of a level. true shows the
	 * slots and removes the hint from the layout.
	 */
	private void displayGuessLetters(final boolean b) {
		if (!b) {
			guess_letters[0].setVisibility(View.INVISIBLE);
			guess_letters[1].setVisibility(View.INVISIBLE);
			guess_letters[2].setVisibility(View.INVISIBLE);
			guess_letters[3].setVisibility(View.INVISIBLE);
			guess_letters[4].setVisibility(View.INVISIBLE);
			guess_letters[5].setVisibility(View.INVISIBLE);
			TextView define_view = (TextView) findViewById(R.id.define_view);
			define_view.setVisibility(View.VISIBLE);
		} else {
			guess_letters[0].setVisibility(View.VISIBLE);
			guess_letters[1].setVisibility(View.VISIBLE);
			guess_letters[2].setVisibility(View.VISIBLE);
			guess_letters[3].setVisibility(View.VISIBLE);
			guess_letters[4].setVisibility(View.VISIBLE);
			guess_letters[5].setVisibility(View.VISIBLE);
			TextView define_view = (TextView) findViewById(R.id.define_view);
			define_view.setVisibility(View.GONE);
		}
	}

	/**
	 * True when any six-letter word in the set is marked found. Unlike large_word_found, this also
	 * counts words revealed by hints. Scanning from the end meets the six-letter words first,
	 * because the list is sorted by length.
	 */
	private boolean six_or_all_found() {
		boolean ret = false;
		for (int i = possible_list.size() - 1; i >= 0; i--) {
			if (possible_list.get(i).length() == 6) {
				if (possible_found[i]) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	private void hideTimeBoost() {
		Button time_button = (Button) findViewById(R.id.extra_time_button);
		time_button.setVisibility(View.INVISIBLE);
	}

	/**
	 * Yes uses one retry item and starts a new word set with StartGame(true), which keeps the
	 * score. No only closes the dialog.
	 */
	private void showRetry() {
		AlertDialog.Builder alert_retry = new AlertDialog.Builder(WordMixGame.this);
		alert_retry.setTitle("Retries Remaining: " + String.valueOf(MYITEMS.getRetries()));
		alert_retry.setMessage("You have some retries left.  Would you like to use one?");
		alert_retry.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int which) {
				DBAdapter db = ((WordMixApplication) getApplication()).getDB();
				MYITEMS.useRetry(db);
				StartGame(true);
				dialog.dismiss();
			}
		});

		alert_retry.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});

		alert_retry.show();
	}

	/**
	 * Ends the level. The guess is cleared and all words are shown before the pass check. A pass
	 * counts toward num_rounds, while a loss resets num_rounds and hint_clicked. The buttons
	 * switch to next level or new game, the tiles become unclickable, the high score is written,
	 * and seconds_remaining becomes 0 so a restored timed game shows as finished. saveState runs
	 * after all that, so the saved state is the ended one.
	 */
	private void GameOver() {
		hideTimeBoost();
		clearGuess();
		guessStatusClear();
		showAllWords();
		game_over = true;
		displayGuessLetters(false);
		if (large_word_found || six_or_all_found()) {
			LevelPassed();
			level_was_passed = true;
			num_rounds++;
		} else {
			LevelLost();
			level_was_passed = false;
			hint_clicked = false;
			num_rounds = 0;
		}
		game_over_view.setVisibility(View.VISIBLE);

		RelativeLayout play_layout = (RelativeLayout) findViewById(R.id.play_buttons_layout);
		play_layout.setVisibility(View.INVISIBLE);
		Button guess_word_button = (Button) findViewById(R.id.guess_word_button);
		guess_word_button.setEnabled(false);
		if (large_word_found || six_or_all_found()) {
			Button next_level_button = (Button) findViewById(R.id.next_level_button);
			next_level_button.setVisibility(View.VISIBLE);
			next_level_button.setEnabled(true);
			Button share_button = (Button) findViewById(R.id.share_button);
			if (share_button != null) {
				share_button.setVisibility(View.VISIBLE);
				share_button.setEnabled(true);
			}
		} else {
			Button new_game_button = (Button) findViewById(R.id.new_game_button);
			new_game_button.setVisibility(View.VISIBLE);
			new_game_button.setEnabled(true);
			Button share_button = (Button) findViewById(R.id.share_button);
			if (share_button != null) {
				share_button.setVisibility(View.VISIBLE);
				share_button.setEnabled(true);
			}
		}
		Button shuffle_button = (Button) findViewById(R.id.shuffle_button);
		shuffle_button.setEnabled(false);
		Button last_word_button = (Button) findViewById(R.id.last_word_button);
		last_word_button.setEnabled(false);
		for (int i = 0; i < letters.length; i++) {
			letters[i].setClickable(false);
		}

		writeHighScore(high_score);

		seconds_remaining = 0;


		TextView define_view = (TextView) findViewById(R.id.define_view);
		define_view.setVisibility(View.VISIBLE);
		thread_safe_high_score = high_score;
		// Scores are submitted only when signed in and the high score rose since StartGame
		// recorded prev_high_score.
		if (userSignedIn() && (prev_high_score < high_score)) {
			if (timed) {
				submitTimedScore(high_score);
			} else {
				submitPuzzleScore(high_score);
			}
		}
		saveState();
		SharedPreferences myprefs = PreferenceManager.getDefaultSharedPreferences(this);
		int prev_reward_stage = myprefs.getInt("reward_stage", 0);
		// A null result means there is no reward dialog, so the retry offer shows at once.
		// Otherwise the offer waits until the reward dialog closes.
		int[] reward_quant = Utils.showRewards(score, prev_reward_stage);
		if (MYITEMS.getRetries() > 0 && !large_word_found && !six_or_all_found() && reward_quant == null) {
			showRetry();
		}
		if (reward_quant != null) {
			RewardChooserDialog rd = new RewardChooserDialog(this, reward_quant, score);

			OnDismissListener odl = new OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface arg0) {
					// When signed out, the item counts are reloaded from the database before
					// retries are checked.
					if (!userSignedIn()) {
						DBAdapter db = ((WordMixApplication) getApplication()).getDB();
						MYITEMS = db.getMyItems();
					}
					if (MYITEMS.getRetries() > 0 && !large_word_found && !six_or_all_found()) {
						showRetry();
					}
				}
			};

			rd.setOnDismissListener(odl);
			rd.show();
		}

		// The in-app advert shows once: the first lost level while the stored flag is false sets
		// and commits the flag before showing it.
		if (!showInAppAdvert && !large_word_found && !six_or_all_found()) {
			showInAppAdvert = true;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			SharedPreferences.Editor myeditor = prefs.edit();
			myeditor.putBoolean("inappadvert", showInAppAdvert);
			myeditor.commit();
			showInAppAdvert();
		}
	}

	/**
	 * After the advert dialog closes, MYITEMS is reloaded from the database for signed-out
	 * players.
	 */
	private void showInAppAdvert() {
		InAppAdvertDialog diag = new InAppAdvertDialog(this);
		diag.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				if (!userSignedIn()) {
					DBAdapter db = ((WordMixApplication) getApplication()).getDB();
					MYITEMS = db.getMyItems();
				}
			}

		});
		diag.show();
	}

	private void showAd() {
	}

	private void hideAd() {
	}

	/**
	 * Rebuilds the screen for a restored game from the fields filled by restoreState or
	 * pullSaveFromDB. A timed level counts as over when time ran out (seconds_remaining 0) or
	 * time_level_ended is set, and a puzzle level when all_found_gameover or puzzle_level_ended is
	 * set. Ended levels get the end-of-level buttons and disabled tiles, and running levels keep
	 * play enabled.
	 */
	private void ReStartGame() {
		guessStatusClear();
		establishColumns(true);
		if (timed) {
			// Passed means a six-letter word was found and the clock stopped, or every word was
			// found.
			if ((large_word_found || six_or_all_found())
					&& (seconds_remaining == 0 || settings.getBoolean("time_level_ended", false))
					|| all_found_gameover) {
				displayGuessLetters(false);
				LevelPassed();
				level_was_passed = true;
				RelativeLayout play_layout = (RelativeLayout) findViewById(R.id.play_buttons_layout);
				play_layout.setVisibility(View.INVISIBLE);
				Button guess_word_button = (Button) findViewById(R.id.guess_word_button);
				guess_word_button.setEnabled(false);
				Button next_level_button = (Button) findViewById(R.id.next_level_button);
				next_level_button.setVisibility(View.VISIBLE);
				next_level_button.setEnabled(true);
				Button share_button = (Button) findViewById(R.id.share_button);
				if (share_button != null) {
					share_button.setVisibility(View.VISIBLE);
					share_button.setEnabled(true);
				}
				Button hint_button = (Button) findViewById(R.id.hint_button);
				hint_button.setClickable(false);
				game_over = true;
				Button shuffle_button = (Button) findViewById(R.id.shuffle_button);
				shuffle_button.setEnabled(false);
				Button last_word_button = (Button) findViewById(R.id.last_word_button);
				last_word_button.setEnabled(false);
				for (int i = 0; i < letters.length; i++) {
					letters[i].setClickable(false);
				}
			} else if ((!large_word_found && !six_or_all_found())
					&& ((seconds_remaining == 0 || settings.getBoolean("time_level_ended", false)) && !all_found_gameover)
					&& timed) {
				displayGuessLetters(false);
				LevelLost();
				level_was_passed = false;
				RelativeLayout play_layout = (RelativeLayout) findViewById(R.id.play_buttons_layout);
				play_layout.setVisibility(View.INVISIBLE);
				Button guess_word_button = (Button) findViewById(R.id.guess_word_button);
				guess_word_button.setEnabled(false);
				Button new_game_button = (Button) findViewById(R.id.new_game_button);
				new_game_button.setVisibility(View.VISIBLE);
				new_game_button.setEnabled(true);
				Button share_button = (Button) findViewById(R.id.share_button);
				if (share_button != null) {
					share_button.setVisibility(View.VISIBLE);
					share_button.setEnabled(true);
				}
				game_over = true;
				Button hint_button = (Button) findViewById(R.id.hint_button);
				hint_button.setClickable(false);
				Button shuffle_button = (Button) findViewById(R.id.shuffle_button);
				shuffle_button.setEnabled(false);
				Button last_word_button = (Button) findViewById(R.id.last_word_button);
				last_word_button.setEnabled(false);
				for (int i = 0; i < letters.length; i++) {
					letters[i].setClickable(false);
				}
			}
		}
		if (!timed
				&& (all_found_gameover || settings.getBoolean("puzzle_level_ended", false))) {
			displayGuessLetters(false);
			Button guess_word_button = (Button) findViewById(R.id.guess_word_button);
			guess_word_button.setEnabled(false);
			RelativeLayout play_layout = (RelativeLayout) findViewById(R.id.play_buttons_layout);
			play_layout.setVisibility(View.INVISIBLE);
			// An ended level without all words or a six-letter word is a loss; anything else here
			// is a pass.
			if (!all_found_gameover && !large_word_found && !six_or_all_found()) {
				LevelLost();
				level_was_passed = false;
				Button new_game_button = (Button) findViewById(R.id.new_game_button);
				new_game_button.setVisibility(View.VISIBLE);
				new_game_button.setEnabled(true);
				Button share_button = (Button) findViewById(R.id.share_button);
				if (share_button != null) {
					share_button.setVisibility(View.VISIBLE);
					share_button.setEnabled(true);
				}
				game_over = true;
				Button hint_button = (Button) findViewById(R.id.hint_button);
				hint_button.setClickable(false);
			} else {
				LevelPassed();
				level_was_passed = true;
				Button next_level_button = (Button) findViewById(R.id.next_level_button);
				next_level_button.setVisibility(View.VISIBLE);
				next_level_button.setEnabled(true);
				Button share_button = (Button) findViewById(R.id.share_button);
				if (share_button != null) {
					share_button.setVisibility(View.VISIBLE);
					share_button.setEnabled(true);
				}
				game_over = true;
				Button hint_button = (Button) findViewById(R.id.hint_button);
				hint_button.setClickable(false);
			}
			Button shuffle_button = (Button) findViewById(R.id.shuffle_button);
			shuffle_button.setEnabled(false);
			Button last_word_button = (Button) findViewById(R.id.last_word_button);
			last_word_button.setEnabled(false);
			for (int i = 0; i < letters.length; i++) {
				letters[i].setClickable(false);
			}
			showAllWords();

		} else if (!timed
				&& (!all_found_gameover && !settings.getBoolean("puzzle_level_ended", false))) {
			displayGuessLetters(true);
		}
		score_view.setText(String.valueOf(score));
		high_score_view.setText(String.valueOf(high_score));
		// Reapplies the saved hint letters so the dashes match the saved game. saveState stores
		// "-" unless a hint was taken in round 0.
		if (hint_char != "-") {
			fillHint(hint_char);
		}
		// The timed countdown continues from the saved remaining milliseconds, not from the full
		// time. The clock of a level that is over stays still.
		if (timed) {
			TextView tv = (TextView) findViewById(R.id.timer_view);
			tv.setVisibility(View.VISIBLE);
			counter = new MyCount(seconds_remaining, INTERVAL);
			counter.setContext(getBaseContext());
			if (!game_over) {
				counter.start();
			}
		} else {
			TextView tv = (TextView) findViewById(R.id.timer_view);
			tv.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * getword true moves to the next level and keeps the score. false starts a new game with score
	 * 0 and resets the hint letters, reward stage and sharing flag. Both ended flags are cleared
	 * first, so a later restore does not treat the new level as finished. Play buttons are shown
	 * again, and prev_high_score is taken for GameOver's submit check.
	 */
	private void StartGame(final boolean getword) {
		all_found_gameover = false;
		editor.putBoolean("puzzle_level_ended", false);
		editor.putBoolean("time_level_ended", false);
		editor.commit();
		game_over = false;
		if (getword) {
			getNewRandomWordSet();
		} else {
			score = 0;
			score_view.setText("0");
			getNewRandomWordSet();
			hint_char = "-";
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("reward_stage", 0);
			edit.putBoolean("showsharing", false);
			edit.commit();
			showSharing = false;
		}

		game_over_view.setVisibility(View.GONE);
		displayGuessLetters(true);

		Button new_game_button = (Button) findViewById(R.id.new_game_button);
		new_game_button.setVisibility(View.GONE);
		new_game_button.setEnabled(false);
		Button next_level_button = (Button) findViewById(R.id.next_level_button);
		next_level_button.setVisibility(View.GONE);
		next_level_button.setEnabled(false);
		Button share_button = (Button) findViewById(R.id.share_button);
		if (share_button != null) {
			share_button.setVisibility(View.GONE);
			share_button.setEnabled(false);
		}

		RelativeLayout play_layout = (RelativeLayout) findViewById(R.id.play_buttons_layout);
		play_layout.setVisibility(View.VISIBLE);
		Button guess_word_button = (Button) findViewById(R.id.guess_word_button);
		guess_word_button.setEnabled(true);
		Button shuffle_button = (Button) findViewById(R.id.shuffle_button);
		shuffle_button.setEnabled(true);
		Button last_word_button = (Button) findViewById(R.id.last_word_button);
		last_word_button.setEnabled(true);
		Button hint_button = (Button) findViewById(R.id.hint_button);
		hint_button.setClickable(true);
		// The hint stays disabled only if it was used, no hint items remain and num_rounds is not
		// a multiple of HINT_INTERVAL. Otherwise the count resets and the hint is available again.
		if (hint_clicked && (num_rounds % HINT_INTERVAL != 0) && MYITEMS.getHints() == 0) {
			hint_button.setEnabled(false);
			hint_char = "-";
		} else {
			num_rounds = 0;
			hint_button.setEnabled(true);
			hint_clicked = false;
			hint_char = "-";
		}

		guessStatusClear();
		prev_high_score = high_score;
		level_was_passed = null;

		// Saving here means a pause right after starting restores this new level with full time.
		seconds_remaining = MAXTIME;
		saveState();

		// In puzzle mode this timer gets no context and is never started, so its onFinish would do
		// nothing.
		counter = new MyCount(MAXTIME, INTERVAL);
		if (timed) {
			counter.setContext(getBaseContext());
			counter.start();
		}
	}

	/**
	 * Each mode has its own key, and 0 is returned when nothing is stored.
	 */
	private long readHighScore() {
		long myscore;
		if (timed) {
			myscore = settings.getLong("high_score_timed", 0);
		} else {
			myscore = settings.getLong("high_score_puzzle", 0);
		}
		return myscore;
	}

	private void writeHighScore(final long value) {
		if (timed) {
			editor.putLong("high_score_timed", value);
		} else {
			editor.putLong("high_score_puzzle", value);
		}
		editor.commit();
	}

	/**
	 * Encodes flags as '+' for true and '-' for false: {true, false, true} gives "+-+", and null
	 * gives "".
	 */
	private String ArrayToString(final boolean[] arr) {
		String ret;
		if (arr == null) {
			ret = "";
		} else {
			ret = "";
			for (int i = 0; i < arr.length; i++) {
				if (arr[i]) {
					ret += "+";
				} else {
					ret += "-";
				}
			}
		}
		return ret;
	}

	/**
	 * Joins the strings with no separator, so each entry must be one character for restoreState to
	 * split them back.
	 */
	private String ArrayToString(final String[] arr) {
		String ret;
		if (arr == null) {
			ret = "";
		} else {
			ret = "";
			for (int i = 0; i < arr.length; i++) {
				ret += arr[i];
			}
		}
		return ret;
	}

	/**
	 * Each button's text, or '-' for an empty one: tiles A, empty, T give "A-T".
	 */
	private String ArrayToString(final Button[] arr) {
		String ret;
		if (arr == null) {
			ret = "";
		} else {
			ret = "";
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].getText().length() > 0) {
					ret += arr[i].getText().toString();
				} else {
					ret += "-";
				}
			}
		}
		return ret;
	}

	/**
	 * Joins with commas: [CAT, RATE] gives "CAT,RATE", and null or empty gives "".
	 */
	private String ArrayToString(final ArrayList<String> arr) {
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

	/**
	 * Only 1 maps to true.
	 */
	private boolean intToBoolean(final int i) {
		boolean retbool;
		if (i == 1) {
			retbool = true;
		} else {
			retbool = false;
		}
		return retbool;
	}

	private int booleanToInt(final boolean b) {
		if (b) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Loads the saved game for the current mode. Without a saved word list in preferences, it
	 * shows the saved scores and falls back to the database copy through pullSaveFromDB. Otherwise
	 * each field is decoded from its mode key: '+' marks a moved tile or filled slot, '-' marks an
	 * empty button or unfound word, and any other found-flag character counts as found. The timed
	 * flag itself is restored from the save, and ReStartGame then redraws the board.
	 */
	private void restoreState() {
		if (timed) {
			if (settings.getString("master_list_timed", "").equals("")) {
				score = settings.getLong("score_timed", 0);
				high_score = settings.getLong("high_score_timed", 0);
				score_view.setText(String.valueOf(score));
				high_score_view.setText(String.valueOf(high_score));
				pullSaveFromDB(); //this does a ReStartGame() if necessary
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

		String letters_empty_ss;
		String guess_empty_ss;
		String word_chars_ss;
		String letters_ss;
		String guess_letters_ss;
		String possible_list_ss;
		String possible_found_ss;
		if (timed) {
			total_words_found = settings.getInt("total_words_found_timed", 0);
			letters_empty_ss = settings.getString("letters_empty_timed", "");
			guess_empty_ss = settings.getString("guess_empty_timed", "");
			word_chars_ss = settings.getString("word_chars_timed", "");
			letters_ss = settings.getString("letters_timed", "");
			guess_letters_ss = settings.getString("guess_letters_timed", "");
			possible_list_ss = settings.getString("master_list_timed", "");
			possible_found_ss = settings.getString("possible_found_timed", "");
			// Defaults to 120000 ms, two minutes, when no remaining time was saved.
			seconds_remaining = settings.getLong("seconds_remaining_timed", 120000L);
			num_rounds = settings.getInt("num_rounds_timed", 0);
			hint_clicked = settings.getBoolean("hint_clicked_timed", false);
			timed = settings.getBoolean("timed_timed", true);
			score = settings.getLong("score_timed", 0);
			high_score = settings.getLong("high_score_timed", 0);
			large_word_found = settings.getBoolean("large_word_found_timed", false);
			all_found_gameover = settings.getBoolean("all_found_gameover_timed", false);
			hint_char = settings.getString("hint_char_timed", "-");
		} else {
			total_words_found = settings.getInt("total_words_found_puzzle", 0);
			letters_empty_ss = settings.getString("letters_empty_puzzle", "");
			guess_empty_ss = settings.getString("guess_empty_puzzle", "");
			word_chars_ss = settings.getString("word_chars_puzzle", "");
			letters_ss = settings.getString("letters_puzzle", "");
			guess_letters_ss = settings.getString("guess_letters_puzzle", "");
			possible_list_ss = settings.getString("master_list_puzzle", "");
			possible_found_ss = settings.getString("possible_found_puzzle", "");
			seconds_remaining = settings.getLong("seconds_remaining_puzzle", 120000L);
			num_rounds = settings.getInt("num_rounds_puzzle", 0);
			hint_clicked = settings.getBoolean("hint_clicked_puzzle", false);
			timed = settings.getBoolean("timed_puzzle", false);
			score = settings.getLong("score_puzzle", 0);
			high_score = settings.getLong("high_score_puzzle", 0);
			large_word_found = settings.getBoolean("large_word_found_puzzle", false);
			all_found_gameover = settings.getBoolean("all_found_gameover_puzzle", false);
			hint_char = settings.getString("hint_char_puzzle", "-");
		}

		if (possible_list_ss.length() == 0) {
			StartGame(true);
		} else {
			// These loops run over the saved string lengths while the arrays hold six entries, so
			// saved strings are expected to be at most six characters.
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

			char[] wc_arr = word_chars_ss.toCharArray();
			for (int i = 0; i < wc_arr.length; i++) {
				word_chars[i] = Character.toString(wc_arr[i]);
			}

			char[] let_arr = letters_ss.toCharArray();
			for (int i = 0; i < let_arr.length; i++) {
				Button b = letters[i];
				if (let_arr[i] != '-') {
					b.setText(Character.toString(let_arr[i]));
					b.setBackgroundResource(Utils.getGuessButton());
				} else {
					b.setText("");
					b.setBackgroundResource(Utils.getGuessBorder());
				}
			}

			char[] g_arr = guess_letters_ss.toCharArray();
			for (int i = 0; i < g_arr.length; i++) {
				Button b = guess_letters[i];
				if (g_arr[i] != '-') {
					b.setText(Character.toString(g_arr[i]));
					b.setBackgroundResource(Utils.getGuessButton());
				} else {
					b.setText("");
					b.setBackgroundResource(Utils.getGuessBorder());
				}
			}

			String[] pl_arr = possible_list_ss.split(",");
			possible_list = new ArrayList<String>();
			for (int i = 0; i < pl_arr.length; i++) {
				possible_list.add(pl_arr[i]);
			}
			possible_found = new boolean[possible_list.size()];
			char[] pf_arr = possible_found_ss.toCharArray();
			for (int i = 0; i < pf_arr.length; i++) {
				if (pf_arr[i] == '-') {
					possible_found[i] = false;
				} else {
					possible_found[i] = true;
				}
			}

			// A hint used with no hint items left keeps the hint button disabled after the
			// restore.
			if (hint_clicked && MYITEMS.getHints() == 0) {
				Button hint = (Button) findViewById(R.id.hint_button);
				hint.setEnabled(false);
			}
			prev_high_score = high_score;
			ReStartGame();
		}
	}

	/**
	 * Opens its own DBAdapter and reads the saved row for the mode (1 for timed, 0 for puzzle).
	 * Columns 1 to 17 are read by position, using the same '+' and '-' string encodings as the
	 * preference save and 1 or 0 for booleans. Without a row it starts a new level with
	 * StartGame(true). The cursor and the database are closed on both paths.
	 */
	private void pullSaveFromDB() {
		DBAdapter db = null;
		if (db == null) {
			db = new DBAdapter(this);
			db.open();
		}
		Cursor c = db.getState(booleanToInt(timed));
		if (c != null && c.moveToFirst()) {
			total_words_found = c.getInt(1);
			String letters_empty_ss = c.getString(2);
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

			String guess_empty_ss = c.getString(3);
			char[] ge_arr = guess_empty_ss.toCharArray();
			for (int i = 0; i < ge_arr.length; i++) {
				if (ge_arr[i] == '+') {
					guess_empty[i] = true;
				} else {
					guess_empty[i] = false;
				}
			}

			String word_chars_ss = c.getString(4);
			char[] wc_arr = word_chars_ss.toCharArray();
			for (int i = 0; i < wc_arr.length; i++) {
				word_chars[i] = Character.toString(wc_arr[i]);
			}

			String letters_ss = c.getString(5);
			char[] let_arr = letters_ss.toCharArray();
			for (int i = 0; i < let_arr.length; i++) {
				Button b = letters[i];
				if (let_arr[i] != '-') {
					b.setText(Character.toString(let_arr[i]));
					b.setBackgroundResource(Utils.getGuessButton());
				} else {
					b.setText("");
					b.setBackgroundResource(Utils.getGuessBorder());
				}
			}

			String guess_letters_ss = c.getString(6);
			char[] g_arr = guess_letters_ss.toCharArray();
			for (int i = 0; i < g_arr.length; i++) {
				Button b = guess_letters[i];
				if (g_arr[i] != '-') {
					b.setText(Character.toString(g_arr[i]));
					b.setBackgroundResource(Utils.getGuessButton());
				} else {
					b.setText("");
					b.setBackgroundResource(Utils.getGuessBorder());
				}
			}

			String possible_list_ss = c.getString(7);
			String[] pl_arr = possible_list_ss.split(",");
			possible_list = new ArrayList<String>();
			for (int i = 0; i < pl_arr.length; i++) {
				possible_list.add(pl_arr[i]);
			}

			String possible_found_ss = c.getString(8);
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
				Button hint = (Button) findViewById(R.id.hint_button);
				hint.setEnabled(false);
			}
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

	/**
	 * Writes the game into preferences under keys for the current mode and commits synchronously.
	 * hint_char is kept only when a hint was taken and num_rounds is 0; otherwise "-" is saved, so
	 * ReStartGame reapplies hints only in that case. updated_at records the save time in
	 * milliseconds.
	 */
	private void saveState() {
		String letters_empty_ss = ArrayToString(letters_empty);
		String guess_empty_ss = ArrayToString(guess_empty);
		String word_chars_ss = ArrayToString(word_chars);
		String letters_ss = ArrayToString(letters);
		String guess_letters_ss = ArrayToString(guess_letters);
		String master_list_ss = ArrayToString(possible_list);
		String possible_found_ss = ArrayToString(possible_found);
		int hint_clicked_i = booleanToInt(hint_clicked);
		int timed_i = booleanToInt(timed);
		int large_word_found_i = booleanToInt(large_word_found);
		int all_found_gameover_i = booleanToInt(all_found_gameover);
		String hint_char_ss = "-";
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
		} else {
			editor.putString("letters_empty_puzzle", letters_empty_ss);
			editor.putString("guess_empty_puzzle", guess_empty_ss);
			editor.putString("word_chars_puzzle", word_chars_ss);
			editor.putString("letters_puzzle", letters_ss);
			editor.putString("guess_letters_puzzle", guess_letters_ss);
			editor.putString("master_list_puzzle", master_list_ss);
			editor.putString("possible_found_puzzle", possible_found_ss);
			editor.putBoolean("timed_puzzle", timed);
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
		}

		editor.putLong("updated_at", (new Date()).getTime());

		editor.commit();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Stops the countdown so it does not tick while paused. seconds_remaining keeps the value of
	 * the last tick and is saved both under a shared key and in the mode state. The settings are
	 * then handed to saveGame through Utils.saveToUserData. Sounds are released but the manager is
	 * kept, and onResume reloads its sounds.
	 */
	@Override
	public void onPause() {
		if (counter != null) {
			counter.cancel();
		}

		editor.putLong("seconds_remaining", seconds_remaining);
		editor.commit();
		saveState();

		saveGame(Utils.saveToUserData(((WordMixApplication) getApplication()).getDB(), settings));

		if (soundon && soundManager != null) {
			soundManager.release();
		}

		super.onPause();
	}

	/**
	 * starting marks a fresh start for onResume. The ad view is found by resource name, so layouts
	 * without it still work. It is hidden when the database reports inventory item 4 or no view
	 * exists; otherwise an ad is loaded, and a NullPointerException from that is ignored.
	 */
	@Override
	public void onStart() {
		super.onStart();
		getPrefs();
		resumed = this.getIntent().getBooleanExtra("resume", false);
		starting = true;

		int adViewId = getResources().getIdentifier("adview", "id", getBaseContext().getPackageName());
		View adView = findViewById(adViewId); 

		if (((WordMixApplication) getApplication()).getDB().isItemAlreadyInInventory(4)
				|| adView == null) {
			if (adView != null) {
				adView.setVisibility(View.GONE);
			}
		} else {
			try {
				adHandler.setAdView(adView);
				adHandler.loadAd();
			} catch (NullPointerException e) {
			}
		}
	}

	/**
	 * Searches the direct children for an exact class match, so subclasses do not match. Only if
	 * none matches does it recurse into child groups in order, returning the first hit or null.
	 */
	private static View findFirstDescendantOfType(final ViewGroup parent, final Class<? extends View> clazz) {
		View childOfType = null;
		int numChildren = parent.getChildCount();
		for (int i = 0; childOfType == null && i < numChildren; i++) {
			View child = parent.getChildAt(i);
			if (child.getClass().equals(clazz)) {
				childOfType = child;
			}
		}
		if (childOfType == null && numChildren > 0) {
			for (int i = 0; childOfType == null && i < numChildren; i++) {
				View v = parent.getChildAt(i);
				if (v instanceof ViewGroup) {
					childOfType = WordMixGame.findFirstDescendantOfType((ViewGroup) v, clazz);
				}
			}
		}
		return childOfType;
	}

	/**
	 * Cancels the countdown and drops the dictionary, scoring map, sounds and button arrays. The
	 * word table is then emptied and the ad handler destroyed before the superclass call.
	 */
	@Override
	public void onDestroy() {
		if (counter != null) {
			counter.cancel();
			counter = null;
		}
		dawg = null;
		SCORING.clear();
		SCORING = null;
		if (soundManager != null) {
			soundManager.release();
		}
		soundManager = null;
		letters = null;
		guess_letters = null;
		TableLayout table = (TableLayout) findViewById(R.id.dashes_layout);
		table.removeAllViews();

		adHandler.destroy();
		super.onDestroy();
	}

	/**
	 * True only for a display of exactly 240 by 320, in either orientation.
	 */
	private boolean smallScreen() {
		return (((getWindowManager().getDefaultDisplay().getWidth() == SMALL_SCREEN_X) && (getWindowManager()
				.getDefaultDisplay().getHeight() == SMALL_SCREEN_Y)))
				|| (((getWindowManager().getDefaultDisplay().getWidth() == SMALL_SCREEN_Y) && (getWindowManager()
						.getDefaultDisplay().getHeight() == SMALL_SCREEN_X)));
	}
	
	/**
	 * True when both sides exceed 480 by 854 in either orientation, for example 600 by 1024.
	 */
	private boolean xlargeScreen() {
		return ((getWindowManager().getDefaultDisplay().getWidth() > LONG_SCREEN_X) && (getWindowManager().getDefaultDisplay().getHeight() > LONG_SCREEN_Y)) ||
				((getWindowManager().getDefaultDisplay().getWidth() > LONG_SCREEN_Y) && (getWindowManager().getDefaultDisplay().getHeight() > LONG_SCREEN_X));
	}
	
	/**
	 * True when the long side in the current orientation is exactly 854 or 800, so a 480 by 800
	 * portrait display qualifies.
	 */
	private boolean largeOrLongScreen() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return  width == LONG_SCREEN_Y || width == LONG_SCREEN_Y2;
		}
		return  height == LONG_SCREEN_Y || height == LONG_SCREEN_Y2;
	}

	/**
	 * Reloads the item counts (hints, retries, time) from the application's database.
	 */
	private void updateMyItems() {
		DBAdapter db = ((WordMixApplication) getApplication()).getDB();
		MYITEMS = db.getMyItems();
	}

	/**
	 * Recomputes the row count each time. The default is 9, small screens get 8 and landscape gets
	 * 6. Large or long screens get 13, or 11 for long ones, and 6 in landscape, so a 480 by 800
	 * portrait display gets 11. Sounds are reloaded into an existing manager because onPause
	 * released them.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getPrefs();

		if (!userSignedIn()) {
			updateMyItems();
		}

		COLUMNLENGTH = COLUMNLENGTH_PORTRAIT;
		if (smallScreen()) {
			COLUMNSMALL = true;
			COLUMNLENGTH = COLUMNLENGTH_PORTRAIT - 1;
		}

		if (getWindowManager().getDefaultDisplay().getWidth() > getWindowManager()
				.getDefaultDisplay().getHeight()) {
			COLUMNLENGTH = COLUMNLENGTH_LANDSCAPE;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

		if (xlargeScreen() || largeOrLongScreen()) {
			COLUMNSMALL = false;
			COLUMNLENGTH = COLUMNLENGTH_PORTRAIT_LARGE;
			if (largeOrLongScreen()) {
				COLUMNLENGTH = COLUMNLENGTH_PORTRAIT_LARGE - 2;
			}

			if (getWindowManager().getDefaultDisplay().getWidth() > getWindowManager()
					.getDefaultDisplay().getHeight()) {
				COLUMNLENGTH = COLUMNLENGTH_LANDSCAPE_LARGE;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}

		if (soundon && soundManager == null) {
			soundManager = new SoundManager();
			soundManager.initSounds(getBaseContext());
			soundManager.addSound(TIMER_LOW, R.raw.timer_low);
			soundManager.addSound(WRONG_SOUND, R.raw.wrong);
			soundManager.addSound(CORRECT_SOUND, R.raw.correct);
			soundManager.addSound(SUCCESS_SOUND, R.raw.success);
			soundManager.addSound(SHUFFLE_SOUND, R.raw.shuffle);
		} else if (soundon && soundManager != null) {
			soundManager.initSounds(getBaseContext());
			soundManager.addSound(TIMER_LOW, R.raw.timer_low);
			soundManager.addSound(WRONG_SOUND, R.raw.wrong);
			soundManager.addSound(CORRECT_SOUND, R.raw.correct);
			soundManager.addSound(SUCCESS_SOUND, R.raw.success);
			soundManager.addSound(SHUFFLE_SOUND, R.raw.shuffle);
		}

		boolean showing_ad = settings.getBoolean("showing_ad", false);
		boolean suspended = settings.getBoolean("suspended", false);
		if (!closing_down) {
			// A new game starts only on a fresh start with no pending ad and no saved instance
			// state. suspended comes from onSaveInstanceState, and any of these flags routes the
			// resume through restoreState. Both flags are cleared afterwards.
			if (!resumed && !showing_ad && !suspended && starting) { // started
				StartGame(false);
				starting = false;
				resumed = false;
			} else { //resumed
				restoreState();
			}
			editor.putBoolean("showing_ad", false);
			editor.putBoolean("suspended", false);
			editor.commit();
		}
	}

	/**
	 * Setup order matters. The layout must be set before any findViewById, getPrefs before the
	 * Dawg because the dictionary setting names its files, settings and timed before
	 * readHighScore, and the arrays before the buttons are stored in them. Tiles show placeholder
	 * digits until a word set loads. Listeners are attached once here and reused by every level.
	 */
	private void doCreate() {
		setContentView(R.layout.game);
		adHandler = new AdHandler();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getPrefs();
		// The dictionary and its count file are named from the dictionary setting through
		// Utils.getDictionaryName.
		dawg = new Dawg(this, Utils.getDictionaryName(dictionary_pref) + ".png",
				Utils.getDictionaryName(dictionary_pref) + "_count.png");
		hint_char = "-";
		soundon = this.getIntent().getBooleanExtra("sound", true);

		if (soundon) {
			soundManager = new SoundManager();
			soundManager.initSounds(getBaseContext());
			soundManager.addSound(TIMER_LOW, R.raw.timer_low);
			soundManager.addSound(WRONG_SOUND, R.raw.wrong);
			soundManager.addSound(CORRECT_SOUND, R.raw.correct);
			soundManager.addSound(SUCCESS_SOUND, R.raw.success);
			soundManager.addSound(SHUFFLE_SOUND, R.raw.shuffle);
		}

		settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		editor = settings.edit();

		rand = new Random();
		timed = true;
		seconds_remaining = MAXTIME;
		hint_clicked = false;
		HS_FILE = "word_mix_hs.txt";
		master_list = new ArrayList<String>();
		total_words_found = settings.getInt("total_words_found", 0);
		// The mode and the resume flag come from the launching Intent, and timed defaults to true.
		timed = this.getIntent().getBooleanExtra("timed", true);
		resumed = this.getIntent().getBooleanExtra("resume", false);

		possible_list = new ArrayList<String>();
		dash_map = new HashMap<String, TextView>();

		counter = new MyCount(MAXTIME, INTERVAL);
		counter.setContext(getBaseContext());
		guess_status_counter = new MyGuessCount(STAT_TIME, INTERVAL);

		SCORING = new HashMap<Integer, Integer>();
		score = 0;
		high_score = readHighScore();
		last_guess = "";
		// points per word length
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
		letters_empty = new boolean[6];
		for (int i = 0; i < 6; i++) {
			letters_empty[i] = false;
		}
		guess_empty = new boolean[6];
		for (int i = 0; i < 6; i++) {
			guess_empty[i] = false;
		}

		Button word_button1 = (Button) findViewById(R.id.word_button1);
		word_button1.setOnClickListener(letterClickListener);
		word_button1.setText(word_chars[0]);
		letters[0] = word_button1;
		Button word_button2 = (Button) findViewById(R.id.word_button2);
		word_button2.setOnClickListener(letterClickListener);
		word_button2.setText(word_chars[1]);
		letters[1] = word_button2;
		Button word_button3 = (Button) findViewById(R.id.word_button3);
		word_button3.setOnClickListener(letterClickListener);
		word_button3.setText(word_chars[2]);
		letters[2] = word_button3;
		Button word_button4 = (Button) findViewById(R.id.word_button4);
		word_button4.setOnClickListener(letterClickListener);
		word_button4.setText(word_chars[3]);
		letters[3] = word_button4;
		Button word_button5 = (Button) findViewById(R.id.word_button5);
		word_button5.setOnClickListener(letterClickListener);
		word_button5.setText(word_chars[4]);
		letters[4] = word_button5;
		Button word_button6 = (Button) findViewById(R.id.word_button6);
		word_button6.setOnClickListener(letterClickListener);
		word_button6.setText(word_chars[5]);
		letters[5] = word_button6;

		Button guess_button1 = (Button) findViewById(R.id.guess_button1);
		guess_button1.setOnClickListener(guessClickListener);
		guess_letters[0] = guess_button1;
		Button guess_button2 = (Button) findViewById(R.id.guess_button2);
		guess_button2.setOnClickListener(guessClickListener);
		guess_letters[1] = guess_button2;
		Button guess_button3 = (Button) findViewById(R.id.guess_button3);
		guess_button3.setOnClickListener(guessClickListener);
		guess_letters[2] = guess_button3;

		Button guess_button4 = (Button) findViewById(R.id.guess_button4);
		guess_button4.setOnClickListener(guessClickListener);
		guess_letters[3] = guess_button4;
		Button guess_button5 = (Button) findViewById(R.id.guess_button5);
		guess_button5.setOnClickListener(guessClickListener);
		guess_letters[4] = guess_button5;
		Button guess_button6 = (Button) findViewById(R.id.guess_button6);
		guess_button6.setOnClickListener(guessClickListener);
		guess_letters[5] = guess_button6;

		Button shuffle_button = (Button) findViewById(R.id.shuffle_button);
		shuffle_button.setOnClickListener(shuffleClickListener);
		Button guess_word_button = (Button) findViewById(R.id.guess_word_button);
		guess_word_button.setOnClickListener(guessWordClickListener);
		Button hint_button = (Button) findViewById(R.id.hint_button);
		hint_button.setOnClickListener(hintClickListener);
		Button last_word_button = (Button) findViewById(R.id.last_word_button);
		last_word_button.setOnClickListener(lastWordClickListener);
		Button end_button = (Button) findViewById(R.id.end_button);
		end_button.setOnClickListener(endClickListener);
		Button new_game_button = (Button) findViewById(R.id.new_game_button);
		new_game_button.setOnClickListener(newGameClickListener);
		new_game_button.setEnabled(false);
		Button next_level_button = (Button) findViewById(R.id.next_level_button);
		next_level_button.setOnClickListener(nextLevelClickListener);
		next_level_button.setEnabled(false);
		Button share_button = (Button) findViewById(R.id.share_button);
		if (share_button != null) {
			share_button.setOnClickListener(shareScoreListener);
			share_button.setVisibility(View.GONE);
			share_button.setEnabled(false);
		}

		score_view = (TextView) findViewById(R.id.score_view);

		high_score_view = (TextView) findViewById(R.id.highscore_view);
		high_score_view.setText(String.valueOf(high_score));
		guess_status_view = (TextView) findViewById(R.id.guess_status_view);
		game_over_view = (TextView) findViewById(R.id.game_over_view);
		game_over_view.setVisibility(View.GONE);
		TextView dv = (TextView) findViewById(R.id.dictionary_view);
		dv.setText(Utils.getRealName(dictionary_pref));


		if (!timed) {
			TextView tv = (TextView) findViewById(R.id.timer_view);
			tv.setVisibility(View.INVISIBLE);
		} else if (timed) {
			TextView tv = (TextView) findViewById(R.id.timer_view);
			tv.setVisibility(View.VISIBLE);
		}
		Button extra_time_button = (Button) findViewById(R.id.extra_time_button);
		extra_time_button.setOnClickListener(extraTimeClickListener);
		extra_time_button.setVisibility(View.INVISIBLE);
		// The items start from the database; onResume reloads them only while signed out.
		updateMyItems();
	}

	/**
	 * The no-title feature is requested before doCreate sets the content view, as the platform
	 * requires. An OutOfMemoryError during setup triggers one garbage collection and a second
	 * attempt, and a second failure propagates.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		analytics = FirebaseAnalytics.getInstance(getApplicationContext());

		try {
			doCreate();
		} catch (OutOfMemoryError e) {
			System.gc(); //try again
			doCreate();
		}
	}

	/**
	 * Marks the game as suspended so the next onResume restores from preferences instead of
	 * starting afresh. onRestoreInstanceState does not read the bundle values back.
	 */
	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putStringArray("word_chars", word_chars);
		savedInstanceState.putLong("seconds_remaining", seconds_remaining);
		editor.putBoolean("suspended", true);
		editor.commit();
	}

	/**
	 * Only recreates the sound manager, and only when sound is on and none exists.
	 */
	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (soundon && soundManager == null) {
			soundManager = new SoundManager();
			soundManager.initSounds(getBaseContext());
			soundManager.addSound(TIMER_LOW, R.raw.timer_low);
			soundManager.addSound(WRONG_SOUND, R.raw.wrong);
			soundManager.addSound(CORRECT_SOUND, R.raw.correct);
			soundManager.addSound(SUCCESS_SOUND, R.raw.success);
			soundManager.addSound(SHUFFLE_SOUND, R.raw.shuffle);
		}
	}

	/**
	 * Keys act through the on-screen buttons' listeners, so the same checks apply. Delete clicks
	 * the last filled slot found by findLastGuessLoc. A letter key moves the first tile showing
	 * that letter and is consumed while the level runs, even when no tile matches. Other keys go
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// keyboard shortcuts: enter guesses, space shuffles, shift recalls the last word,
		// delete removes the last guessed letter, letters pick matching tiles
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			Button guess_word_button = (Button) findViewById(R.id.guess_word_button);
			if (guess_word_button.isClickable() && guess_word_button.isEnabled() && !game_over) {
				guess_word_button.performClick();
			}
		} else if (keyCode == KeyEvent.KEYCODE_SPACE) {
			if (!game_over) {
				Button shuffle_button = (Button) findViewById(R.id.shuffle_button);
				shuffle_button.performClick();
			}
		} else if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
			Button last_word_button = (Button) findViewById(R.id.last_word_button);
			if (last_word_button.isClickable() && last_word_button.isEnabled() && !game_over) {
				last_word_button.performClick();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DEL) {
			Button last_word_button = (Button) findViewById(R.id.last_word_button);
			if (last_word_button.isClickable() && last_word_button.isEnabled() && !game_over) {
				int loc = findLastGuessLoc();
				if (loc >= 0) {
					Button letter = guess_letters[loc];
					letter.performClick();
				}
			}
		} else {
			String key = "";
			switch (keyCode) {
				case KeyEvent.KEYCODE_A:
					key = "A";
					break;
				case KeyEvent.KEYCODE_B:
					key = "B";
					break;
				case KeyEvent.KEYCODE_C:
					key = "C";
					break;
				case KeyEvent.KEYCODE_D:
					key = "D";
					break;
				case KeyEvent.KEYCODE_E:
					key = "E";
					break;
				case KeyEvent.KEYCODE_F:
					key = "F";
					break;
				case KeyEvent.KEYCODE_G:
					key = "G";
					break;
				case KeyEvent.KEYCODE_H:
					key = "H";
					break;
				case KeyEvent.KEYCODE_I:
					key = "I";
					break;
				case KeyEvent.KEYCODE_J:
					key = "J";
					break;
				case KeyEvent.KEYCODE_K:
					key = "K";
					break;
				case KeyEvent.KEYCODE_L:
					key = "L";
					break;
				case KeyEvent.KEYCODE_M:
					key = "M";
					break;
				case KeyEvent.KEYCODE_N:
					key = "N";
					break;
				case KeyEvent.KEYCODE_O:
					key = "O";
					break;
				case KeyEvent.KEYCODE_P:
					key = "P";
					break;
				case KeyEvent.KEYCODE_Q:
					key = "Q";
					break;
				case KeyEvent.KEYCODE_R:
					key = "R";
					break;
				case KeyEvent.KEYCODE_S:
					key = "S";
					break;
				case KeyEvent.KEYCODE_T:
					key = "T";
					break;
				case KeyEvent.KEYCODE_U:
					key = "U";
					break;
				case KeyEvent.KEYCODE_V:
					key = "V";
					break;
				case KeyEvent.KEYCODE_W:
					key = "W";
					break;
				case KeyEvent.KEYCODE_X:
					key = "X";
					break;
				case KeyEvent.KEYCODE_Y:
					key = "Y";
					break;
				case KeyEvent.KEYCODE_Z:
					key = "Z";
					break;
			}
			if (key.length() > 0 && !game_over) {
				for (int i = 0; i < letters.length; i++) {
					if (key.equals(letters[i].getText().toString())) {
						insertGuessedLetter(letters[i]);
						return true;
					}
				}
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

	/**
	 * Timer whose finish calls hideAd; its ticks do nothing.
	 */
	public class MyAdCounter extends CountDownTimer {

		public MyAdCounter(final long millisInFuture, final long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			hideAd();
		}

		@Override
		public void onTick(final long millisUntilFinished) {
			//do nothing
		}
	}

	/**
	 * Clears the guess status once STAT_TIME passes. guessStatusCorrect and guessStatusWrong
	 * restart it for each guess.
	 */
	public class MyGuessCount extends CountDownTimer {

		public MyGuessCount(final long millisInFuture, final long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			guessStatusClear();
		}

		@Override
		public void onTick(final long millisUntilFinished) {
			//do nothing
		}
	}

	/**
	 * Level countdown. The context is checked only for null: a timer without one never ends the
	 * level, which keeps puzzle mode's unstarted timer inert.
	 */
	public class MyCount extends CountDownTimer {
		private Context mycontext;

		public MyCount(final long millisInFuture, final long countDownInterval) {
			super(millisInFuture, countDownInterval);
			mycontext = null;
		}

		public void setContext(final Context mycontext) {
			this.mycontext = mycontext;
		}

		/**
		 * Shows zero, sets the remaining time to 0 and ends the level.
		 */
		@Override
		public void onFinish() {
			if (mycontext != null) {
				TextView tv = (TextView) findViewById(R.id.timer_view);
				tv.setText("Time: 0:00");
				seconds_remaining = 0;
				GameOver();
			}
		}

		/**
		 * Stores the remaining milliseconds and shows m:ss. For example, 75000 becomes "Time:
		 * 1:15", and 9000 becomes "Time: 0:09" in the wrong colour, which marks the last 10
		 * seconds. In the last 30 seconds with time items left, the extra-time button shows and a
		 * warning plays at 30; warnings also play at 10 and 5.
		 */
		@Override
		public void onTick(final long millisUntilFinished) {
			TextView tv = (TextView) findViewById(R.id.timer_view);
			long seconds = millisUntilFinished / 1000;
			seconds_remaining = millisUntilFinished;
			long mins = seconds / 60;
			seconds = seconds % 60;
			String buffer = "";
			if (seconds < 10) {
				buffer = "0";
			}
			if (seconds <= 10 && mins == 0) {
				tv.setTextColor(getResources().getColor(R.color.wrong));
			} else {
				tv.setTextColor(getResources().getColor(R.color.text));
			}
			if (seconds <= 30 && mins == 0 && MYITEMS.getTime() > 0) {
				if (soundon && soundManager != null && seconds == 30) {
					soundManager.playSound(TIMER_LOW);
				}
				Button time_button = (Button) findViewById(R.id.extra_time_button);
				time_button.setVisibility(View.VISIBLE);
			}
			if ((seconds == 10 || seconds == 5) && mins == 0) {
				if (soundon && soundManager != null) {
					soundManager.playSound(TIMER_LOW);
				}
			}
			tv.setText("Time: " + String.valueOf(mins) + ":" + buffer + String.valueOf(seconds));
		}
	}

	/**
	 * Orders words by length, then alphabetically: "ATE", "EAT", "RATE".
	 */
	private class byLengthAlpha implements Comparator {
		@Override
		public int compare(final Object one, final Object two) {
			String sone = (String) one;
			String stwo = (String) two;
			return sone.length() < stwo.length() ? -1 : sone.length() > stwo.length() ? 1 : sone
					.compareTo(stwo);
		}
	}
}
