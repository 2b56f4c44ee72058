package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon in-app purchasing (see PurchasingManager): what an app's observer extends.
 * The service's answers come to the registered observer on the main thread.
 */
public abstract class BasePurchasingObserver {
    /** The service is ready for requests. */
    public void onSdkAvailable() {
    }

    /** The items of an item-data request by SKU (those the Appstore lists), or null when it failed. */
    public void onItemDataResponse(java.util.Map<String, Item> items) {
    }

    /** The end of a purchase request: paid or not, by which customer, under which receipt. */
    public void onPurchaseResponse(String receiptId, String sku, String userId, boolean paid) {
    }
}
