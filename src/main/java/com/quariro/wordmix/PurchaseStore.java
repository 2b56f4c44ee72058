package com.quariro.wordmix;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The purchases made in the Amazon store, counted per SkuInfo key, kept in the application's
 * preferences so that they last from one run to the next.
 */
public class PurchaseStore {
  private final SharedPreferences purchases;

  public PurchaseStore(Context context) {
    // A file of its own, so these counts stay apart from the game settings.
    purchases = context.getSharedPreferences("amazon_purchases", Context.MODE_PRIVATE);
  }

  public boolean isPurchased(String key) {
    return getPurchaseCount(key) > 0;
  }

  public int getPurchaseCount(String key) {
    return purchases.getInt(key, 0);
  }

  public void addPurchase(String key, int count) {
    // Read then write: buying 3 with 2 stored leaves 5; apply saves asynchronously.
    purchases.edit().putInt(key, getPurchaseCount(key) + count).apply();
  }
}
