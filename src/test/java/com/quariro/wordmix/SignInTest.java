/*
 * Robolectric tests that drive the main menu's sign-in button, the background sync that restores a
 * saved level and inventory, and the leaderboard button. They check the visible text, the
 * "prefsFileWML" preferences and a JSON file that the Play games layer reads and writes. setUp
 * gives each test a fresh JSON file, routes AsyncTasks to a paused executor and clears the
 * singleton's save snapshot. Each test writes that file before it starts the menu. It then acts
 * through click, guess and syncs, which all idle the main looper, so posted UI work is done before
 * the asserts; queued background tasks run only inside syncs().
 */
package com.quariro.wordmix;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.quariro.wordmix.activities.WordMixFragmentActivity;
import com.quariro.wordmix.state.DataSyncTask;
import com.quariro.wordmix.state.UserSyncTask;
import com.quariro.wordmix.util.PlayGamesSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The menu's sign-in, the Play games sync and save, and the leaderboards, through the Play games stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The six letter tiles, scanned in this order by guess for one that shows the wanted letter.
     */
    private static final int[] TILES = {R.id.word_button1, R.id.word_button2, R.id.word_button3,
            R.id.word_button4, R.id.word_button5, R.id.word_button6};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /** Runs the AsyncTasks (the sync) when the test says so. */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * The JSON file the Play games layer uses: writeStore seeds the player before a menu starts,
     * and readStore checks what was saved or submitted.
     */
    private File store;
    private SharedPreferences prefs;
    /**
     * The application's database, which every menu started here shares, so inventory set through
     * it is what the game reads.
     */
    private DBAdapter db;

    @Before
    public void setUp() throws Exception {
        store = folder.newFile("playgames.json");
        // Set before any activity starts so the Play games layer opens this test's file; tearDown
        // clears it.
        System.setProperty("playgames.store", store.getPath());
        // With the paused executor a started sync waits until syncs() runs it, so a test can
        // assert on the state before and after it.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // The singleton outlives a single test, so its save snapshot is cleared to keep one test's
        // save out of the next.
        PlayGamesSingleton.getInstance().setSaveGameSnapshot(null);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefsFileWML", 0);
        db = ((WordMixApplication) RuntimeEnvironment.getApplication()).getDB();
    }

    @After
    public void tearDown() {
        System.clearProperty("playgames.store");
    }

    @Test
    public void signInStaysForLaterStartsUntilSignOut() throws Exception {
        // A "player" entry lets sign-in succeed: the name goes to serviceUsername and auto_signin
        // becomes true.
        writeStore("{\"player\":\"Ann\"}");
        WordMixFragmentActivity first = startMenu();
        click(first, R.id.service_signin_button);
        assertEquals("Sign out", text(first, R.id.service_signin_button));
        assertEquals("Ann", prefs.getString("serviceUsername", null));
        assertTrue(prefs.getBoolean("auto_signin", false));

        // A menu started while auto_signin is true comes up signed in without a click.
        WordMixFragmentActivity later = startMenu();
        assertTrue(later.userSignedIn());
        assertEquals("Sign out", text(later, R.id.service_signin_button));

        // The same button signs out once signed in and turns auto_signin false, so the third menu
        // shows "Sign in" again.
        click(later, R.id.service_signin_button);
        assertEquals("Sign in", text(later, R.id.service_signin_button));
        assertFalse(prefs.getBoolean("auto_signin", true));
        assertEquals("Sign in", text(startMenu(), R.id.service_signin_button));
    }

    @Test
    public void failedSignInLeavesTheButton() throws Exception {
        // With no "player" the sign-in fails, and auto_signin is not written at all, not even as
        // false.
        writeStore("{}");
        WordMixFragmentActivity menu = startMenu();
        click(menu, R.id.service_signin_button);
        assertFalse(menu.userSignedIn());
        assertEquals("Sign in", text(menu, R.id.service_signin_button));
        assertFalse(prefs.contains("auto_signin"));
    }

    /** Leaving a game saves into the "SAVE" snapshot, each time; after the local data is lost, a sign-in brings the last save back. */
    @Test
    public void savedLevelAndItemsComeBackThroughSignInAndSync() throws Exception {
        writeStore("{\"player\":\"Ann\"}");
        // The inventory counts 2, 3 and 4 set next are what the sync must bring back once they are
        // zeroed below.
        putPuzzleLevel();
        db.setInventory(InAppItems.RETRIES, 2);
        db.setInventory(InAppItems.HINTS, 3);
        db.setInventory(InAppItems.EXTRATIME, 4);
        WordMixFragmentActivity menu = startMenu();
        click(menu, R.id.service_signin_button);
        // Runs the sync that the sign-in queued, before the game starts.
        syncs();
        click(menu, R.id.start_puzzle_button);
        guess(menu, "NET");
        // NET takes the level's 50 points to 100.
        assertEquals("100", text(menu, R.id.score_view));

        leaveAndWaitForTheSave(menu);
        // The snapshot is JSON kept as a string inside the store's JSON, hence the escaped quotes
        // around score_puzzle.
        assertTrue(readStore().contains("\\\"score_puzzle\\\":100"));
        click(menu, R.id.start_puzzle_button);
        // PLAN takes the score to 200, and leaving again overwrites the first save.
        guess(menu, "PLAN");
        leaveAndWaitForTheSave(menu);

        // Wipes the local level and zeroes the items, so anything seen after the sign-in must come
        // from the snapshot.
        prefs.edit().clear().commit();
        db.setInventory(InAppItems.RETRIES, 0);
        db.setInventory(InAppItems.HINTS, 0);
        db.setInventory(InAppItems.EXTRATIME, 0);
        click(menu, R.id.service_signin_button); // sign out
        click(menu, R.id.service_signin_button); // and in again: the sync runs
        syncs();
        Dialog syncDialog = ShadowDialog.getLatestDialog();
        assertTrue(syncDialog instanceof ProgressDialog);
        // The sync's progress dialog has to be closed once the sync has finished.
        assertFalse(syncDialog.isShowing());

        MyItems items = db.getMyItems();
        assertEquals(2, items.getRetries());
        assertEquals(3, items.getHints());
        assertEquals(4, items.getTime());
        click(menu, R.id.start_puzzle_button);
        // 200 rather than 100 shows that the second leave replaced the first save.
        assertEquals("200", text(menu, R.id.score_view));
        assertEquals("200", text(menu, R.id.highscore_view));
        assertEquals("PLANET", text(menu, R.id.word_button1) + text(menu, R.id.word_button2) + text(menu, R.id.word_button3)
                + text(menu, R.id.word_button4) + text(menu, R.id.word_button5) + text(menu, R.id.word_button6));
        assertEquals("ANT,NET,PLAN,PLANET", prefs.getString("master_list_puzzle", null));
        // One mark per word of master_list: ANT, NET and PLAN found, PLANET not.
        assertEquals("+++-", prefs.getString("possible_found_puzzle", null));
    }

    @Test
    public void aSyncDialogShownAgainWhileTheSyncRunsGoesWithIt() {
        WordMixFragmentActivity menu = startMenu();
        // Both tasks are built directly, with a null fourth argument, and the dialog is asked for
        // again while each task is still queued.
        UserSyncTask user = new UserSyncTask(menu, prefs, db, null);
        user.execute();
        user.enableDialog(menu, true);
        DataSyncTask data = new DataSyncTask(menu, prefs, db, null, () -> { });
        data.execute();
        data.enableDialog(menu, true);
        syncs();
        int progress = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                progress++;
                assertFalse(dialog.isShowing());
            }
        }
        // Two tasks give four progress dialogs, one from each execute and one from each
        // enableDialog, and every one must close when its task ends.
        assertEquals(4, progress);
    }

    @Test
    public void leaderboardNeedsASignIn() throws Exception {
        writeStore("{\"player\":\"Ann\"}");
        WordMixFragmentActivity menu = startMenu();
        // Before sign-in the button only shows a toast and starts nothing.
        click(menu, R.id.leader_button);
        assertEquals("Please sign in to view leaderboards.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        click(menu, R.id.service_signin_button);
        click(menu, R.id.leader_button);
        // Once signed in, the button starts the Games leaderboard screen for a result.
        Intent board = shadowOf(menu).getNextStartedActivityForResult().intent;
        assertEquals(Games.ACTION_VIEW_LEADERBOARDS, board.getAction());
    }

    @Test
    public void levelThatBeatsTheBestSubmitsItToThePuzzleBoard() throws Exception {
        writeStore("{\"player\":\"Ann\"}");
        putPuzzleLevel();
        WordMixFragmentActivity menu = startMenu();
        click(menu, R.id.service_signin_button);
        click(menu, R.id.start_puzzle_button);
        // From 50 points, NET gives 100, PLAN 200 and PLANET 400, the value expected on the puzzle
        // board.
        guess(menu, "NET");
        guess(menu, "PLAN");
        guess(menu, "PLANET");
        // PLANET is the last of the four words, so the level ends as passed.
        assertEquals("Level Passed!", text(menu, R.id.game_over_view));
        String boards = readStore();
        assertTrue(boards, boards.contains("\"leaderboards\":{\"YOUR_PUZZLE_LEADERBOARD_ID\":400}"));
    }

    /** A puzzle level in progress, as the game leaves it in the preferences: ANT found, 50 points. */
    private void putPuzzleLevel() {
        // possible_found_puzzle has one mark per master_list word, "+" for found, so "+---" is ANT
        // only; high_score equals score, so any gain beats the best.
        prefs.edit().putString("master_list_puzzle", "ANT,NET,PLAN,PLANET").putString("possible_found_puzzle", "+---")
                .putString("word_chars_puzzle", "PLANET").putString("letters_puzzle", "PLANET")
                .putString("letters_empty_puzzle", "------").putString("guess_letters_puzzle", "------")
                .putString("guess_empty_puzzle", "------").putLong("score_puzzle", 50).putLong("high_score_puzzle", 50)
                .commit();
    }

    private WordMixFragmentActivity startMenu() {
        WordMixFragmentActivity menu = Robolectric.buildActivity(WordMixFragmentActivity.class).setup().get();
        // Idling lets work posted while the menu was created, such as an automatic sign-in, finish
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
        return menu;
    }

    private void syncs() {
        // Runs every queued background task, then idles the looper so that their results posted to
        // the main thread reach the UI.
        background.runAll();
        ShadowLooper.idleMainLooper();
    }

    private static void click(WordMixFragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(WordMixFragmentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the word's letters on the tiles, then Enter. */
    private static void guess(WordMixFragmentActivity game, String word) {
        for (char letter : word.toCharArray()) {
            for (int tile : TILES) {
                Button button = game.findViewById(tile);
                // Only the first tile showing the letter is tapped, and a letter with no matching
                // tile is skipped without error.
                if (button.getText().toString().equals(String.valueOf(letter))) {
                    button.performClick();
                    break;
                }
            }
        }
        click(game, R.id.guess_word_button);
    }

    /** Leaves the game; BaseActivity.saveGame commits on a thread of its own: wait for each thread leaving starts. */
    private static void leaveAndWaitForTheSave(WordMixFragmentActivity game) throws InterruptedException {
        // Any new thread whose name starts with "Thread-", the default name of an unnamed Java
        // thread, is taken as the save and joined, so the commit is on disk before readStore.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        game.onBackPressed();
        ShadowLooper.idleMainLooper();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join();
            }
        }
    }

    private void writeStore(String json) throws Exception {
        // Overwrites the whole file, so each call replaces the previous store.
        Files.write(store.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private String readStore() throws Exception {
        return new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8);
    }
}
