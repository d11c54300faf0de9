// A stand-in for the store's in-app billing service (its AIDL interface), written from its callers (IabHelper).
// Where the host hands no service, it answers unpaid; a paid service can only come from a test.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IInAppBillingService asInterface(IBinder obj) {
            IInterface local = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            // Generated AIDL code gives null for a null binder and a proxy for a remote one; this
            // returns Unpaid in both cases.
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : new Unpaid();
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    // The answers where no store is at hand: billing supported, nothing owned, every SKU known,
    // and every purchase cancelled by the user (response 1) before any store screen opens.
    class Unpaid implements IInAppBillingService {
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return "inapp".equals(type) || "subs".equals(type) ? 0 : 3;
        }

        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<String>();
            try {
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    // Each SKU gets the fixed price $0.99 and its own id as title, where a real
                    // store returns its listed details.
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", "$0.99").put("title", sku).toString());
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("DETAILS_LIST", details);
            return b;
        }

        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 1);
            return b;
        }

        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
            return b;
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
