package com.quariro.wordmix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;

import com.quariro.wordmix.state.AccountRestoreItem;
import com.quariro.wordmix.state.PuzzleData;
import com.quariro.wordmix.state.TimeData;
import com.quariro.wordmix.state.UserData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers shared by the screens: connectivity, the dictionary and theme settings, rewards, and
 * moving the saved levels and items between the preferences, the database and a save.
 */
public class Utils {

	/** Score a reward stage spans: a reward comes each time the score passes another multiple. */
	public static final int REWARD_STEP = 5000;

	/**
	 * The theme last applied; starts at 2, classic, until a screen applies its theme.
	 */
	private static int sTheme = 2;

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A connection still being set up counts as online; no active network gives false.
		return netInfo != null && netInfo.isConnectedOrConnecting();
	}

	/** The Facebook SDK runs from Android 4.0.3 (API 15) on. */
	public static boolean canUseFacebook() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
	}

	public static String urlEncode(String s) {
		try {
			// Form encoding: a space becomes "+", so "a b" gives "a+b".
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not expected to be reached.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Asset base name of the dictionary that dictionaryPref names: "easy", "common", "standard"
	 * (which the game reads for the old "ospd") or "italian"; anything else is the game's default,
	 * "easy".
	 */
	public static String getDictionaryName(String pref) {
		// Comparing from the literal lets a null pref fall through to "easy" without an exception.
		if ("common".equals(pref) || "standard".equals(pref) || "italian".equals(pref)) {
			return pref;
		}
		return "easy";
	}

	/** Display name of the dictionary that dictionaryPref names. */
	public static String getRealName(String pref) {
		String name = getDictionaryName(pref);
		// Capitalizes the first letter: "standard" gives "Standard"; every returned name is
		// non-empty, so charAt(0) holds.
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * Null, or {quantity, newStage} when the score has passed more multiples of REWARD_STEP than
	 * the stage reached before. A score below the stage reached before belongs to a new game,
	 * which counts its stages from zero.
	 */
	public static int[] showRewards(long score, int prevStage) {
		// Integer division: a score of 12400 is stage 2, since 12400 / 5000 = 2.
		int stage = (int) (score / REWARD_STEP);
		// A score behind the stage reached means a fresh game: stage 1 after stage 3 counts from
		// 0.
		if (stage < prevStage) {
			prevStage = 0;
		}
		if (stage > prevStage) {
			// Score 16000 with prevStage 1 is stage 3, giving {2, 3}: two rewards, new stage 3.
			return new int[] {stage - prevStage, stage};
		}
		return null;
	}

	/** The saved timed and puzzle levels of the preferences and the items of the database. */
	public static UserData saveToUserData(DBAdapter db, SharedPreferences settings) {
		// Missing keys read as a level never saved: empty strings, zero counts, 120000 remaining
		// and hint char "-".
		TimeData t = new TimeData();
		t.setLevel_ended(settings.getBoolean("level_ended_timed", false));
		t.setAll_found_gameover_timed(settings.getBoolean("all_found_gameover_timed", false));
		t.setTotal_words_found_timed(settings.getInt("total_words_found_timed", 0));
		t.setLetters_empty_timed(settings.getString("letters_empty_timed", ""));
		t.setGuess_empty_timed(settings.getString("guess_empty_timed", ""));
		t.setWord_chars_timed(settings.getString("word_chars_timed", ""));
		t.setLetters_timed(settings.getString("letters_timed", ""));
		t.setGuess_letters_timed(settings.getString("guess_letters_timed", ""));
		t.setMaster_list_timed(settings.getString("master_list_timed", ""));
		t.setPossible_found_timed(settings.getString("possible_found_timed", ""));
		// Read as a long; if this key were stored as an int, getLong would throw
		// ClassCastException.
		t.setSeconds_remaining_timed(settings.getLong("seconds_remaining_timed", 120000));
		t.setNum_rounds_timed(settings.getInt("num_rounds_timed", 0));
		t.setHint_clicked_timed(settings.getBoolean("hint_clicked_timed", false));
		// The timed block defaults its timed flag to true; the puzzle block defaults it to false.
		t.setTimed_timed(settings.getBoolean("timed_timed", true));
		t.setScore_timed(settings.getLong("score_timed", 0));
		t.setHigh_score_timed(settings.getLong("high_score_timed", 0));
		t.setLarge_word_found_timed(settings.getBoolean("large_word_found_timed", false));
		t.setHint_char_timed(settings.getString("hint_char_timed", "-"));

		PuzzleData p = new PuzzleData();
		// Same fields as the timed block under the _puzzle suffix; keep both key lists in step
		// with restoreUserData.
		p.setLevel_ended(settings.getBoolean("level_ended_puzzle", false));
		p.setAll_found_gameover_puzzle(settings.getBoolean("all_found_gameover_puzzle", false));
		p.setTotal_words_found_puzzle(settings.getInt("total_words_found_puzzle", 0));
		p.setLetters_empty_puzzle(settings.getString("letters_empty_puzzle", ""));
		p.setGuess_empty_puzzle(settings.getString("guess_empty_puzzle", ""));
		p.setWord_chars_puzzle(settings.getString("word_chars_puzzle", ""));
		p.setLetters_puzzle(settings.getString("letters_puzzle", ""));
		p.setGuess_letters_puzzle(settings.getString("guess_letters_puzzle", ""));
		p.setMaster_list_puzzle(settings.getString("master_list_puzzle", ""));
		p.setPossible_found_puzzle(settings.getString("possible_found_puzzle", ""));
		p.setSeconds_remaining_puzzle(settings.getLong("seconds_remaining_puzzle", 120000));
		p.setNum_rounds_puzzle(settings.getInt("num_rounds_puzzle", 0));
		p.setHint_clicked_puzzle(settings.getBoolean("hint_clicked_puzzle", false));
		p.setTimed_puzzle(settings.getBoolean("timed_puzzle", false));
		p.setScore_puzzle(settings.getLong("score_puzzle", 0));
		p.setHigh_score_puzzle(settings.getLong("high_score_puzzle", 0));
		p.setLarge_word_found_puzzle(settings.getBoolean("large_word_found_puzzle", false));
		p.setHint_char_puzzle(settings.getString("hint_char_puzzle", "-"));

		UserData data = new UserData(t, p);
		// Item counts come from the database, not the preferences.
		MyItems items = db.getMyItems();
		data.setRetries(items.getRetries());
		data.setHints(items.getHints());
		data.setTimers(items.getTime());
		// A missing updated_at reads as 0.
		data.setUpdatedAt(settings.getLong("updated_at", 0));
		return data;
	}

	/** Writes a save's levels back under the keys the game reads, and sets the items it holds. */
	public static void restoreUserData(SharedPreferences settings, DBAdapter db, UserData data) {
		SharedPreferences.Editor editor = settings.edit();
		TimeData t = data.getTimed();
		// A save without timed data leaves the stored timed keys as they are.
		if (t != null) {
			editor.putBoolean("level_ended_timed", t.isLevel_ended());
			editor.putBoolean("all_found_gameover_timed", t.isAll_found_gameover_timed());
			editor.putInt("total_words_found_timed", t.getTotal_words_found_timed());
			editor.putString("letters_empty_timed", t.getLetters_empty_timed());
			editor.putString("guess_empty_timed", t.getGuess_empty_timed());
			editor.putString("word_chars_timed", t.getWord_chars_timed());
			editor.putString("letters_timed", t.getLetters_timed());
			editor.putString("guess_letters_timed", t.getGuess_letters_timed());
			editor.putString("master_list_timed", t.getMaster_list_timed());
			editor.putString("possible_found_timed", t.getPossible_found_timed());
			editor.putLong("seconds_remaining_timed", t.getSeconds_remaining_timed());
			editor.putInt("num_rounds_timed", t.getNum_rounds_timed());
			editor.putBoolean("hint_clicked_timed", t.isHint_clicked_timed());
			editor.putBoolean("timed_timed", t.isTimed_timed());
			editor.putLong("score_timed", t.getScore_timed());
			editor.putLong("high_score_timed", t.getHigh_score_timed());
			editor.putBoolean("large_word_found_timed", t.isLarge_word_found_timed());
			editor.putString("hint_char_timed", t.getHint_char_timed());
		}
		PuzzleData p = data.getPuzzle();
		// Likewise, a save without puzzle data leaves the stored puzzle keys untouched.
		if (p != null) {
			editor.putBoolean("level_ended_puzzle", p.isLevel_ended());
			editor.putBoolean("all_found_gameover_puzzle", p.isAll_found_gameover_puzzle());
			editor.putInt("total_words_found_puzzle", p.getTotal_words_found_puzzle());
			editor.putString("letters_empty_puzzle", p.getLetters_empty_puzzle());
			editor.putString("guess_empty_puzzle", p.getGuess_empty_puzzle());
			editor.putString("word_chars_puzzle", p.getWord_chars_puzzle());
			editor.putString("letters_puzzle", p.getLetters_puzzle());
			editor.putString("guess_letters_puzzle", p.getGuess_letters_puzzle());
			editor.putString("master_list_puzzle", p.getMaster_list_puzzle());
			editor.putString("possible_found_puzzle", p.getPossible_found_puzzle());
			editor.putLong("seconds_remaining_puzzle", p.getSeconds_remaining_puzzle());
			editor.putInt("num_rounds_puzzle", p.getNum_rounds_puzzle());
			editor.putBoolean("hint_clicked_puzzle", p.isHint_clicked_puzzle());
			editor.putBoolean("timed_puzzle", p.isTimed_puzzle());
			editor.putLong("score_puzzle", p.getScore_puzzle());
			editor.putLong("high_score_puzzle", p.getHigh_score_puzzle());
			editor.putBoolean("large_word_found_puzzle", p.isLarge_word_found_puzzle());
			editor.putString("hint_char_puzzle", p.getHint_char_puzzle());
		}
		// Always written, even when both level blocks are absent.
		editor.putLong("updated_at", data.getUpdatedAt());
		// commit writes synchronously, so the preferences are stored before the items change.
		editor.commit();

		// Set, not added: the save's counts replace those in the database.
		db.setInventory(InAppItems.RETRIES, data.getRetries());
		db.setInventory(InAppItems.HINTS, data.getHints());
		db.setInventory(InAppItems.EXTRATIME, data.getTimers());
	}

	/** Applies an account record: its scores to the preferences the game reads, its items to the database. */
	public static void restoreFromFirebase(SharedPreferences settings, DBAdapter db, AccountRestoreItem item) {
		// Only the four scores are restored; level state already in the preferences stays as it
		// is.
		settings.edit()
				.putLong("score_timed", item.getTimed())
				.putLong("high_score_timed", item.getTimedHigh())
				.putLong("score_puzzle", item.getPuzzle())
				.putLong("high_score_puzzle", item.getPuzzleHigh())
				.commit();

		// The record's counts replace the database's, as in restoreUserData.
		db.setInventory(InAppItems.RETRIES, item.getRetries());
		db.setInventory(InAppItems.HINTS, item.getHints());
		db.setInventory(InAppItems.EXTRATIME, item.getTimers());
	}

	/** Applies the theme that themePref names ("0" light, "1" dark, else classic); call before setContentView. */
	public static void onActivityCreateSetTheme(Activity activity) {
		// themePref is stored as a string and parsed; a non-numeric value throws
		// NumberFormatException. The number is kept for getBackground.
		sTheme = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(activity).getString("themePref", "2"));
		switch (sTheme) {
		case 0:
			activity.setTheme(R.style.WordMixTheme_Light);
			break;
		case 1:
			activity.setTheme(R.style.WordMixTheme_Dark);
			break;
		// Any number other than 0 or 1, including the default 2, gives classic.
		default:
			activity.setTheme(R.style.WordMixTheme_Classic);
		}
	}

	/** Background of the theme last applied by onActivityCreateSetTheme. */
	public static int getBackground() {
		// Follows the last onActivityCreateSetTheme call; before any call, sTheme is 2, classic.
		switch (sTheme) {
		case 0:
			return R.color.background_light;
		case 1:
			return R.color.background_dark;
		default:
			return R.color.background_classic;
		}
	}

	/** A filled letter tile. */
	public static int getGuessButton() {
		return R.drawable.default_circle_button;
	}

	/** An empty guess tile. */
	public static int getGuessBorder() {
		return R.drawable.blank_ring5;
	}
}
