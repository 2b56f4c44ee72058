package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quariro.wordmix.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Google Play store app's in-app billing service and its purchase screen. The
 * host's part (a test, the start example) makes it the service that binding
 * {@link #BIND_ACTION} reaches, as the store on a phone is. It sells Word Mix's five items and
 * answers unpaid: its purchase screen ends canceled unless a test's own {@link #markPaid} call
 * says the user paid. A paid purchase stays owned until it is consumed.
 */
public class PlayStoreBillingService extends IInAppBillingService.Stub {
    /** The purchase screen's intent and its extras. */
    public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
    public static final String EXTRA_SKU = "sku";
    public static final String EXTRA_PAYLOAD = "developerPayload";

    private static final int USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, ALREADY_OWNED = 7, NOT_OWNED = 8;

    private final Context mContext;
    private final Map<String, String[]> mCatalogue = new HashMap<>();
    private final Map<String, JSONObject> mOwned = new HashMap<>();
    private final Set<String> mPaid = new HashSet<>();

    public PlayStoreBillingService(Context context) {
        mContext = context;
        mCatalogue.put(BuildConfig.RETRIES_SKU, new String[] {"Retries (Word Mix)", "20 Retries: play a lost level again and keep the score."});
        mCatalogue.put(BuildConfig.HINTS_SKU, new String[] {"Super Hints (Word Mix)", "35 Super Hints: reveal letter after letter of a level."});
        mCatalogue.put(BuildConfig.EXTRATIME_SKU, new String[] {"Timer Boosts (Word Mix)", "35 Timer Boosts: 30 more seconds when time runs low."});
        mCatalogue.put(BuildConfig.PACKAGE1_SKU, new String[] {"Package Deal (Word Mix)", "20 Retries, 35 Super Hints and 35 Timer Boosts."});
        mCatalogue.put(BuildConfig.NOADS_SKU, new String[] {"Remove Ads (Word Mix)", "Removes the ads from the game."});
    }

    /** For a test only: the user pays for the next purchase of this SKU on the purchase screen. */
    public synchronized void markPaid(String sku) {
        mPaid.add(sku);
    }

    /** The purchase screen's outcome: canceled, or (if paid) the purchase, which is now owned. */
    public synchronized Instrumentation.ActivityResult answer(Intent screen) throws JSONException {
        String sku = screen.getStringExtra(EXTRA_SKU);
        if (!mPaid.remove(sku)) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, new Intent().putExtra(RESPONSE_CODE, USER_CANCELED));
        }
        JSONObject purchase = new JSONObject().put("productId", sku).put("purchaseState", 0)
                .put("developerPayload", screen.getStringExtra(EXTRA_PAYLOAD))
                .put("purchaseToken", UUID.randomUUID().toString());
        mOwned.put(sku, purchase);
        // The result has no INAPP_DATA_SIGNATURE, which the Play store adds to sign the purchase.
        return new Instrumentation.ActivityResult(Activity.RESULT_OK,
                new Intent().putExtra(RESPONSE_CODE, 0).putExtra(INAPP_PURCHASE_DATA, purchase.toString()));
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only "inapp" is supported; the Play store also supports "subs".
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skus.getStringArrayList(ITEM_ID_LIST)) {
                String[] item = mCatalogue.get(sku);
                if (item != null) {
                    // No price or type fields, which the Play store's details include.
                    details.add(new JSONObject().put("productId", sku).put("title", item[0])
                            .put("description", item[1]).toString());
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle answer = response(0);
        answer.putStringArrayList(DETAILS_LIST, details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        if (!mCatalogue.containsKey(sku)) return response(ITEM_UNAVAILABLE);
        if (mOwned.containsKey(sku)) return response(ALREADY_OWNED);
        Intent screen = new Intent(ACTION_PURCHASE).setPackage(STORE_PACKAGE)
                .putExtra(EXTRA_SKU, sku).putExtra(EXTRA_PAYLOAD, developerPayload);
        Bundle answer = response(0);
        answer.putParcelable(BUY_INTENT, PendingIntent.getActivity(mContext, 0, screen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type) {
        ArrayList<String> owned = new ArrayList<>();
        for (JSONObject purchase : mOwned.values()) owned.add(purchase.toString());
        Bundle answer = response(0);
        // No INAPP_PURCHASE_ITEM_LIST, INAPP_DATA_SIGNATURE_LIST or continuation token, which the
        // Play store's answer also holds.
        answer.putStringArrayList(INAPP_PURCHASE_DATA_LIST, owned);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (JSONObject purchase : mOwned.values()) {
            if (purchase.optString("purchaseToken").equals(purchaseToken)) {
                mOwned.remove(purchase.optString("productId"));
                return 0;
            }
        }
        return NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt(RESPONSE_CODE, code);
        return answer;
    }
}
