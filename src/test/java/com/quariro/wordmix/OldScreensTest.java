/*
 * Robolectric tests that start the word-game activity, the share, leaderboard and item screens,
 * three dialogs and a score-row adapter directly, drive them by clicks and key presses, and check
 * views, stored preferences and the database. Game tests first write a saved level into the
 * "prefsFileWML" preferences with seed, then open WordMixGame with resume set so it loads that
 * level. The click, keys and endLevel helpers idle the main looper after acting so that posted
 * work runs before the assertions. The "playgames.store" system property names a fresh temporary
 * file for each test; it is set before each test and cleared after it.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens of other versions (WordMixGame, ShareActivity, WordMixLeader, MyItemsActivity and the old dialogs), each started directly. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    /**
     * Letter tiles in left-to-right order; row joins their texts into one six-character string.
     */
    private static final int[] TILES = {R.id.word_button1, R.id.word_button2, R.id.word_button3,
            R.id.word_button4, R.id.word_button5, R.id.word_button6};
    /**
     * The six guess slots; an empty slot reads as "-", so an empty guess row reads "------".
     */
    private static final int[] GUESS = {R.id.guess_button1, R.id.guess_button2, R.id.guess_button3,
            R.id.guess_button4, R.id.guess_button5, R.id.guess_button6};
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so every test starts
     * with its own empty store file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The screen under test. Every helper reads from this field, so each game() or buildActivity
     * call changes what later clicks and reads act on.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built so that the game reads its sign-in data from this file;
        // the sign-in test writes JSON into it.
        System.setProperty("playgames.store", folder.newFile("playgames.json").getPath());
    }

    @After
    public void tearDown() {
        // Cleared so that the path of a deleted temporary file is not left set for later tests in
        // the same JVM.
        System.clearProperty("playgames.store");
    }

    private static SharedPreferences state() {
        // Mode 0 is MODE_PRIVATE; this file holds saved levels and high scores under mode-suffixed
        // keys.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefsFileWML", 0);
    }

    private static SharedPreferences prefs() {
        // Holds the flags "inappadvert", "showsharing" and "reward_stage" that the tests check.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static DBAdapter db() {
        // The cast requires the test application to be a WordMixApplication.
        return ((WordMixApplication) RuntimeEnvironment.getApplication()).getDB();
    }

    /** The level of the tiles GARDEN as saveState leaves it, for mode "timed" or "puzzle". */
    private static void seed(String mode, long score) {
        // All nine master-list words can be spelled from the GARDEN tiles, and the nine entries
        // line up with the nine marks of "possible_found_". commit() writes synchronously, so the
        // level is stored before game() builds the activity.
        state().edit().putString("master_list_" + mode, "AND,DEN,END,RAG,DARE,DEAR,RANGE,DANGER,GARDEN")
                .putString("word_chars_" + mode, "GARDEN").putString("letters_" + mode, "GARDEN")
                .putString("guess_letters_" + mode, "------").putLong("seconds_remaining_" + mode, 60000)
                .putLong("score_" + mode, score).commit();
    }

    /**
     * setup() runs create, start and resume, and idling then runs any work they posted. Sound is
     * switched off in every game.
     */
    private WordMixGame game(boolean timed, boolean resume) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordMixGame.class)
                .putExtra("timed", timed).putExtra("resume", resume).putExtra("sound", false);
        activity = Robolectric.buildActivity(WordMixGame.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return (WordMixGame) activity;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads each slot once for the test and once for the text, so a run like R, A, G gives
     * "RAG---".
     */
    private String row(int[] ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) s.append(text(id).isEmpty() ? "-" : text(id));
        return s.toString();
    }

    private void keys(int... codes) {
        // Calls onKeyDown directly with a down event, without going through view key dispatch.
        for (int code : codes) activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    /**
     * Assumes the end button shows a confirmation AlertDialog; its positive button ends the level.
     */
    private void endLevel() {
        click(R.id.end_button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gameKeysPickTilesTakeBackGuessRecallAndShuffle() {
        seed("puzzle", 0);
        game(false, true);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.timer_view).getVisibility());
        // Z is not one of the tiles, so it is ignored and only R, A, N fill the guess.
        keys(KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_Z);
        assertEquals("RAN---", row(GUESS));
        // DEL takes back the last letter, giving "RA", and G then gives "RAG".
        keys(KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_G);
        assertEquals("RAG---", row(GUESS));
        keys(KeyEvent.KEYCODE_ENTER);
        // RAG is in the master list, so entering it raises the score from 0 to 50 and clears the
        // guess.
        assertEquals("50", text(R.id.score_view));
        assertEquals("------", row(GUESS));
        // Left shift brings back the last entered guess, and space then clears it.
        keys(KeyEvent.KEYCODE_SHIFT_LEFT);
        assertEquals("RAG---", row(GUESS));
        keys(KeyEvent.KEYCODE_SPACE);
        assertEquals("------", row(GUESS));
        // After the shuffle the tiles may be in any order; sorting them must still give the GARDEN
        // letters.
        char[] tiles = row(TILES).toCharArray();
        Arrays.sort(tiles);
        assertEquals("ADEGNR", new String(tiles));
    }

    @Test
    public void aNewPuzzleShowsThePuzzleBestAndTheFirstLostLevelOnlyShowsTheAdvert() throws Exception {
        // Marks a player as signed in before the game starts.
        Files.write(new File(System.getProperty("playgames.store")).toPath(),
                "{\"player\":\"Ann\",\"signedIn\":true}".getBytes());
        // Both high scores are set, so the expected "120" proves the puzzle score is shown, not
        // the timed 900.
        state().edit().putLong("high_score_timed", 900).putLong("high_score_puzzle", 120).commit();
        game(false, false);
        assertTrue(((WordMixGame) activity).userSignedIn());
        assertEquals("120", text(R.id.highscore_view));
        // Without resume the game deals new random tiles, so only their form is checked.
        assertTrue(row(TILES), row(TILES).matches("[A-Z]{6}"));
        endLevel();
        assertEquals("Game Over!", text(R.id.game_over_view));
        Dialog advert = ShadowDialog.getLatestDialog();
        assertTrue(advert instanceof InAppAdvertDialog);
        assertTrue(advert.isShowing());
        // The first lost level sets this flag; after a new game and a second loss no advert opens
        // again.
        assertTrue(prefs().getBoolean("inappadvert", false));
        advert.dismiss();
        click(R.id.new_game_button);
        endLevel();
        assertFalse(ShadowDialog.getLatestDialog() instanceof InAppAdvertDialog);
    }

    @Test
    public void aPuzzleWithEveryWordFoundReopensPassed() {
        seed("puzzle", 0);
        // Marks the first eight words as found and GARDEN, the ninth, as not found, so entering
        // GARDEN completes the list.
        state().edit().putString("possible_found_puzzle", "++++++++-").commit();
        game(false, true);
        keys(KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_D, KeyEvent.KEYCODE_E,
                KeyEvent.KEYCODE_N, KeyEvent.KEYCODE_ENTER);
        assertEquals("Level Passed!", text(R.id.game_over_view));
        // Reopening with resume must restore the passed state and offer the next level.
        game(false, true);
        assertEquals("Level Passed!", text(R.id.game_over_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next_level_button).getVisibility());
    }

    @Test
    public void anEndedTimedLevelReopensWithoutASecondRetryOffer() {
        // One retry is in stock and the advert flag is already set, so the dialog after ending the
        // level is the retry offer.
        db().setInventory(InAppItems.RETRIES, 1);
        prefs().edit().putBoolean("inappadvert", true).commit();
        seed("timed", 0);
        game(true, true);
        endLevel();
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        game(true, true);
        assertEquals("Game Over!", text(R.id.game_over_view));
        // Reopening the ended level opens no new dialog, so the declined offer is still the
        // latest.
        assertEquals(retry, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gameRewardChooserAddsAnItem() {
        prefs().edit().putBoolean("inappadvert", true).commit();
        // 4950 plus 50 for RAG gives 5000, the total the reward title must show.
        seed("puzzle", 4950);
        game(false, true);
        keys(KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_ENTER);
        endLevel();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof RewardChooserDialog);
        assertEquals("You scored 5000 points!", shadowOf(reward).getTitle().toString());
        MyItems items = db().getMyItems();
        // Any one of the three items may be chosen, so only their sum is checked.
        assertEquals(1, items.getRetries() + items.getHints() + items.getTime());
        assertEquals(1, prefs().getInt("reward_stage", 0));
        reward.findViewById(R.id.close_button).performClick();
        assertFalse(reward.isShowing());
    }

    @Test
    public void gameShareOpensShareActivityWhichTweetsSharesOnFacebookAndCancels() {
        seed("timed", 0);
        WordMixGame game = game(true, true);
        keys(KeyEvent.KEYCODE_R, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_G, KeyEvent.KEYCODE_ENTER);
        endLevel();
        click(R.id.share_button);
        // Robolectric records started activities rather than running them, so ShareActivity is
        // built from the recorded intent.
        Intent share = shadowOf(game).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // The score of 50 from RAG is passed to ShareActivity and shown there.
        assertEquals("Score: 50", text(R.id.share_score));
        click(R.id.share_twitter);
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals("twitter.com", tweet.getData().getHost());
        assertTrue(tweet.getData().getQueryParameter("text").startsWith("I just scored 50 points"));
        click(R.id.share_facebook);
        Intent facebook = shadowOf(activity).getNextStartedActivity();
        assertEquals("www.facebook.com", facebook.getData().getHost());
        assertTrue(facebook.getData().getQueryParameter("quote").startsWith("I just scored 50 points"));
        click(R.id.share_cancel);
        assertTrue(activity.isFinishing());

        // Sending back a canceled result must still set "showsharing".
        shadowOf(game).receiveResult(share, Activity.RESULT_CANCELED, null);
        assertTrue(prefs().getBoolean("showsharing", false));
    }

    @Test
    public void leaderSpinnerShowsTheBoardsTheListLoadsAndCloseReturnsOk() {
        activity = Robolectric.buildActivity(WordMixLeader.class).setup().get();
        ShadowLooper.idleMainLooper();
        Spinner boards = activity.findViewById(R.id.board_spinner);
        // Two boards: Timed first, then Puzzle.
        assertEquals(2, boards.getCount());
        assertEquals("Timed", ((TextView) boards.getSelectedView().findViewById(R.id.board_name_view)).getText());
        boards.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Puzzle", ((TextView) boards.getSelectedView().findViewById(R.id.board_name_view)).getText());
        ListView scores = activity.findViewById(R.id.scores_list_view);
        // After selecting Puzzle and idling, the list holds a single "Loading..." row.
        assertEquals(1, scores.getAdapter().getCount());
        assertEquals("Loading...", scores.getAdapter().getItem(0));
        click(R.id.close_button);
        // Close finishes with RESULT_OK, whereas the items screen's close leaves RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myItemsShowsTheCountsADescriptionAndCloses() {
        db().setInventory(InAppItems.RETRIES, 2);
        db().setInventory(InAppItems.HINTS, 3);
        db().setInventory(InAppItems.EXTRATIME, 1);
        activity = Robolectric.buildActivity(MyItemsActivity.class).setup().get();
        assertEquals("2", text(R.id.retries_quant));
        assertEquals("3", text(R.id.hints_quant));
        assertEquals("1", text(R.id.extratime_quant));
        // Tapping an item name opens an AlertDialog with that item's name and description.
        click(R.id.hints_name);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(InAppItems.HINTS_NAME, shadowOf(about).getTitle().toString());
        assertEquals(InAppItems.HINTS_DESC, shadowOf(about).getMessage().toString());
        click(R.id.close_myitems_button);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationDialogShowsItsHtmlAndCloses() {
        NotificationDialog dialog = new NotificationDialog(RuntimeEnvironment.getApplication(), "<b>New levels!</b>");
        dialog.show();
        WebView page = dialog.findViewById(R.id.notification_webview);
        // The HTML is passed to loadDataWithBaseURL unchanged.
        assertEquals("<b>New levels!</b>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        dialog.findViewById(R.id.close_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void achievementsDialogListsItsLoadingRowAndCloses() {
        AchievementsDialog dialog = new AchievementsDialog(RuntimeEnvironment.getApplication());
        dialog.show();
        ListView list = dialog.findViewById(R.id.achievement_list);
        // Wrapping the single item lets the check compare the row, "Loading...", as a one-element
        // list.
        assertEquals(Arrays.asList("Loading..."), Arrays.asList(list.getAdapter().getItem(0)));
        assertEquals(1, list.getAdapter().getCount());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void scoreRowsShowARankAndAScore() {
        // Rank is the position plus one: position 1 holds 450 and shows rank "2".
        ScoreRowAdapter adapter = new ScoreRowAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(900L, 450L));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View second = adapter.getView(1, null, parent);
        assertEquals("2", ((TextView) second.findViewById(R.id.rank_view)).getText());
        assertEquals("450", ((TextView) second.findViewById(R.id.score_view)).getText());
        // Passing the used row as the recycled view checks that it is filled again with the first
        // score.
        View reused = adapter.getView(0, second, parent);
        assertEquals("1", ((TextView) reused.findViewById(R.id.rank_view)).getText());
        assertEquals("900", ((TextView) reused.findViewById(R.id.score_view)).getText());
    }
}
