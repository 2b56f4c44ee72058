/*
 * Drives the login, signup and profile screens under Robolectric against AccountService, whose
 * account file the accounts.store system property points into a fresh temporary folder. Each test
 * starts with two seeded accounts. The tests build screens directly, type into fields and click
 * buttons. clickAndWait checks that a progress dialog covers each service call until idling the
 * main looper delivers the answer. Assertions read the error views, the shared UserAccount
 * singleton and the activity result, covering each local validation step, each refusal from the
 * service and the successful path.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import signin.AccountService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void twoAccounts() {
        // The temporary folder is new for each test, so accounts written by one test are not seen
        // by the next; the property must be set before the signups so that they write there.
        System.setProperty("accounts.store", new File(folder.getRoot(), "accounts.json").getPath());
        // The callbacks are ignored: these accounts exist only as data for the logins and for the
        // taken-email and taken-username refusals.
        AccountService.signup("alice", "alice@example.com", "secret", (account, failure) -> { });
        AccountService.signup("carol", "carol@example.com", "pw", (account, failure) -> { });
        // Signup answers arrive through the main looper, so idling it lets both signups complete
        // before any test body runs.
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String shown(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden error view reads as null, so assertNull means that no error is shown at all,
        // not that an empty text is shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Clicks, sees the progress dialog while the service works, and lets the answer come. */
    private static void clickAndWait(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The dialog must already be showing right after the click and before the looper runs,
        // which shows the service call is still pending.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Running the queued main-thread work delivers the service's answer, after which the
        // dialog must have been dismissed.
        ShadowLooper.idleMainLooper();
        assertFalse(progress.isShowing());
    }

    private static void assertOpensPolicy(Activity activity) {
        // The policy control must start a VIEW intent on the policy_url string; the login, signup
        // and profile tests all share this check.
        activity.findViewById(R.id.policy).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.policy_url), page.getDataString());
    }

    /**
     * Profile needs a logged-in UserAccount, so callers log in through a fresh Login screen first;
     * the returned screen lets a caller check whether the login finished it.
     */
    private static Login logIn(String username, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        clickAndWait(login, R.id.login_button);
        return login;
    }

    @Test
    public void loginChecksTheFieldsThenLogsInOrShowsTheRefusal() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertOpensPolicy(login);
        // Missing fields are caught before any service call, so a plain performClick is used: no
        // progress dialog appears for these checks.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Username missing.", shown(login, R.id.login_error));
        type(login, R.id.username, "alice");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Password missing.", shown(login, R.id.login_error));
        type(login, R.id.password, "wrong");
        // A wrong password does reach the service; its refusal shows login_refused and leaves the
        // screen open.
        clickAndWait(login, R.id.login_button);
        assertEquals(login.getString(R.string.login_refused), shown(login, R.id.login_error));
        assertFalse(login.isFinishing());

        type(login, R.id.password, "secret");
        clickAndWait(login, R.id.login_button);
        // A successful login fills the UserAccount singleton and finishes the screen with
        // RESULT_OK.
        assertEquals("alice@example.com", UserAccount.getInstance().getEmail());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void signUpFromLoginFinishesItWithSignupTrue() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.signup_button).performClick();
        ShadowActivity.IntentForResult signup = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Signup.class.getName(), signup.intent.getComponent().getClassName());
        // A cancelled signup leaves Login open; only RESULT_OK finishes it, and Login passes
        // signup=true on in its own result intent.
        shadowOf(login).receiveResult(signup.intent, Activity.RESULT_CANCELED, null);
        assertFalse(login.isFinishing());
        shadowOf(login).receiveResult(signup.intent, Activity.RESULT_OK, new Intent());
        assertTrue(login.isFinishing());
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("signup", false));
    }

    @Test
    public void signupShowsOneErrorAtATimeThenCreatesTheAccount() {
        Signup signup = Robolectric.buildActivity(Signup.class).setup().get();
        assertOpensPolicy(signup);
        // Errors appear one at a time in field order: username missing, then username invalid (it
        // contains a space), then the email checks, then the password check.
        signup.findViewById(R.id.signup_button).performClick();
        assertEquals(signup.getString(R.string.username_missing_error), shown(signup, R.id.username_error));
        type(signup, R.id.username, "no spaces");
        signup.findViewById(R.id.signup_button).performClick();
        assertEquals(signup.getString(R.string.username_error), shown(signup, R.id.username_error));
        type(signup, R.id.username, "bob");
        signup.findViewById(R.id.signup_button).performClick();
        // Once the username is valid its error is hidden and the next field's error takes over.
        assertNull(shown(signup, R.id.username_error));
        assertEquals("Email address is required.", shown(signup, R.id.email_error));
        type(signup, R.id.email, "bob@");
        signup.findViewById(R.id.signup_button).performClick();
        assertEquals(signup.getString(R.string.email_invalid), shown(signup, R.id.email_error));
        // This email differs only in letter case from the first seeded account's; it passes the
        // local checks and the service still refuses it as taken.
        type(signup, R.id.email, "Alice@example.com");
        signup.findViewById(R.id.signup_button).performClick();
        assertNull(shown(signup, R.id.email_error));
        assertEquals("Password is missing.", shown(signup, R.id.password_error));
        type(signup, R.id.password, "pw");
        clickAndWait(signup, R.id.signup_button);
        assertEquals(signup.getString(R.string.email_taken), shown(signup, R.id.email_error));
        type(signup, R.id.email, "bob@example.com");
        // Likewise, a username that differs only in case from the second seeded account's is
        // refused by the service and shown as username_error.
        type(signup, R.id.username, "Carol");
        clickAndWait(signup, R.id.signup_button);
        assertEquals(signup.getString(R.string.username_error), shown(signup, R.id.username_error));
        type(signup, R.id.username, "bob");
        // Pointing the store at the folder itself rather than a file makes the service call fail;
        // the generic error shows under the email field and the screen stays open.
        System.setProperty("accounts.store", folder.getRoot().getPath());
        clickAndWait(signup, R.id.signup_button);
        assertEquals("An unknown error occurred.", shown(signup, R.id.email_error));
        assertFalse(signup.isFinishing());

        // With the file restored, the same form succeeds, sets the new username in UserAccount and
        // finishes with RESULT_OK.
        System.setProperty("accounts.store", new File(folder.getRoot(), "accounts.json").getPath());
        clickAndWait(signup, R.id.signup_button);
        assertEquals("bob", UserAccount.getInstance().getUsername());
        assertTrue(signup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
    }

    @Test
    public void profileChecksAndSavesTheAccountAndThePassword() {
        logIn("alice", "secret");
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        assertOpensPolicy(profile);
        // The profile fields start filled with the logged-in account's username and email.
        assertEquals("alice", ((EditText) profile.findViewById(R.id.username_edit)).getText().toString());
        assertEquals("alice@example.com", ((EditText) profile.findViewById(R.id.email_edit)).getText().toString());
        // Profile validates as the text changes, with no click: each error updates right after
        // setText.
        type(profile, R.id.username_edit, "");
        assertEquals(profile.getString(R.string.username_missing_error), shown(profile, R.id.username_error));
        type(profile, R.id.username_edit, "a!");
        assertEquals(profile.getString(R.string.username_error), shown(profile, R.id.username_error));
        type(profile, R.id.username_edit, "alicia");
        assertNull(shown(profile, R.id.username_error));
        type(profile, R.id.email_edit, "");
        assertEquals(profile.getString(R.string.email_missing), shown(profile, R.id.email_error));
        type(profile, R.id.email_edit, "nope");
        assertEquals(profile.getString(R.string.email_invalid), shown(profile, R.id.email_error));
        // Cancel puts the saved values back into the fields and hides their errors.
        profile.findViewById(R.id.cancel_button).performClick();
        assertEquals("alice", ((EditText) profile.findViewById(R.id.username_edit)).getText().toString());
        assertNull(shown(profile, R.id.email_error));

        // Cancel restored the username, so only the email changes; the service refuses it because
        // the second seeded account already uses it.
        type(profile, R.id.email_edit, "carol@example.com");
        clickAndWait(profile, R.id.save_button);
        assertEquals(profile.getString(R.string.email_taken), shown(profile, R.id.email_error));
        type(profile, R.id.username_edit, "alicia");
        type(profile, R.id.email_edit, "alicia@example.com");
        // Saving a new username and email updates the UserAccount singleton once the service
        // accepts them.
        clickAndWait(profile, R.id.save_button);
        assertEquals("alicia", UserAccount.getInstance().getUsername());
        assertEquals("alicia@example.com", UserAccount.getInstance().getEmail());

        type(profile, R.id.password_new, "fresh");
        // With only the new password filled the confirmation does not match; a partly typed
        // confirmation is checked live and still does not match.
        profile.findViewById(R.id.save_password_button).performClick();
        assertEquals(profile.getString(R.string.password_mismatch), shown(profile, R.id.password_error));
        type(profile, R.id.password_confirm, "fres");
        assertEquals(profile.getString(R.string.password_mismatch), shown(profile, R.id.password_error));
        // Cancelling the password change empties the fields and hides the error, so saving at once
        // then reports the missing password.
        profile.findViewById(R.id.cancel_password_button).performClick();
        assertEquals("", ((EditText) profile.findViewById(R.id.password_new)).getText().toString());
        assertNull(shown(profile, R.id.password_error));
        profile.findViewById(R.id.save_password_button).performClick();
        assertEquals(profile.getString(R.string.password_missing), shown(profile, R.id.password_error));
        type(profile, R.id.password_new, "fresh");
        type(profile, R.id.password_confirm, "fresh");
        assertNull(shown(profile, R.id.password_error));
        // A successful password save empties the fields; logging in afresh with the new username
        // and new password proves that both changes were stored.
        clickAndWait(profile, R.id.save_password_button);
        assertEquals("", ((EditText) profile.findViewById(R.id.password_confirm)).getText().toString());
        assertTrue(logIn("alicia", "fresh").isFinishing());
    }

    @Test
    public void profileBackLeavesAndLogoutEndsTheSession() {
        logIn("carol", "pw");
        Profile profile = Robolectric.buildActivity(Profile.class).setup().get();
        // Back finishes Profile but keeps the session, while logout clears the UserAccount
        // singleton so that getInstance returns null.
        profile.findViewById(R.id.back_button).performClick();
        assertTrue(profile.isFinishing());
        assertEquals("carol", UserAccount.getInstance().getUsername());

        profile = Robolectric.buildActivity(Profile.class).setup().get();
        profile.findViewById(R.id.logout_button).performClick();
        assertNull(UserAccount.getInstance());
        assertTrue(profile.isFinishing());
    }
}
