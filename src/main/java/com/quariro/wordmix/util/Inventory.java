/*
 * Keeps, per SKU, the purchases owned and the item details that a store query reported. Package
 * code fills the two maps through addPurchase and addSkuDetails, and callers read them back. A
 * later entry with the same SKU replaces the earlier one, and a SKU never added reads as false or
 * null.
 */
package com.quariro.wordmix.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned purchases and the item details that an inventory query returned, by SKU.
 */
public class Inventory {
    private final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    public boolean hasDetails(String sku) {
        return mSkuMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }
}
