package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the interface of the Google Play store's in-app billing service, the binder that
 * an app gets by binding the action {@link #BIND_ACTION} in the package {@link #STORE_PACKAGE}.
 * Each call answers a response code (0 is OK): as its int, or in a Bundle under
 * {@link #RESPONSE_CODE} beside its data.
 */
public interface IInAppBillingService extends IInterface {
    String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    String STORE_PACKAGE = "com.android.vending";
    String RESPONSE_CODE = "RESPONSE_CODE";
    /** getSkuDetails: the SKUs asked for, and the answer's JSON objects (productId, title, description). */
    String ITEM_ID_LIST = "ITEM_ID_LIST";
    String DETAILS_LIST = "DETAILS_LIST";
    /** getBuyIntent: the PendingIntent of the store's purchase screen. */
    String BUY_INTENT = "BUY_INTENT";
    /** A purchase as JSON (productId, purchaseState, developerPayload, purchaseToken): the purchase
     *  screen's result holds one, getPurchases a list of the owned ones. */
    String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";

    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                        String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    /** The service's side: a local binder that hands itself out to clients in the same process. */
    abstract class Stub extends Binder implements IInAppBillingService {
        protected Stub() {
            attachInterface(this, IInAppBillingService.class.getName());
        }

        public static IInAppBillingService asInterface(IBinder binder) {
            // A binder from another process gives null here; an AIDL-generated Stub wraps it in a
            // proxy.
            return binder == null ? null : (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
