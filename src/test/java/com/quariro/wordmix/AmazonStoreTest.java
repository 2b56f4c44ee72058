/*
 * Exercises the in-app store screen under Robolectric: the alerts for being offline or for a
 * failed item request, each finishing the screen on close; the list of item rows with their owned
 * counts; buying through a PurchasingManager whose next answer the test sets; and uploading stored
 * purchases to a local GameServer when the application starts. Owned counts come from the local
 * database when logged out and from the account's stored items when logged in. Each test starts
 * logged out.
 */
package com.quariro.wordmix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.inapp.purchasing.PurchasingManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;

import gameserver.GameServer;
import signin.AccountService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AmazonStoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final WordMixApplication app = (WordMixApplication) RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        // UserAccount is shared static state, so clearing it stops a login from an earlier test
        // from switching the owned counts to an account's.
        UserAccount.clear();
    }

    /** Starts the store screen directly and lets the store's answers come. */
    private AmazonInAppPurchaseItemsDialog open() {
        AmazonInAppPurchaseItemsDialog store = Robolectric.buildActivity(AmazonInAppPurchaseItemsDialog.class,
                new Intent(app, AmazonInAppPurchaseItemsDialog.class)).setup().get();
        // The store's answers come through the main looper; until they arrive the screen shows its
        // progress layout rather than the rows.
        ShadowLooper.idleMainLooper();
        return store;
    }

    /** The row whose title is this. */
    private static View row(AmazonInAppPurchaseItemsDialog store, String title) {
        LinearLayout rows = store.findViewById(R.id.items_list_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Rows are matched by their title text; a missing title throws, so the test fails
            // naming the item it looked for.
            if (((TextView) rows.getChildAt(i).findViewById(R.id.item_name_view)).getText().toString().equals(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String owned(View row) {
        return ((TextView) row.findViewById(R.id.inapp_remaining_view)).getText().toString();
    }

    private static void closeAlert(String title) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(alert).getTitle().toString());
        // The positive button closes the alert; idling lets the dismissal and the screen's finish
        // run before the checks.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(alert.isShowing());
    }

    @Test
    public void offlineShowsNoInternetWhoseCloseFinishes() throws Exception {
        // A null active network makes the screen treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AmazonInAppPurchaseItemsDialog store = open();
        closeAlert("No Internet!");
        assertTrue(store.isFinishing());
    }

    @Test
    public void onlineShowsARowPerItemWithOwnedCountsAndDescriptions() throws Exception {
        // Thirty-five super hints put into the purchase store before the screen opens must show as
        // the owned count on the hints row.
        app.getPurchaseStore().addPurchase("superhints", 35);
        AmazonInAppPurchaseItemsDialog store = open();
        assertEquals(View.VISIBLE, store.findViewById(R.id.dynamic_content).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.progress_layout).getVisibility());
        // There are four rows, one per item, each with an icon, a title and a Buy button.
        assertEquals(4, ((LinearLayout) store.findViewById(R.id.items_list_layout)).getChildCount());
        View hints = row(store, "35 Super Hints");
        assertEquals("35", owned(hints));
        assertEquals(R.drawable.hint_200x200,
                shadowOf(((ImageView) hints.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Buy", ((Button) hints.findViewById(R.id.buy_button)).getText().toString());
        assertEquals("0", owned(row(store, "20 Retries")));
        // The package deal row hides its owned-count view instead of showing a number.
        assertEquals(View.GONE, row(store, "Package Deal").findViewById(R.id.inapp_remaining_view).getVisibility());

        // Clicking an item's text area opens an alert holding that item's description.
        hints.findViewById(R.id.item_text_layout).performClick();
        AlertDialog description = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(InAppItems.HINTS_DESC, shadowOf(description).getMessage().toString());
        store.findViewById(R.id.in_app_cancel_button).performClick();
        assertTrue(store.isFinishing());

        // Logged in, the counts are the account's.
        Path accounts = folder.getRoot().toPath().resolve("accounts.json");
        System.setProperty("accounts.store", accounts.toString());
        AccountService.signup("dana", "dana@example.com", "pw", (account, failure) -> { });
        // Signup stores the account with an empty items object; rewriting that text to hold seven
        // retries gives the account counts unlike the local ones, so the reopened screen shows 7
        // retries and 0 hints instead of 0 and 35.
        Files.write(accounts, new String(Files.readAllBytes(accounts), StandardCharsets.UTF_8)
                .replace("\"items\":{}", "\"items\":{\"retries\":7}").getBytes(StandardCharsets.UTF_8));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("dana");
        ((EditText) login.findViewById(R.id.password)).setText("pw");
        // Logging in through the Login screen sets UserAccount before the store is opened again.
        login.findViewById(R.id.login_button).performClick();
        ShadowLooper.idleMainLooper();
        store = open();
        assertEquals("7", owned(row(store, "20 Retries")));
        assertEquals("0", owned(row(store, "35 Super Hints")));
    }

    @Test
    public void aStoreFailureShowsTheErrorWhoseCloseFinishes() throws Exception {
        // The next item request fails: no_content shows, the dynamic content is hidden and an
        // "Error" alert appears.
        PurchasingManager.failNextItemDataRequest();
        AmazonInAppPurchaseItemsDialog store = open();
        assertEquals(View.VISIBLE, store.findViewById(R.id.no_content).getVisibility());
        assertEquals(View.INVISIBLE, store.findViewById(R.id.dynamic_content).getVisibility());
        closeAlert("Error");
        assertTrue(store.isFinishing());
    }

    @Test
    public void buyGrantsNothingUnpaidAndRecordsAPaidPurchase() throws Exception {
        AmazonInAppPurchaseItemsDialog store = open();
        // Without markNextPurchasePaid a buy grants nothing: the count, the purchase table and the
        // inventory all stay empty.
        row(store, "20 Retries").findViewById(R.id.buy_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("0", owned(row(store, "20 Retries")));
        assertNull(app.getDB().getPurchasedItems());
        assertEquals(0, app.getDB().getMyItems().getRetries());

        // A paid purchase raises the row to 20, records one PurchasedItem named Retries with
        // quantity 20, and sets the retries inventory to 20.
        PurchasingManager.markNextPurchasePaid(InAppItems.RETRIES_SKU);
        row(store, "20 Retries").findViewById(R.id.buy_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("20", owned(row(store, "20 Retries")));
        PurchasedItem[] purchases = app.getDB().getPurchasedItems();
        assertEquals(1, purchases.length);
        assertEquals("Retries 20", purchases[0].getItemName() + " " + purchases[0].getQuantity());
        assertEquals(20, app.getDB().getMyItems().getRetries());
        // The purchase's hash id serves as the customer key: isItemAlreadyInInventory is true only
        // for it, and updateInventory then adds 5 to the 20 retries, giving 25.
        String customer = purchases[0].getHashId();
        assertTrue(app.getDB().isItemAlreadyInInventory(customer, InAppItems.RETRIES));
        assertFalse(app.getDB().isItemAlreadyInInventory("another customer", InAppItems.RETRIES));
        app.getDB().updateInventory(customer, InAppItems.RETRIES, 5);
        assertEquals(25, app.getDB().getMyItems().getRetries());
    }

    @Test
    public void startUploadsTheStoredPurchasesAndDeletesThoseTheServerTook() throws Exception {
        // One stored purchase has an empty receipt and one has a receipt; only the second is
        // expected to reach the server.
        app.getDB().insertPurchasedItems(new PurchasedItem[] {
                new PurchasedItem("customer", "", 1, "Super Hints", 35),
                new PurchasedItem("customer", "receipt", 0, "Retries", 20)});
        // The server must be running before onCreate starts the upload, and it is stopped in
        // finally so that a failed assertion does not leave it running.
        GameServer.start();
        try {
            app.onCreate();
            // The upload does not finish by the time onCreate returns, so the test polls every 50
            // ms, for up to 20 seconds, until only one row is left.
            long deadline = System.currentTimeMillis() + 20000;
            while (app.getDB().getPurchasedItems().length > 1 && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
            }
            // the upload of the test's own start may take the purchase too
            assertEquals(Collections.singleton("customer|receipt|0|Retries|20"), new HashSet<>(GameServer.purchases()));
            // The purchase with the empty receipt is not sent and stays in the table.
            assertEquals("Super Hints", app.getDB().getPurchasedItems()[0].getItemName());
        } finally {
            GameServer.stop();
        }
    }
}
