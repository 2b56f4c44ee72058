/*
 * Plays the timed and puzzle games under Robolectric the way the main menu opens them. Each test
 * seeds a known level into the game's SharedPreferences or database, builds
 * WordMixFragmentActivity and clicks a menu button. It then drives tiles, guesses, hints, the end
 * dialog and lifecycle changes, idling the main looper so that timers and posted work run.
 * Assertions read the tile and guess rows as strings with '-' for an empty tile, the letters
 * revealed in the word list, text colors, the stored state and the item inventory in DBAdapter.
 * The last test checks each dictionary's level generator apart from the screens.
 */
package com.quariro.wordmix;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quariro.lib.anagrammer.Dawg;
import com.quariro.wordmix.activities.WordMixFragmentActivity;
import com.quariro.wordmix.fragments.RewardChooserDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The timed and puzzle games as the main menu opens them in WordMixFragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Each of these nine words has three to six letters taken from GARDEN, shortest first; the
     * found strings passed to seed hold one mark per word in this order.
     */
    private static final String LEVEL = "AND,DEN,END,RAG,DARE,DEAR,RANGE,DANGER,GARDEN";
    /**
     * The ids are listed left to right, so row(TILES) and row(GUESS) give the letters in the order
     * they appear on screen.
     */
    private static final int[] TILES = {R.id.word_button1, R.id.word_button2, R.id.word_button3,
            R.id.word_button4, R.id.word_button5, R.id.word_button6};
    private static final int[] GUESS = {R.id.guess_button1, R.id.guess_button2, R.id.guess_button3,
            R.id.guess_button4, R.id.guess_button5, R.id.guess_button6};
    private ActivityController<WordMixFragmentActivity> controller;
    private WordMixFragmentActivity activity;

    @Before
    public void quietMenu() {
        // The flag is written before any test builds the activity, so the menu always opens with
        // it already true.
        state().edit().putBoolean("shown_update_alert", true).commit();
    }

    private SharedPreferences state() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefsFileWML", 0);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private DBAdapter db() {
        return ((WordMixApplication) RuntimeEnvironment.getApplication()).getDB();
    }

    /** A level of the tiles GARDEN saved as saveState leaves it, for mode "timed" or "puzzle". */
    private void seed(String mode, String found, long millis, long score) {
        // Every key ends in the mode, so the timed and puzzle games keep separate levels. found
        // holds one '+' or '-' per word of LEVEL, e.g. "++++++++-" marks every word but GARDEN;
        // millis is the time left and "------" is an empty guess row.
        state().edit().putString("master_list_" + mode, LEVEL).putString("word_chars_" + mode, "GARDEN")
                .putString("letters_" + mode, "GARDEN").putString("guess_letters_" + mode, "------")
                .putString("possible_found_" + mode, found).putLong("seconds_remaining_" + mode, millis)
                .putLong("score_" + mode, score).commit();
    }

    private void open(int menuButton) {
        // setup runs the activity through create, start and resume; idling first lets the menu's
        // posted work finish before the button is clicked.
        controller = Robolectric.buildActivity(WordMixFragmentActivity.class).setup();
        activity = controller.get();
        idle();
        click(menuButton);
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Advances the looper clock so delayed timer ticks fire; e.g. idle(6) takes a clock showing
     * 0:35 down to about 0:29.
     */
    private static void idle(long seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private TextView view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return view(id).getText().toString();
    }

    private String row(int[] ids) {
        StringBuilder s = new StringBuilder();
        // Empty tiles read as '-', e.g. after R, A and G are moved the tile row reads "---DEN".
        for (int id : ids) s.append(text(id).isEmpty() ? "-" : text(id));
        return s.toString();
    }

    /**
     * For each letter the first tile showing it is clicked; a used tile turns empty, so a repeated
     * letter would go on to the next tile that shows it.
     */
    private void enter(String word) {
        for (char c : word.toCharArray())
            for (int id : TILES)
                if (text(id).equals(String.valueOf(c))) {
                    click(id);
                    break;
                }
        click(R.id.guess_word_button);
    }

    /** The words of the level as they show, e.g. "---" for one not found. */
    private List<TextView> dashes() {
        List<TextView> views = new ArrayList<>();
        ViewGroup rows = activity.findViewById(R.id.dashes_layout);
        // The word views sit in rows inside dashes_layout and are collected row by row, giving one
        // view per word of the level.
        for (int r = 0; r < rows.getChildCount(); r++)
            for (int c = 0; c < ((ViewGroup) rows.getChildAt(r)).getChildCount(); c++)
                views.add((TextView) ((ViewGroup) rows.getChildAt(r)).getChildAt(c));
        return views;
    }

    private TextView dash(String word) {
        for (TextView view : dashes()) if (view.getText().toString().equals(word)) return view;
        return null;
    }

    private int revealed() {
        int n = 0;
        // Counts letters, not words: a found DARE adds 4 and an unfound "---" adds 0.
        for (TextView view : dashes()) n += view.getText().toString().replace("-", "").length();
        return n;
    }

    private AlertDialog alertAfter(int button) {
        click(button);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    private int color(int id) {
        return activity.getResources().getColor(id);
    }

    /**
     * Reads a private field by reflection so that the test can reach the fragment's sound manager
     * and its SoundPool.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static void assertMadeFrom(String word, String letters) {
        for (char c : word.toCharArray()) {
            assertTrue(word + " from " + letters, letters.indexOf(c) >= 0);
            // Each used letter is removed, so a word needing a letter twice must find it twice;
            // "ADD" from "GARDEN" fails at the second D.
            letters = letters.replaceFirst(String.valueOf(c), "");
        }
    }

    @Test
    public void timedButtonShowsALevelOfTheDictionary() {
        // The "ospd" preference is shown as "Standard", and its words are checked against the
        // standard.png dictionary.
        prefs().edit().putString("dictionaryPref", "ospd").commit();
        open(R.id.start_game_button);
        assertEquals("Standard", text(R.id.dictionary_view));
        assertEquals("------", row(GUESS));
        String tiles = row(TILES);
        assertTrue(tiles, tiles.matches("[A-Z]{6}"));
        Dawg dawg = new Dawg(activity, "standard.png", "standard_count.png");
        String[] words = state().getString("master_list_timed", "").split(",");
        // Each word of the stored level has exactly one view, fully dashed because nothing has
        // been found yet.
        assertEquals(words.length, dashes().size());
        for (String word : words) {
            assertTrue(word, word.length() >= 3 && dawg.findWord(word.toLowerCase()));
            assertMadeFrom(word, tiles);
            assertNotNull(dash(word.replaceAll(".", "-")));
        }
        // The six-letter word comes last in the stored list.
        assertEquals(6, words[words.length - 1].length());
    }

    @Test
    public void tilesMoveGuessesScoreShuffleAndLastWord() throws Exception {
        seed("puzzle", "", 0, 0);
        state().edit().putLong("high_score_puzzle", 120).commit();
        open(R.id.start_puzzle_button);
        assertEquals("GARDEN", row(TILES));
        // Clicking the tiles R, A and G fills the guess row in click order and empties those
        // tiles.
        click(R.id.word_button3);
        click(R.id.word_button2);
        click(R.id.word_button1);
        assertEquals("RAG---", row(GUESS));
        assertEquals("---DEN", row(TILES));
        click(R.id.guess_button2); // only the last filled guess tile goes back
        assertEquals("RAG---", row(GUESS));
        // Taking back the last filled guess tile returns G to the tile row, here into the first
        // slot.
        click(R.id.guess_button3);
        assertEquals("RA----", row(GUESS));
        assertEquals("G--DEN", row(TILES));
        click(R.id.word_button1);
        // A correct guess scores 50 for RAG, empties the guess row and refills the tiles with the
        // guessed letters first, then the rest: "RAGDEN".
        click(R.id.guess_word_button);
        assertEquals("Correct!", text(R.id.guess_status_view));
        assertNotNull(dash("RAG"));
        assertEquals("RAGDEN", row(TILES));
        assertEquals("------", row(GUESS));
        assertEquals("50", text(R.id.score_view));
        // The stored high score of 120 still beats the current 50.
        assertEquals("120", text(R.id.highscore_view));

        // From 300 less 50 for RAG, DARE and RANGE scored 250 between them; DARE alone is worth
        // 100, as the restore test shows, so RANGE gives 150.
        enter("DARE");
        enter("RANGE");
        enter("RAG"); // found before: no points
        assertEquals("300", text(R.id.score_view));
        // The high score follows the score once the score passes 120.
        assertEquals("300", text(R.id.highscore_view));
        enter("GRADE");
        assertEquals("Wrong!", text(R.id.guess_status_view));
        assertEquals("300", text(R.id.score_view));
        // The Wrong! status clears on its own after about three seconds.
        idle(3);
        assertEquals("", text(R.id.guess_status_view));

        // Last word puts the last word entered, the wrong GRADE, back into the guess row; shuffle
        // then returns those letters and permutes the tiles, and the sorted check shows the
        // letters are the same.
        click(R.id.last_word_button);
        assertEquals("GRADE-", row(GUESS));
        click(R.id.shuffle_button);
        assertEquals("------", row(GUESS));
        char[] shuffled = row(TILES).toCharArray();
        Arrays.sort(shuffled);
        assertEquals("ADEGNR", new String(shuffled));
        enter("DANGER");
        // DANGER adds 200, taking 300 to 500.
        assertEquals("500", text(R.id.score_view));
    }

    @Test
    public void hintIsFreeThenSpendsItemsThenTurnsOff() {
        // With one hint item, the first hint is free and leaves the item, the second spends it,
        // and a third with none left turns the button off.
        db().setInventory(InAppItems.HINTS, 1);
        seed("puzzle", "", 0, 0);
        open(R.id.start_puzzle_button);
        assertEquals(0, revealed());
        click(R.id.hint_button);
        int first = revealed();
        assertTrue(first > 0);
        assertEquals(1, db().getMyItems().getHints());
        click(R.id.hint_button);
        assertTrue(revealed() > first);
        assertEquals(0, db().getMyItems().getHints());
        assertTrue(view(R.id.hint_button).isEnabled());
        click(R.id.hint_button);
        assertFalse(view(R.id.hint_button).isEnabled());
        assertEquals(0, db().getMyItems().getHints());
    }

    @Test
    public void timedClockTurnsRedOffersBoostAndPassesWithASixLetterWord() {
        db().setInventory(InAppItems.EXTRATIME, 1);
        // 35000 ms shows as 0:34 or 0:35 depending on how the first tick falls; the boost button
        // stays hidden until the clock drops below about 30 seconds.
        seed("timed", "", 35000, 0);
        open(R.id.start_game_button);
        assertTrue(text(R.id.timer_view), text(R.id.timer_view).matches("Time: 0:3[45]"));
        assertEquals(View.INVISIBLE, view(R.id.extra_time_button).getVisibility());
        idle(6);
        assertEquals(View.VISIBLE, view(R.id.extra_time_button).getVisibility());
        assertEquals(color(R.color.text), view(R.id.timer_view).getCurrentTextColor());
        // Using the boost spends the one extra-time item and hides the button; a second later the
        // clock reads 0:57 or 0:58, about 30 seconds more than the 0:28 or 0:29 it showed.
        click(R.id.extra_time_button);
        assertEquals(View.INVISIBLE, view(R.id.extra_time_button).getVisibility());
        assertEquals(0, db().getMyItems().getTime());
        idle(1);
        assertTrue(text(R.id.timer_view), text(R.id.timer_view).matches("Time: 0:5[78]"));
        enter("DANGER");
        // Fifty more seconds leaves about eight: the clock turns the wrong color, and no boost is
        // offered with no items left.
        idle(50);
        assertEquals(color(R.color.wrong), view(R.id.timer_view).getCurrentTextColor());
        assertEquals(View.INVISIBLE, view(R.id.extra_time_button).getVisibility());
        // At 0:00 the level passes because the six-letter word was found.
        idle(10);
        assertEquals("Time: 0:00", text(R.id.timer_view));
        assertEquals("Level Passed!", text(R.id.game_over_view));
        assertEquals(View.VISIBLE, view(R.id.next_level_button).getVisibility());
    }

    @Test
    public void endAlertMainMenuComesBackEndLevelLosesAndNewGameResets() {
        // The seeded score is 300; RAG adds 50, and going to the menu and back must keep 350, the
        // same tiles and the found word.
        seed("timed", "", 60000, 300);
        open(R.id.start_game_button);
        enter("RAG");
        String tiles = row(TILES);
        AlertDialog end = alertAfter(R.id.end_button);
        assertEquals("End Level", end.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Main Menu", end.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        assertEquals("No", end.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // No only closes the dialog and leaves the level running.
        press(end, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(end.isShowing());
        press(alertAfter(R.id.end_button), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(activity.findViewById(R.id.start_game_button).isShown());

        click(R.id.start_game_button);
        assertEquals(tiles, row(TILES));
        assertEquals("350", text(R.id.score_view));
        assertNotNull(dash("RAG"));
        // End Level loses the level: found words stay in the text color, missed ones turn the
        // wrong color, all nine are shown and there is no next level.
        press(alertAfter(R.id.end_button), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Game Over!", text(R.id.game_over_view));
        assertEquals(color(R.color.wrong), view(R.id.game_over_view).getCurrentTextColor());
        assertEquals(color(R.color.text), dash("RAG").getCurrentTextColor());
        assertEquals(color(R.color.wrong), dash("GARDEN").getCurrentTextColor());
        assertEquals(9, dashes().size());
        assertEquals(View.GONE, view(R.id.next_level_button).getVisibility());

        // Clicking a word in the list opens the definition screen with the word as an extra, and
        // that screen loads a dictionary page for the word.
        dash("GARDEN").performClick();
        Intent define = shadowOf(activity).getNextStartedActivity();
        assertEquals("GARDEN", define.getStringExtra("word"));
        WordMixDefinition definition = Robolectric.buildActivity(WordMixDefinition.class, define).setup().get();
        assertEquals("http://www.merriam-webster.com/dictionary/GARDEN",
                shadowOf((WebView) definition.findViewById(R.id.definition_view)).getLastLoadedUrl());

        // New game resets the score and the board and hides the game-over text.
        click(R.id.new_game_button);
        assertEquals("0", text(R.id.score_view));
        assertEquals(View.GONE, view(R.id.game_over_view).getVisibility());
        assertEquals(0, revealed());
    }

    @Test
    public void timedLevelEndedAndReopenedKeepsItsClockStillAndEndsOnce() {
        // With one retry item, ending the level offers a retry, which the test declines; the level
        // is then left lost through the end dialog's Main Menu.
        db().setInventory(InAppItems.RETRIES, 1);
        seed("timed", "", 60000, 0);
        open(R.id.start_game_button);
        press(alertAfter(R.id.end_button), AlertDialog.BUTTON_POSITIVE);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        press(retry, AlertDialog.BUTTON_NEGATIVE);
        AlertDialog menu = alertAfter(R.id.end_button);
        press(menu, AlertDialog.BUTTON_NEUTRAL);
        click(R.id.start_game_button);
        String clock = text(R.id.timer_view);
        idle(5);
        // Reopened, the lost level keeps its clock still, stays lost, and raises no new alert; a
        // pause and resume changes neither.
        assertEquals(clock, text(R.id.timer_view));
        assertLostWithNewGame();
        assertEquals(menu, ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().resume();
        idle(5);
        assertEquals(clock, text(R.id.timer_view));
        assertEquals(menu, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void puzzleEndedWithItsSixLetterWordButNotEveryWordIsLost() {
        seed("puzzle", "", 0, 0);
        open(R.id.start_puzzle_button);
        // Finding the six-letter word in the puzzle without every other word does not pass it: End
        // Level loses, and reopening from the menu still shows it lost.
        enter("GARDEN");
        press(alertAfter(R.id.end_button), AlertDialog.BUTTON_POSITIVE);
        assertLostWithNewGame();
        press(alertAfter(R.id.end_button), AlertDialog.BUTTON_NEUTRAL);
        click(R.id.start_puzzle_button);
        assertLostWithNewGame();
    }

    private void assertLostWithNewGame() {
        assertEquals("Game Over!", text(R.id.game_over_view));
        assertEquals(View.VISIBLE, view(R.id.new_game_button).getVisibility());
        assertEquals(View.GONE, view(R.id.next_level_button).getVisibility());
    }

    @Test
    public void puzzlePassesWhenEveryWordIsFoundAndNextLevelKeepsTheScore() {
        // Every word but GARDEN is marked found, so finding GARDEN passes the level at once, with
        // no end button; its 200 points take 1000 to 1200.
        seed("puzzle", "++++++++-", 0, 1000);
        open(R.id.start_puzzle_button);
        enter("GARDEN");
        assertEquals("Level Passed!", text(R.id.game_over_view));
        assertEquals(color(R.color.correct), view(R.id.game_over_view).getCurrentTextColor());
        for (TextView word : dashes()) assertEquals(color(R.color.text), word.getCurrentTextColor());
        assertEquals(View.GONE, view(R.id.new_game_button).getVisibility());
        // Next level keeps the score, clears the board and stores a different word list.
        click(R.id.next_level_button);
        assertEquals("1200", text(R.id.score_view));
        assertEquals(View.GONE, view(R.id.game_over_view).getVisibility());
        assertEquals(0, revealed());
        assertNotEquals(LEVEL, state().getString("master_list_puzzle", ""));
    }

    @Test
    public void lostLevelOffersARetry() {
        // With one retry item, losing shows "Retries Remaining: 1"; accepting spends it, hides the
        // game-over text, keeps the score of 300 and hides the found words again.
        db().setInventory(InAppItems.RETRIES, 1);
        seed("puzzle", "", 0, 300);
        open(R.id.start_puzzle_button);
        press(alertAfter(R.id.end_button), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Game Over!", text(R.id.game_over_view));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Retries Remaining: 1", shadowOf(retry).getTitle().toString());
        press(retry, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, db().getMyItems().getRetries());
        assertEquals(View.GONE, view(R.id.game_over_view).getVisibility());
        assertEquals("300", text(R.id.score_view));
        assertEquals(0, revealed());
    }

    @Test
    public void rewardDialogAddsAnItemThenTheRetryIsOffered() {
        db().setInventory(InAppItems.RETRIES, 1);
        // 4950 plus 50 for RAG reaches 5000 points, which opens the reward dialog; it adds one
        // item to the one retry, making two, and sets reward_stage to 1.
        seed("puzzle", "", 0, 4950);
        open(R.id.start_puzzle_button);
        enter("RAG");
        AlertDialog end = alertAfter(R.id.end_button);
        press(end, AlertDialog.BUTTON_POSITIVE);
        Fragment reward = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        assertTrue(reward instanceof RewardChooserDialogFragment);
        assertEquals("You scored 5000 points!",
                ((TextView) reward.getView().findViewById(R.id.reward_title)).getText().toString());
        MyItems items = db().getMyItems();
        assertEquals(2, items.getRetries() + items.getHints() + items.getTime());
        assertEquals(1, prefs().getInt("reward_stage", 0));
        // The retry offer waits until the reward dialog closes, so the end dialog is still the
        // latest alert.
        assertEquals(end, ShadowAlertDialog.getLatestAlertDialog()); // no retry offer yet
        // Recreating the activity keeps the reward dialog and does not grant a second item;
        // closing it then brings up the retry offer.
        activity = controller.recreate().get();
        idle();
        reward = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        items = db().getMyItems();
        assertEquals(2, items.getRetries() + items.getHints() + items.getTime());
        reward.getView().findViewById(R.id.close_button).performClick();
        idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("Retries Remaining: "));
    }

    @Test
    public void shareDialogTweetsAndSharesOnFacebook() {
        seed("timed", "", 60000, 0);
        open(R.id.start_game_button);
        enter("RAG");
        press(alertAfter(R.id.end_button), AlertDialog.BUTTON_POSITIVE);
        // After RAG the share dialog shows "Score: 50", and both share buttons start VIEW intents
        // whose text begins with that score.
        click(R.id.share_button);
        View share = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        assertEquals("Score: 50", ((TextView) share.findViewById(R.id.share_score)).getText().toString());
        share.findViewById(R.id.share_twitter).performClick();
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals("twitter.com", tweet.getData().getHost());
        assertTrue(tweet.getData().getQueryParameter("text").startsWith("I just scored 50 points"));
        share.findViewById(R.id.share_facebook).performClick();
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("www.facebook.com", facebook.getData().getHost());
        assertTrue(facebook.getData().getQueryParameter("quote").startsWith("I just scored 50 points"));
    }

    @Test
    public void leavingAndComingBackRestoresTheLevel() {
        seed("timed", "", 60000, 0);
        open(R.id.start_game_button);
        enter("DARE");
        String tiles = row(TILES);
        // DARE scores 100; a pause and resume, and a full stop and restart, both keep the tiles,
        // the score and the found word.
        controller.pause().resume();
        idle();
        assertEquals(tiles, row(TILES));
        assertEquals("100", text(R.id.score_view));
        assertNotNull(dash("DARE"));
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(tiles, row(TILES));
        assertEquals("100", text(R.id.score_view));
        assertNotNull(dash("DARE"));
        // Four revealed letters are exactly those of DARE, so nothing else was revealed by the
        // restore.
        assertEquals(4, revealed());
        // Back removes the game fragment and shows the menu again.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("game"));
        assertTrue(activity.findViewById(R.id.start_game_button).isShown());
    }

    @Test
    public void theDatabaseCopyIsPlayedWhereThePreferencesHoldNone() {
        // With nothing in the preferences, the puzzle loads this database copy; its found string
        // "---+-----" marks only the fourth word, RAG, so three letters show, with score 50 and
        // high score 70.
        db().saveState(0, "------", "------", "GARDEN", "GARDEN", "------", LEVEL, "---+-----", 120000, 0, 0, 0,
                "50", "70", 0, 0, "-");
        open(R.id.start_puzzle_button);
        assertEquals("GARDEN", row(TILES));
        assertEquals("50", text(R.id.score_view));
        assertEquals("70", text(R.id.highscore_view));
        assertNotNull(dash("RAG"));
        assertEquals(3, revealed());
    }

    @Test
    public void soundsPlayWhileSoundIsOn() throws Exception {
        seed("puzzle", "", 0, 0);
        open(R.id.start_puzzle_button);
        // The fragment's private sound manager and its SoundPool are reached by reflection so the
        // test can ask which sounds were played.
        Object sounds = field(activity.getSupportFragmentManager().findFragmentByTag("game"), "soundManager");
        SoundPool pool = (SoundPool) field(sounds, "mSoundPool");
        enter("GRADE");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.wrong));
        enter("RAG");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.correct));
        enter("GARDEN");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.success));
        // The shuffle sound plays only once shuffle is clicked, not during guessing.
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.shuffle));
        click(R.id.shuffle_button);
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.shuffle));
    }

    @Test
    public void everyDictionaryGivesLevelsOfRealWordsFromASixLetterWord() {
        // Each dictionary's asset pair must load without error; for 20 random levels built on six
        // letters, every word is a lowercase dictionary word of three to six letters made from the
        // level's six-letter word, with no word repeated.
        for (String pref : new String[] {"easy", "common", "standard", "italian"}) {
            Dawg dawg = new Dawg(RuntimeEnvironment.getApplication(), pref + ".png", pref + "_count.png");
            assertFalse(pref, dawg.error);
            for (int i = 0; i < 20; i++) {
                List<String> words = Arrays.asList(dawg.getRandomLevel(6).split(","));
                String six = null;
                for (String word : words) if (word.length() == 6) six = word;
                for (String word : words) {
                    assertTrue(word, word.matches("[a-z]{3,6}") && dawg.findWord(word));
                    assertMadeFrom(word, six);
                }
                assertEquals(words.size(), new HashSet<>(words).size());
            }
            // A string that is not a word must not be found.
            assertFalse(dawg.findWord("qqq"));
        }
    }
}
