package com.quariro.wordmix;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.Map;

/**
 * The store screen's side of Amazon in-app purchasing: once the
 * service is ready it asks for the item data of the store's SKUs and hands the items, or the
 * failure, to the screen. A paid purchase is counted in the PurchaseStore and recorded in the
 * database's purchases, which the application uploads at its next start.
 */
public class PurchaseObserver extends BasePurchasingObserver {
  private final AmazonInAppPurchaseItemsDialog screen;

  public PurchaseObserver(AmazonInAppPurchaseItemsDialog screen) {
    this.screen = screen;
  }

  @Override
  public void onSdkAvailable() {
    // Item data is requested only after the SDK reports itself available.
    PurchasingManager.initiateItemDataRequest(InAppItems.getSkus());
  }

  @Override
  public void onItemDataResponse(Map<String, Item> items) {
    // A null map is the failure case; an empty map still goes to showItems.
    if (items == null) {
      screen.showError();
    } else {
      screen.showItems(items);
    }
  }

  @Override
  public void onPurchaseResponse(String receiptId, String sku, String userId, boolean paid) {
    // An unpaid response changes nothing: no count, no record, no refresh.
    if (!paid) {
      return;
    }
    InAppItem item = InAppItems.skuToItem(sku);
    WordMixApplication application = (WordMixApplication)screen.getApplication();
    // Both the local count and the database record are written before the list refreshes.
    application.getPurchaseStore().addPurchase(SkuInfo.forSku(sku).key, item.getCount());
    application.getDB().insertPurchasedItems(new PurchasedItem[] {
        new PurchasedItem(userId, receiptId, item.getId(), item.getName(), item.getCount())});
    screen.refreshItems();
  }
}
