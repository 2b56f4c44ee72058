package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import com.quariro.wordmix.InAppItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for Amazon's in-app purchasing service (the Amazon Appstore's item data and purchases).
 * It lists this game's SKUs and answers the registered observer on the main thread, as the
 * service's callbacks come. It takes no payment: a purchase request ends unpaid unless a test has
 * called markNextPurchasePaid for its SKU. failNextItemDataRequest makes the next item-data
 * request fail.
 */
public class PurchasingManager {
    /** The one customer of this stand-in. */
    private static final String USER_ID = "standin-customer";
    private static final Map<String, Item> CATALOGUE = new HashMap<>();
    private static final Set<String> paidSkus = new HashSet<>();
    private static BasePurchasingObserver observer;
    private static boolean failNextItemData;

    static {
        list(InAppItems.RETRIES_SKU, "20 Retries", InAppItems.RETRIES_DESC);
        list(InAppItems.HINTS_SKU, "35 Super Hints", InAppItems.HINTS_DESC);
        list(InAppItems.EXTRATIME_SKU, "35 Timer Boosts", InAppItems.EXTRATIME_DESC);
        list(InAppItems.PACKAGE1_SKU, "Package Deal", InAppItems.PACKAGE1_DESC);
        list(InAppItems.NOADS_SKU, "Remove Ads", InAppItems.NOADS_DESC);
    }

    private static void list(String sku, String title, String description) {
        CATALOGUE.put(sku, new Item(sku, title, description));
    }

    public static synchronized void registerObserver(BasePurchasingObserver newObserver) {
        observer = newObserver;
        answer(answered -> answered.onSdkAvailable());
    }

    /**
     * Returns nothing, while Amazon's item-data and purchase requests each return the request ID
     * that their responses carry.
     */
    public static synchronized void initiateItemDataRequest(Set<String> skus) {
        Map<String, Item> items = failNextItemData ? null : new HashMap<>();
        failNextItemData = false;
        for (String sku : skus) {
            if (items != null && CATALOGUE.containsKey(sku)) {
                items.put(sku, CATALOGUE.get(sku));
            }
        }
        answer(answered -> answered.onItemDataResponse(items));
    }

    public static synchronized void initiatePurchaseRequest(String sku) {
        String receiptId = UUID.randomUUID().toString();
        boolean paid = paidSkus.remove(sku) && CATALOGUE.containsKey(sku);
        answer(answered -> answered.onPurchaseResponse(receiptId, sku, USER_ID, paid));
    }

    /** For a test: the next purchase request for this SKU is paid. */
    public static synchronized void markNextPurchasePaid(String sku) {
        paidSkus.add(sku);
    }

    /** For a test: the next item-data request fails. */
    public static synchronized void failNextItemDataRequest() {
        failNextItemData = true;
    }

    /** Answers the observer registered now, later on the main thread. */
    private static void answer(Consumer<BasePurchasingObserver> callback) {
        BasePurchasingObserver answered = observer;
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(answered));
    }
}
