/*
 * Robolectric tests of the My Items dialog and the store dialog, both opened from the menu, with a
 * PlayStoreBillingService object bound as the Play store's billing service. A purchase test marks
 * SKUs paid or not, taps Buy and feeds the service's answer back through onActivityResult with
 * deliver. It then checks the database counts, the row the store shows, the logs and the list of
 * purchases the service still holds as owned. Billing replies arrive from other threads, so await
 * polls while idling the main looper.
 */
package com.quariro.wordmix;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.PlayStoreBillingService;
import com.quariro.wordmix.activities.WordMixFragmentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Items and the store, through the menu's buttons, with the Play billing stand-in bound. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    /**
     * The service the menu binds; tests drive it with markPaid and answer and read it back with
     * getPurchases.
     */
    private PlayStoreBillingService store;
    private DBAdapter db;

    @Before
    public void setUp() {
        // Both paths point into the temporary folder before any activity starts, so each test
        // begins with no stored data.
        System.setProperty("firebase.tree", new File(folder.getRoot(), "firebase.json").getPath());
        System.setProperty("playgames.store", new File(folder.getRoot(), "playgames.json").getPath());
        app = RuntimeEnvironment.getApplication();
        store = new PlayStoreBillingService(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IInAppBillingService.BIND_ACTION).setPackage(IInAppBillingService.STORE_PACKAGE),
                new ComponentName(IInAppBillingService.STORE_PACKAGE, "InAppBillingService"), store);
        db = ((WordMixApplication) app).getDB();
    }

    @Test
    public void myItemsShowsTheCountsAndDescribesAnItem() {
        WordMixFragmentActivity menu = start();
        // One hints purchase counts as 35 hints; it is inserted after start-up and still shows, so
        // the counts are read when the dialog opens.
        db.insertPurchasedItem(InAppItems.skuToItem(InAppItems.HINTS_SKU));
        View dialog = open(menu, R.id.items_button);
        assertEquals("0", text(dialog, R.id.retries_quant));
        assertEquals("35", text(dialog, R.id.hints_quant));
        assertEquals("Super Hints", text(dialog, R.id.hints_name));

        // Tapping an item's name opens an about dialog with its name and description.
        dialog.findViewById(R.id.hints_name).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Super Hints", shadowOf(about).getTitle().toString());
        assertEquals(InAppItems.HINTS_DESC, shadowOf(about).getMessage().toString());

        dialog.findViewById(R.id.close_myitems_button).performClick();
        ShadowLooper.idleMainLooper();
        // Closing removes the fragment tagged "dialog".
        assertNull(menu.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void storeOfflineSaysNoInternet() {
        WordMixFragmentActivity menu = start();
        // With no active network the store shows a "No Internet!" alert instead of its list.
        shadowOf(menu.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(menu, R.id.store_button);
        assertEquals("No Internet!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void storeListsTheStoresItemsWithTheOwnedCounts() throws Exception {
        WordMixFragmentActivity menu = start();
        db.insertPurchasedItem(InAppItems.skuToItem(InAppItems.HINTS_SKU));
        View dialog = openStore(menu);
        ViewGroup rows = dialog.findViewById(R.id.items_list_layout);
        // One row per SKU, with the progress layout hidden once the list is filled.
        assertEquals(InAppItems.getSkus().size(), rows.getChildCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_layout).getVisibility());

        View hints = row(dialog, "Super Hints");
        assertEquals("35", text(hints, R.id.inapp_remaining_view));
        assertEquals("Buy", text(hints, R.id.buy_button));
        assertEquals(R.drawable.hint_200x200,
                shadowOf(((ImageView) hints.findViewById(R.id.item_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("0", text(row(dialog, "Retries"), R.id.inapp_remaining_view));

        hints.findViewById(R.id.item_text_layout).performClick();
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // The store's about dialog adds "(Word Mix)" to the title, and its message starts with the
        // item's count.
        assertEquals("Super Hints (Word Mix)", shadowOf(about).getTitle().toString());
        assertTrue(shadowOf(about).getMessage().toString().startsWith("35 Super Hints"));
    }

    @Test
    public void anUnpaidPurchaseGrantsNothing() throws Exception {
        WordMixFragmentActivity menu = start();
        Intent screen = buy(menu, openStore(menu), "Super Hints");
        // The payload sent with the purchase is a key that the database already holds as valid at
        // Buy time.
        assertTrue(db.validPurchaseKey(screen.getStringExtra(PlayStoreBillingService.EXTRA_PAYLOAD)));
        // The SKU was not marked paid, so the answer is a failure: nothing is granted and the
        // error is logged under "IAP".
        deliver(menu, store.answer(screen));
        assertEquals(0, db.getMyItems().getHints());
        assertTrue(logged("Error purchasing"));
    }

    @Test
    public void aPaidPurchaseIsConsumedAndCountedAndTheStoreShowsIt() throws Exception {
        WordMixFragmentActivity menu = start();
        final View dialog = openStore(menu);
        // Marked paid before Buy so that the service's answer is a success.
        store.markPaid(InAppItems.HINTS_SKU);
        Intent screen = buy(menu, dialog, "Super Hints");
        deliver(menu, store.answer(screen));
        await(() -> db.getMyItems().getHints() == 35);
        await(() -> "35".equals(text(row(dialog, "Super Hints"), R.id.inapp_remaining_view)));
        // Once consumed, the key is no longer valid and the service holds nothing as owned.
        assertFalse(db.validPurchaseKey(screen.getStringExtra(PlayStoreBillingService.EXTRA_PAYLOAD)));
        assertTrue(owned().isEmpty());
    }

    @Test
    public void aPurchaseWhosePayloadMatchesNoStoredKeyGrantsNothing() throws Exception {
        WordMixFragmentActivity menu = start();
        store.markPaid(InAppItems.HINTS_SKU);
        Intent screen = buy(menu, openStore(menu), "Super Hints");
        // The payload is replaced with "forged", which matches no stored key, so nothing is
        // granted and the key is logged.
        deliver(menu, store.answer(screen.putExtra(PlayStoreBillingService.EXTRA_PAYLOAD, "forged")));
        ShadowLooper.idleMainLooper();
        assertEquals(0, db.getMyItems().getHints());
        assertTrue(logged("Invalid purchase key? forged"));
    }

    @Test
    public void atStartOwnedItemsAreConsumedAndCounted() throws Exception {
        // A purchase made directly on the service before any menu exists, with payload "earlier";
        // starting the menu must consume it, and PACKAGE1 counts as 20 retries, 35 hints and 35
        // time.
        PendingIntent pending = store.getBuyIntent(3, app.getPackageName(), InAppItems.PACKAGE1_SKU, "inapp", "earlier")
                .getParcelable(IInAppBillingService.BUY_INTENT);
        store.markPaid(InAppItems.PACKAGE1_SKU);
        store.answer(shadowOf(pending).getSavedIntent());
        start();
        await(() -> db.getMyItems().getRetries() == 20);
        assertEquals(35, db.getMyItems().getHints());
        assertEquals(35, db.getMyItems().getTime());
        assertTrue(owned().isEmpty());
    }

    private static WordMixFragmentActivity start() {
        WordMixFragmentActivity menu = Robolectric.buildActivity(WordMixFragmentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    private static View open(WordMixFragmentActivity menu, int button) {
        menu.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the root view of the fragment tagged "dialog"; if no such fragment was shown the
        // call fails with a NullPointerException.
        return menu.getSupportFragmentManager().findFragmentByTag("dialog").getView();
    }

    private static View openStore(WordMixFragmentActivity menu) throws InterruptedException {
        final View dialog = open(menu, R.id.store_button);
        // The store fills its list asynchronously, so this waits until at least one row exists.
        await(() -> ((ViewGroup) dialog.findViewById(R.id.items_list_layout)).getChildCount() > 0);
        return dialog;
    }

    /** Taps the row's Buy and returns the store's purchase screen that it opened. */
    private Intent buy(WordMixFragmentActivity menu, View dialog, String name) {
        row(dialog, name).findViewById(R.id.buy_button).performClick();
        // The purchase screen's start is recorded on the application, not on the activity.
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayStoreBillingService.ACTION_PURCHASE, screen.getAction());
        return screen;
    }

    /** What the phone does when the purchase screen finishes: its result goes to the activity. */
    private static void deliver(WordMixFragmentActivity menu, Instrumentation.ActivityResult result) {
        // Uses the request code of the activity's last startIntentSenderForResult so the result
        // reaches the purchase handler.
        shadowOf(menu).callOnActivityResult(shadowOf(menu).getLastIntentSenderRequest().requestCode,
                result.getResultCode(), result.getResultData());
    }

    private static View row(View dialog, String name) {
        ViewGroup rows = dialog.findViewById(R.id.items_list_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Names are trimmed because the row's text may carry surrounding spaces.
            if (text(rows.getChildAt(i), R.id.item_name_view).trim().equals(name)) {
                return rows.getChildAt(i);
            }
        }
        // A missing row fails the test instead of returning null.
        throw new AssertionError("no row " + name);
    }

    private java.util.List<String> owned() {
        // Purchases the service still holds as owned, meaning not yet consumed.
        return store.getPurchases(3, app.getPackageName(), "inapp")
                .getStringArrayList(IInAppBillingService.INAPP_PURCHASE_DATA_LIST);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IAP")) {
            // Matches by prefix among the messages logged under the "IAP" tag.
            if (item.msg.startsWith(start)) return true;
        }
        return false;
    }

    /** The Async calls answer from a thread of their own: runs the main looper until done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 tries 5 ms apart, about 5 seconds, idling the looper each time.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more so that a timeout fails with an assertion instead of passing silently.
        assertTrue(done.getAsBoolean());
    }
}
