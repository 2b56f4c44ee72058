package com.quariro.wordmix;

import android.app.Activity;
import android.view.View;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;

/**
 * Asks Amazon in-app purchasing for the purchase of an item; its answer comes to the screen's
 * PurchaseObserver.
 */
public class BuyClickListener implements View.OnClickListener {
  private final Item item;

  public BuyClickListener(Activity screen, Item item) {
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // Only the SKU goes with the request; the outcome arrives later in
    // PurchaseObserver.onPurchaseResponse, not here.
    PurchasingManager.initiatePurchaseRequest(item.getSku());
  }
}
