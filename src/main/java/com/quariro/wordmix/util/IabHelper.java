/*
 * Wraps the store's billing service behind listener callbacks. startSetup must report success
 * first, because each other operation calls checkSetupDone, which throws an IllegalStateException
 * otherwise. queryInventoryAsync and consumeAsync copy the service reference, make their remote
 * calls on a new thread and post the outcome to the main looper. launchPurchaseFlow calls the
 * service on the caller's thread and parks its listener in static fields until
 * handleActivityResult takes it. RemoteException and JSONException become
 * BILLING_RESPONSE_RESULT_ERROR in the reported result, and dispose unbinds the service.
 */
package com.quariro.wordmix.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play store's billing service for the activities and the store dialog: set-up,
 * inventory queries, the purchase flow and consumption, each reported to a listener. The Async
 * calls ask the service on a thread of their own and report on the main thread.
 */
public class IabHelper {
    /**
     * Response codes as read from a reply's RESPONSE_CODE; only these four are named here.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    /**
     * Passed as the API version on every service call.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    // The store runs one purchase flow at a time; its result reaches the activity, whose own
    // helper then finishes it for whichever helper launched it.
    private static int sPurchaseRequestCode;
    private static OnIabPurchaseFinishedListener sPurchaseListener;

    /**
     * Only the application context is kept, so a bound helper does not hold on to an activity.
     */
    private final Context mContext;
    /**
     * Listeners of the threaded calls are run through this handler, so they are called on the main
     * thread whichever thread did the work.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ServiceConnection mServiceConn;
    private IInAppBillingService mService;
    /**
     * True only between a setup that got OK and the next disconnect or dispose.
     */
    private boolean mSetupDone = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
    }

    /** Binds the store's billing service; the listener hears once it answers (or cannot be bound). */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The reply is handled in this callback, which the system runs on the main thread,
                // so the listener is called there too.
                mService = IInAppBillingService.Stub.asInterface(binder);
                // Starts as "unavailable" so a null stub is reported that way.
                int response = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
                try {
                    if (mService != null) {
                        response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException e) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                // Any code other than OK leaves the helper unusable: every later operation throws
                // in checkSetupDone.
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response,
                        mSetupDone ? "Setup successful." : "Billing service unavailable on device."));
            }

            public void onServiceDisconnected(ComponentName name) {
                // The connection stays registered after a disconnect, so if the service
                // reconnects, onServiceConnected runs again and calls the setup listener a second
                // time.
                mService = null;
                mSetupDone = false;
            }
        };
        Intent bind = new Intent(IInAppBillingService.BIND_ACTION).setPackage(IInAppBillingService.STORE_PACKAGE);
        // If binding fails no callback will ever come, so unavailability is reported at once. The
        // connection is cleared so dispose does not unbind something that was never bound.
        if (!mContext.bindService(bind, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        // Purchases only, without asking the store for product details.
        queryInventoryAsync(false, null, listener);
    }

    /** The owned purchases, and with querySkuDetails the store's details of moreSkus and of them. */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        // Copied before the thread starts, so the thread never reads mService, which dispose or a
        // disconnect may set to null meanwhile.
        final IInAppBillingService service = mService;
        new Thread(new Runnable() {
            public void run() {
                final Inventory inv = new Inventory();
                int response;
                try {
                    Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    // The query's code decides whether the purchase list is read at all.
                    response = owned.getInt(IInAppBillingService.RESPONSE_CODE);
                    ArrayList<String> skus = new ArrayList<>();
                    if (response == BILLING_RESPONSE_RESULT_OK) {
                        // Each entry is a purchase's JSON. Its SKU also goes into the details
                        // request, so owned items get details as well.
                        for (String json : owned.getStringArrayList(IInAppBillingService.INAPP_PURCHASE_DATA_LIST)) {
                            Purchase purchase = Purchase.fromJson(json);
                            inv.addPurchase(purchase);
                            skus.add(purchase.getSku());
                        }
                    }
                    // Details are asked only when purchases succeeded and were requested. For
                    // example, two owned SKUs plus moreSkus [a, b] make one request for four ids.
                    if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                        if (moreSkus != null) skus.addAll(moreSkus);
                        Bundle ask = new Bundle();
                        ask.putStringArrayList(IInAppBillingService.ITEM_ID_LIST, skus);
                        Bundle details = service.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, ask);
                        // The details call's code replaces the overall response, so a failing
                        // details call reports failure even though purchases were filled.
                        response = details.getInt(IInAppBillingService.RESPONSE_CODE);
                        if (response == BILLING_RESPONSE_RESULT_OK) {
                            for (String json : details.getStringArrayList(IInAppBillingService.DETAILS_LIST)) {
                                JSONObject o = new JSONObject(json);
                                inv.addSkuDetails(new SkuDetails(o.getString("productId"),
                                        o.getString("title"), o.getString("description")));
                            }
                        }
                    }
                } catch (RemoteException | JSONException e) {
                    // The inventory keeps whatever was added before the exception.
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                // The message is the same for every outcome, so callers must check the response
                // code.
                final IabResult result = new IabResult(response, "Inventory query finished.");
                mMainHandler.post(new Runnable() {
                    public void run() {
                        listener.onQueryInventoryFinished(result, inv);
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the store's purchase screen for the SKU; its result comes back through the
     * activity's onActivityResult to handleActivityResult, which reports it to the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        // Throws an IllegalStateException before any listener call if the helper is not set up.
        checkSetupDone("launchPurchaseFlow");
        try {
            // A blocking remote call made on the caller's thread.
            Bundle buy = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = buy.getInt(IInAppBillingService.RESPONSE_CODE);
            // A refusal is reported at once with a null purchase, and nothing is stored for
            // handleActivityResult.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item " + sku), null);
                return;
            }
            PendingIntent screen = buy.getParcelable(IInAppBillingService.BUY_INTENT);
            // Stored before launching because the result arrives only after this call returns. A
            // second launch before the first result overwrites both values, and the first listener
            // is then never called.
            sPurchaseRequestCode = requestCode;
            sPurchaseListener = listener;
            act.startIntentSenderForResult(screen.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            // With the static listener cleared, a later result carrying this request code is
            // ignored by handleActivityResult.
            sPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to send the purchase intent."), null);
        }
    }

    /** Consumes an owned purchase at the store, so that it can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        // Copied so the thread never reads mService after dispose or a disconnect.
        final IInAppBillingService service = mService;
        new Thread(new Runnable() {
            public void run() {
                int response;
                try {
                    // The purchase's token tells the store which purchase to consume.
                    response = service.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                } catch (RemoteException e) {
                    response = BILLING_RESPONSE_RESULT_ERROR;
                }
                final IabResult result = new IabResult(response, "Consuming " + purchase.getSku());
                mMainHandler.post(new Runnable() {
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /** Finishes the purchase flow whose request code this is; false for any other result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Throws an IllegalStateException if the helper is not set up, even for a request code
        // that is not a purchase's.
        checkSetupDone("handleActivityResult");
        // false tells the activity the result is not a pending purchase's, so it handles the
        // result itself.
        if (requestCode != sPurchaseRequestCode || sPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = sPurchaseListener;
        // Cleared before the callback, so each flow is reported at most once.
        sPurchaseListener = null;
        // Missing data or a missing code extra both count as ERROR.
        int response = data == null ? BILLING_RESPONSE_RESULT_ERROR
                : data.getIntExtra(IInAppBillingService.RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
        String json = data == null ? null : data.getStringExtra(IInAppBillingService.INAPP_PURCHASE_DATA);
        // Success needs all three: RESULT_OK from the activity, an OK code and purchase JSON.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && json != null) {
            try {
                listener.onIabPurchaseFinished(new IabResult(response, "Success"), Purchase.fromJson(json));
                return true;
            } catch (JSONException e) {
                // Unparsable JSON falls through and is reported as an error with a null purchase.
                response = BILLING_RESPONSE_RESULT_ERROR;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Overrides the code, so for example RESULT_CANCELED with null data reports
            // USER_CANCELED (1) rather than ERROR (6).
            response = BILLING_RESPONSE_RESULT_USER_CANCELED;
        }
        listener.onIabPurchaseFinished(new IabResult(response, "Purchase not completed."), null);
        // true even on failure, since the result belonged to the purchase flow and has been
        // handled.
        return true;
    }

    public void dispose() {
        // Reset first, so any later operation throws until setup succeeds again.
        mSetupDone = false;
        if (mServiceConn != null) {
            // Unbinds only when startSetup's bind succeeded; a failed bind left the connection
            // null.
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }
}
