package com.quariro.wordmix.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase the store reports: its SKU, the developer payload given when it was bought, its
 * state (0 purchased) and the token that consumes it.
 */
public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;
    private final int mPurchaseState;
    private final String mToken;

    private Purchase(String sku, String developerPayload, int purchaseState, String token) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        mPurchaseState = purchaseState;
        mToken = token;
    }

    /** Reads the store's JSON form of a purchase. */
    static Purchase fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // productId and purchaseToken must be present or JSONException is thrown; a missing
        // payload reads as an empty string and a missing state as 0, which counts as purchased.
        return new Purchase(o.getString("productId"), o.optString("developerPayload"),
                o.optInt("purchaseState"), o.getString("purchaseToken"));
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    /**
     * Package-private: only code in this package reads the token.
     */
    String getToken() {
        return mToken;
    }
}
