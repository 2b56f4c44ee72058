package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon in-app purchasing (see PurchasingManager): an item as the Appstore lists it.
 */
public class Item {
    private final String sku;
    private final String title;
    private final String description;

    Item(String sku, String title, String description) {
        this.sku = sku;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
