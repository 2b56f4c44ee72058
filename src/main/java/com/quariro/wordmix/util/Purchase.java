package com.quariro.wordmix.util;

/**
 * A purchase the store reports: its SKU, the developer payload given when it was bought, and its
 * state (0 purchased).
 */
public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;
    private final int mPurchaseState;

    public Purchase(String sku, String developerPayload, int purchaseState) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        mPurchaseState = purchaseState;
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
}
