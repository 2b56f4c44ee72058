/*
 * Launches the splash activity and checks on the main looper's clock that it opens the main menu
 * only after more than 2 seconds and within 5. It then checks the menu's four buttons and the
 * "Updates" dialog that the menu shows when it starts.
 */
package com.quariro.wordmix;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;

import com.quariro.wordmix.activities.WordMixFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensTheMainMenuAfterTheSplash() {
        WordMixMain splash = Robolectric.buildActivity(WordMixMain.class).setup().get();
        // After 2 seconds of looper time nothing has started; 3 more, 5 in all, bring the menu's
        // intent.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WordMixFragmentActivity.class.getName(), next.getComponent().getClassName());

        // The menu is built from the splash's own intent, as the launcher path would give it.
        WordMixFragmentActivity menu = Robolectric.buildActivity(WordMixFragmentActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Timed Game", ((Button) menu.findViewById(R.id.start_game_button)).getText().toString());
        assertEquals("Puzzle Game", ((Button) menu.findViewById(R.id.start_puzzle_button)).getText().toString());
        assertEquals(menu.getString(R.string.service_signin),
                ((Button) menu.findViewById(R.id.service_signin_button)).getText().toString());
        assertNotNull(menu.findViewById(R.id.store_button));

        // The latest alert dialog after start-up is the updates notice, with the explanation
        // string as its message.
        AlertDialog updates = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Updates", shadowOf(updates).getTitle().toString());
        assertEquals(menu.getString(R.string.explanation), shadowOf(updates).getMessage().toString());
    }
}
