/*
 * Robolectric tests that open the settings screen from the main menu activity and check the
 * preferences it offers, that changed values reach a newly started game, the help dialog, the
 * theme of the definition screen and account restore. Restore reads a JSON tree from the file
 * named by the "firebase.tree" system property; each test points it at a new empty temporary file
 * and clears it afterwards. The restore test writes one user record, applies it, and then checks
 * that the record is marked fulfilled and is not offered a second time.
 */
package com.quariro.wordmix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quariro.wordmix.activities.WordMixFragmentActivity;
import com.quariro.wordmix.dialogs.RestoreDialogPreference;
import com.quariro.wordmix.fragments.WordMixGameFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File tree;

    @Before
    public void pointFirebaseAtATempTree() throws Exception {
        // Each test starts with an empty tree file; only the restore test fills it.
        tree = folder.newFile("firebase.json");
        System.setProperty("firebase.tree", tree.getPath());
    }

    @After
    public void clearTree() {
        System.clearProperty("firebase.tree");
    }

    /**
     * The settings button must start Preferences; Robolectric only records the intent, so the
     * activity is built from it.
     */
    private Preferences openSettings(WordMixFragmentActivity menu) {
        menu.findViewById(R.id.settings_button).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Preferences.class, intent).setup().get();
    }

    @Test
    public void settingsOpensThePreferencesTheGameReads() {
        WordMixFragmentActivity menu = Robolectric.buildActivity(WordMixFragmentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Preferences settings = openSettings(menu);
        for (String key : new String[] {"soundPref", "dictionaryPref", "timePref", "themePref", "leader_namePref"}) {
            assertNotNull(key, settings.findPreference(key));
        }
        // Each dictionary entry value passed to getDictionaryName must come back unchanged.
        for (CharSequence value : ((ListPreference) settings.findPreference("dictionaryPref")).getEntryValues()) {
            assertEquals(value.toString(), Utils.getDictionaryName(value.toString()));
        }
        assertTrue(settings.findPreference("restorePref") instanceof RestoreDialogPreference);
    }

    @Test
    public void aChangedSettingReachesTheNextGame() throws Exception {
        WordMixFragmentActivity menu = Robolectric.buildActivity(WordMixFragmentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Preferences settings = openSettings(menu);
        ((ListPreference) settings.findPreference("dictionaryPref")).setValue("common");
        ((ListPreference) settings.findPreference("timePref")).setValue("3");
        ((CheckBoxPreference) settings.findPreference("soundPref")).setChecked(false);

        // The preferences above are written before the game starts, so the new game must use the
        // common dictionary, three minutes and no sound.
        menu.findViewById(R.id.start_game_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Common", ((TextView) menu.findViewById(R.id.dictionary_view)).getText().toString());
        // A second may pass before the timer is read, so both 3:00 and 2:59 are accepted.
        assertTrue(((TextView) menu.findViewById(R.id.timer_view)).getText().toString().matches("Time: (3:00|2:59)"));
        menu.findViewById(R.id.shuffle_button).performClick();
        // With sound off, the game fragment's private soundManager must still be null after a
        // shuffle, which is read through reflection.
        Field sound = WordMixGameFragment.class.getDeclaredField("soundManager");
        sound.setAccessible(true);
        assertNull(sound.get(menu.getSupportFragmentManager().findFragmentByTag("game")));
    }

    @Test
    public void helpShowsTheHelpPageAndCloses() throws Exception {
        WordMixFragmentActivity menu = Robolectric.buildActivity(WordMixFragmentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        menu.findViewById(R.id.help_button).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HelpDialog && help.isShowing());
        String url = shadowOf((WebView) help.findViewById(R.id.help_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/webdoc/help.html", url);
        // The "\\A" delimiter makes next() return the whole asset as one string.
        String page = new Scanner(menu.getAssets().open("webdoc/help.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page.contains("Shuffle") && page.contains("200 points"));
        help.findViewById(R.id.close_dialog).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void themeSettingColoursTheDefinitionScreen() {
        WordMixFragmentActivity menu = Robolectric.buildActivity(WordMixFragmentActivity.class).setup().get();
        // Theme "1" is committed before the definition activity is built, so it applies on
        // creation.
        PreferenceManager.getDefaultSharedPreferences(menu).edit().putString("themePref", "1").commit();
        WordMixDefinition definition = Robolectric.buildActivity(WordMixDefinition.class,
                new Intent(menu, WordMixDefinition.class).putExtra("word", "MIX")).setup().get();
        TypedValue background = new TypedValue();
        // With resolveRefs true, a colour reference comes back as its colour value, which is
        // compared with background_dark.
        definition.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(definition.getColor(R.color.background_dark), background.data);
    }

    private TextView openRestore(Preferences settings) {
        ListView list = settings.getListView();
        // The restore preference is expected to be the last row of the list; clicking it opens the
        // confirm dialog.
        shadowOf(list).performItemClick(list.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        return (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_text);
    }

    @Test
    public void restoreAccountShowsAppliesAndMarksTheRecord() throws Exception {
        // One user record with scores, high scores and item counts.
        Files.write(tree.toPath(), ("{\"users\":{\"alice\":{\"username\":\"alice\",\"timed\":1200,\"timedHigh\":5400,"
                + "\"puzzle\":800,\"puzzleHigh\":3100,\"retries\":2,\"hints\":5,\"timers\":3}}}").getBytes(StandardCharsets.UTF_8));
        Preferences settings = Robolectric.buildActivity(Preferences.class).setup().get();
        SharedPreferences game = settings.getSharedPreferences("prefsFileWML", 0);
        // The stored service username chooses which record restore looks up.
        game.edit().putString("serviceUsername", "alice").commit();

        // A record not yet restored: its scores and items show, and the positive button applies them.
        openRestore(settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("alice", ((TextView) dialog.findViewById(R.id.username_value)).getText().toString());
        assertEquals("5400", ((TextView) dialog.findViewById(R.id.timed_high)).getText().toString());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.timers_extra)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.table_layout).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Restore successful.", ShadowToast.getTextOfLatestToast());
        // The "timed" value becomes the current timed score and "puzzleHigh" the puzzle high
        // score.
        assertEquals(1200, game.getLong("score_timed", 0));
        assertEquals(3100, game.getLong("high_score_puzzle", 0));
        MyItems items = ((WordMixApplication) settings.getApplication()).getDB().getMyItems();
        assertEquals(2, items.getRetries());
        assertEquals(5, items.getHints());
        assertEquals(3, items.getTime());
        // After applying, restore writes a fulfilled marker back into the tree file.
        assertTrue(new String(Files.readAllBytes(tree.toPath()), StandardCharsets.UTF_8).contains("\"fulfilled\":true"));

        // The fulfilled record is not offered again.
        TextView confirm = openRestore(settings);
        assertTrue(confirm.getText().toString().startsWith("Your score has recently been restored."));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // For a fulfilled record the score table is hidden and only the message is shown.
        assertEquals(View.GONE, dialog.findViewById(R.id.table_layout).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // A name with no record.
        game.edit().putString("serviceUsername", "bob").commit();
        // A username with no record in the tree gives the failure message.
        assertTrue(openRestore(settings).getText().toString().startsWith("Failed to locate your username."));
    }
}
