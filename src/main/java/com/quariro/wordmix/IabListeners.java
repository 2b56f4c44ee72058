/*
 * Bundles the billing callbacks that link an IabHelper to the local purchase database and to the
 * screen showing item counts. At startup, the inventory listener consumes any owned consumable
 * SKUs and matches the no-ads entry to the store. The purchase listener accepts a purchase only if
 * its developer payload matches an unused key in the database. Consumables are credited in the
 * consume listener, which then refreshes the host's counts, and a separate inventory listener
 * pushes store inventory into the host UI.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.quariro.wordmix.activities.WordMixFragmentActivity;
import com.quariro.wordmix.fragments.BaseIAPDialogFragment;
import com.quariro.wordmix.fragments.WordMixMainMenuFragment;
import com.quariro.wordmix.util.IabHelper;
import com.quariro.wordmix.util.IabResult;
import com.quariro.wordmix.util.Inventory;
import com.quariro.wordmix.util.Purchase;

public class IabListeners {
	private final Activity baseActivity;
	private final Fragment baseFragment;

	//true when called from BaseIAPDialogFragment, false otherwise
	private boolean isdialog=false;

	/**
	 * Set by the constructor and used by the listeners to start asynchronous consumption, whose
	 * results arrive in mConsumeFinishedListener.
	 */
	private IabHelper mHelper;
	
	
	/** listener for initial inventory grab */
	public IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// A failed query does nothing, so local counts and the no-ads entry stay as they were.
			if ( !result.isFailure() ) {
				//consume hints purchase
				if ( inventory.hasPurchase(InAppItems.HINTS_SKU) ) {					
                     // Consuming credits nothing here; the credit is added only when
                     // mConsumeFinishedListener sees the consume succeed.
                     mHelper.consumeAsync(inventory.getPurchase(InAppItems.HINTS_SKU), mConsumeFinishedListener);   
				}
				//consume time extension purchase
				if ( inventory.hasPurchase(InAppItems.EXTRATIME_SKU) ) {					
                     mHelper.consumeAsync(inventory.getPurchase(InAppItems.EXTRATIME_SKU), mConsumeFinishedListener);   
				}
				//consume retries purchase
				if ( inventory.hasPurchase(InAppItems.RETRIES_SKU) ) {					
                     mHelper.consumeAsync(inventory.getPurchase(InAppItems.RETRIES_SKU), mConsumeFinishedListener);   
				}
				//consume package1 purchase
				if ( inventory.hasPurchase(InAppItems.PACKAGE1_SKU) ) {					
                     mHelper.consumeAsync(inventory.getPurchase(InAppItems.PACKAGE1_SKU), mConsumeFinishedListener);   
				}
				//if no ads purchase, check and set 
				if ( inventory.hasPurchase(InAppItems.NOADS_SKU) ) {					
					// A purchase state of 0 grants no-ads, while any other state or no purchase at
					// all removes it, so the local entry follows the store on each query.
					if (inventory.getPurchase(InAppItems.NOADS_SKU).getPurchaseState()==0) {
						//purchased, grant no-ads
						fulfillNoads(InAppItems.NOADS_SKU);
					}
					else {
						//otherwise revoke no-ads
						revokeNoads(InAppItems.NOADS_SKU);
					}
				}
				else {
					revokeNoads(InAppItems.NOADS_SKU);
				}
			}
		}
	};
	
	public IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
		{
			if (result.isFailure()) {
				Log.d("IAP", "Error purchasing: " + result);
				return;
			} 
			else {
				DBAdapter db=((WordMixApplication)baseActivity.getApplication()).getDB();
				// The developer payload must match a key the database still holds, and the key is
				// consumed at once so it cannot grant twice. No-ads is granted directly and is
				// never consumed with the store.
				if (purchase.getSku().equals(InAppItems.NOADS_SKU) && db.validPurchaseKey(purchase.getDeveloperPayload())) {
					db.consumePurchaseKey(purchase.getDeveloperPayload());
					fulfillNoads(purchase.getSku());
					// isdialog is fixed by the constructor: true refreshes baseFragment as a
					// BaseIAPDialogFragment, and false refreshes baseActivity as a
					// WordMixFragmentActivity.
					if (isdialog) {
						((BaseIAPDialogFragment)baseFragment).updateQuantity();
					}
					else {
						((WordMixFragmentActivity)baseActivity).updateQuantity();
					}
				}
				else if (db.validPurchaseKey(purchase.getDeveloperPayload())){
					Log.d("IAP","Consuming purchase");
					db.consumePurchaseKey(purchase.getDeveloperPayload());
	                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
				else {
					// A purchase whose payload fails the key check is only logged, so it is
					// neither credited nor consumed.
					Log.d("IAP","Invalid purchase key? "+purchase.getDeveloperPayload());
				}
			}
		}
	};
	
	/** listener to inventory query for updating item quantities */
	public IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
		{
			if (result.isFailure()) {
				return;
			}


			// Update the UI
            if (isdialog) {
    			((BaseIAPDialogFragment)baseFragment).updateItems(inventory,null);
            }
            else {
    			((WordMixFragmentActivity)baseActivity).updateItems(inventory);
            }
			

		}
	};
	
	/** listener for item consumption when purchase completes */
	public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		   public void onConsumeFinished(Purchase purchase, IabResult result) {
		      if (result.isSuccess()) {
		    	  Log.d("IAP","CONSUME SUCCESS");
		    	  //bundle item
		    	  DBAdapter db=((WordMixApplication)baseActivity.getApplication()).getDB();
		    	  // The quantity comes from the SKU suffix, so com.quariro.wordmix.hints35 inserts
		    	  // a Super Hints item with count 35. A SKU that skuToItem does not recognise
		    	  // stores nothing, but the counts are still refreshed.
		    	  InAppItem myitem=InAppItems.skuToItem(purchase.getSku());
		    	  if (myitem!=null) {
		    		  //update DB
		    		  db.insertPurchasedItem(myitem);
		    	  }
		    	  if (isdialog) {
		    		  ((BaseIAPDialogFragment)baseFragment).updateQuantity();
		    	  }
		    	  else {
		    		  ((WordMixFragmentActivity)baseActivity).updateQuantity();
				}
		      }
		      else {
		    	  Log.d("IAP","CONSUME FAILED");
		      }
		   }
		};
	
	public IabListeners(Activity act, IabHelper mHelper) {
		baseFragment=null;
		this.baseActivity=act;
		isdialog=false;
		this.mHelper=mHelper;
	}
	
	/**
	 * For a dialog host, isdialog is true, so refreshes go to the fragment's updateQuantity and
	 * updateItems.
	 */
	public IabListeners(BaseIAPDialogFragment act, IabHelper mHelper) {
		this.baseFragment=act;
		isdialog=true;
		this.mHelper=mHelper;
		baseActivity=null;
	}
	
	public IabListeners(WordMixMainMenuFragment act, IabHelper mHelper) {
		this.baseFragment=act;
		isdialog=false;
		this.mHelper=mHelper;
		baseActivity=null;
	}

	private void revokeNoads(String sku) {
		DBAdapter db=((WordMixApplication)baseActivity.getApplication()).getDB();
		// Deletes only when present, so repeated revokes do nothing.
		if (db.isItemAlreadyInInventory(InAppItems.skuToItem(sku).getId())) {
			db.deleteFromInventory(InAppItems.skuToItem(sku).getId());
		}
	}
	
	private void fulfillNoads(String sku) {
		DBAdapter db=((WordMixApplication)baseActivity.getApplication()).getDB();
		// Inserts only when absent, so a no-ads purchase seen on every inventory query is stored
		// once.
		if (!db.isItemAlreadyInInventory(InAppItems.skuToItem(sku).getId())) {
			InAppItem myitem=InAppItems.skuToItem(sku);
			if (myitem!=null) {
			  //update DB
			  db.insertPurchasedItem(myitem);
			}
		}
	}
	
}
