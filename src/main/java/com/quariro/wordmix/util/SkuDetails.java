package com.quariro.wordmix.util;

/**
 * What the store tells of an item: its SKU, title ("Name (App name)") and description.
 */
public class SkuDetails {
    private final String mSku;
    private final String mTitle;
    private final String mDescription;

    /**
     * Values are kept as given; none is checked for null.
     */
    public SkuDetails(String sku, String title, String description) {
        mSku = sku;
        mTitle = title;
        mDescription = description;
    }

    public String getSku() {
        return mSku;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
