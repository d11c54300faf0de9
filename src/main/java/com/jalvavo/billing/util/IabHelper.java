/*
 * Connects to the store's billing service, then runs inventory queries and purchase flows against
 * it. startSetup must run first: its connection callback checks billing support and records
 * subscription support, and later calls rely on the bound service. asyncOperation is the shared
 * busy flag. flagStartAsync sets it, and it is cleared by the posted inventory result, by
 * handleActivityResult or by a failed purchase launch, so starting a second operation meanwhile
 * throws IabAsyncInProgressException. A purchase spans two calls: launchPurchaseFlow stores the
 * request code, listener and item type, and the activity must then pass its result to
 * handleActivityResult.
 */
package com.jalvavo.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's client of the store's in-app billing service (API version 3). One asynchronous
 * operation (inventory query or purchase flow) at a time. Purchase signatures are not verified.
 */
public class IabHelper {
    /**
     * Item type strings sent to the service. They also tag each Purchase and SkuDetails built from
     * its replies.
     */
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Codes the store itself returns; STORE_DESC describes them.
     */
    static final int USER_CANCELED = 1;
    static final int BILLING_UNAVAILABLE = 3;
    /**
     * The helper's own codes are negative so they never clash with store codes. They are
     * consecutive from -1001 down so getResponseDesc can index HELPER_DESC.
     */
    static final int REMOTE_EXCEPTION = -1001;
    static final int BAD_RESPONSE = -1002;
    static final int SEND_INTENT_FAILED = -1003;
    static final int UNKNOWN_PURCHASE_RESPONSE = -1004;
    static final int UNKNOWN_ERROR = -1005;
    /**
     * Indexed directly by a store response code from 0 to 8.
     */
    private static final String[] STORE_DESC = {"OK", "User Canceled", "Unknown", "Billing Unavailable",
            "Item unavailable", "Invalid arguments provided to API", "Fatal error during the API action",
            "Item Already Owned", "Item not owned"};
    /**
     * Indexed by REMOTE_EXCEPTION minus the code, so -1001 maps to index 0 and -1005 to index 4.
     * The order must match the constants above.
     */
    private static final String[] HELPER_DESC = {"Remote exception", "Bad response received",
            "Send intent failed", "Unknown purchase response", "Unknown error"};

    Context context;
    /**
     * Null before connection, after a disconnect and after dispose; launchPurchaseFlow checks it
     * before any purchase.
     */
    IInAppBillingService service;
    ServiceConnection serviceConn;
    boolean subscriptionsSupported;
    /**
     * Name of the running operation, or null when idle.
     */
    String asyncOperation;
    /**
     * Request code of the pending purchase, matched in handleActivityResult.
     */
    int requestCode;
    String purchasingItemType;
    /**
     * Non-null only while a launched purchase awaits its activity result.
     */
    OnIabPurchaseFinishedListener purchaseListener;
    /**
     * Bound to the main looper, so inventory results computed on a worker thread reach the
     * listener on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Only the application context is kept, so the helper holds no reference to an activity.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
    }

    /**
     * Binding is asynchronous: the listener hears the outcome later from onServiceConnected, or at
     * once if the bind itself fails.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        serviceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the service makes launchPurchaseFlow report billing as not set up until
                // a new connection arrives.
                service = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // After dispose has nulled serviceConn, a late connection is ignored and the
                // listener is not called.
                if (serviceConn == null) return;
                service = IInAppBillingService.Stub.asInterface(binder);
                String pkg = context.getPackageName();
                try {
                    // Any nonzero code for version 3 in-app support ends setup and is passed to
                    // the listener as the result.
                    int response = service.isBillingSupported(3, pkg, ITEM_TYPE_INAPP);
                    if (response != 0) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    // Missing subscription support does not fail setup; it only leaves
                    // subscriptions out of inventory queries.
                    subscriptionsSupported = service.isBillingSupported(3, pkg, ITEM_TYPE_SUBS) == 0;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // An explicit package limits the bind to the store's own app.
        intent.setPackage("com.android.vending");
        // On failure, serviceConn is nulled so dispose does not unbind a connection that was never
        // made.
        if (!context.bindService(intent, serviceConn, Context.BIND_AUTO_CREATE)) {
            serviceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public boolean subscriptionsSupported() {
        return subscriptionsSupported;
    }

    public void dispose() throws IabAsyncInProgressException {
        // Disposing mid-operation would strand its pending callback, so it is refused.
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't dispose because an async operation (" + asyncOperation + ") is in progress.");
        }
        if (serviceConn != null) context.unbindService(serviceConn);
        serviceConn = null;
        service = null;
        purchaseListener = null;
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
            final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // The flag is set on the caller's thread before the worker starts, so a second call made
        // right after this one throws.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            public void run() {
                IabResult result = new IabResult(0, "Inventory refresh successful.");
                Inventory inv = null;
                try {
                    inv = queryInventory(querySkuDetails, moreSkus);
                } catch (IabException e) {
                    // On failure the listener gets the error result with a null inventory.
                    result = e.getResult();
                }
                final IabResult r = result;
                final Inventory i = inv;
                handler.post(new Runnable() {
                    public void run() {
                        // Clearing the flag just before the callback lets the listener start
                        // another operation.
                        asyncOperation = null;
                        listener.onQueryInventoryFinished(r, i);
                    }
                });
            }
        }).start();
    }

    Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        Inventory inv = new Inventory();
        try {
            // Subscriptions are queried only when setup found them supported.
            for (String type : subscriptionsSupported ? new String[] {ITEM_TYPE_INAPP, ITEM_TYPE_SUBS} : new String[] {ITEM_TYPE_INAPP}) {
                int r = queryPurchases(inv, type);
                // Details are fetched only once purchases succeeded. A nonzero code for either
                // type fails the whole query, discarding types already read.
                if (r == 0 && querySkuDetails) r = querySkuDetails(inv, type, moreSkus);
                if (r != 0) throw new IabException(r, "Error refreshing inventory (" + type + ").");
            }
        } catch (RemoteException e) {
            throw new IabException(REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inv;
    }

    /**
     * Returns the store's code from the first failing page, or 0 once every page has been added.
     */
    int queryPurchases(Inventory inv, String itemType) throws RemoteException, JSONException {
        String token = null;
        do {
            // The first call passes a null token; each page's continuation token then fetches the
            // next page.
            Bundle b = service.getPurchases(3, context.getPackageName(), itemType, token);
            int response = b.getInt("RESPONSE_CODE");
            if (response != 0) return response;
            ArrayList<String> data = b.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = b.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // Purchase data and signatures are paired by index.
            for (int i = 0; i < data.size(); i++) {
                inv.addPurchase(new Purchase(itemType, data.get(i), signatures.get(i)));
            }
            token = b.getString("INAPP_CONTINUATION_TOKEN");
        } while (!TextUtils.isEmpty(token));
        return 0;
    }

    int querySkuDetails(Inventory inv, String itemType, List<String> moreSkus) throws RemoteException, JSONException {
        // Owned SKUs come first, then any requested ones not yet listed; for example, owned [a]
        // and moreSkus [a, b] give [a, b]. moreSkus is applied to each item type queried.
        ArrayList<String> skus = new ArrayList<String>(inv.getAllOwnedSkus(itemType));
        if (moreSkus != null) {
            for (String sku : moreSkus) if (!skus.contains(sku)) skus.add(sku);
        }
        // With nothing to ask about, the service is not called.
        if (skus.isEmpty()) return 0;
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", skus);
        Bundle b = service.getSkuDetails(3, context.getPackageName(), itemType, query);
        int response = b.getInt("RESPONSE_CODE");
        if (response != 0) return response;
        for (String json : b.getStringArrayList("DETAILS_LIST")) {
            inv.addSkuDetails(new SkuDetails(itemType, json));
        }
        return 0;
    }

    /**
     * Unlike the subscription variant, a busy helper is reported through the listener as
     * UNKNOWN_ERROR instead of thrown.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String payload) {
        try {
            launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, payload);
        } catch (IabAsyncInProgressException e) {
            listener.onIabPurchaseFinished(new IabResult(UNKNOWN_ERROR, e.getMessage()), null);
        }
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, payload);
    }

    void launchPurchaseFlow(Activity act, String sku, String itemType, int requestCode,
            OnIabPurchaseFinishedListener listener, String payload) throws IabAsyncInProgressException {
        // Reported without setting the busy flag, so nothing needs clearing.
        if (service == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        flagStartAsync("launchPurchaseFlow");
        IabResult failure;
        try {
            Bundle b = service.getBuyIntent(3, context.getPackageName(), sku, itemType, payload);
            int response = b.getInt("RESPONSE_CODE");
            if (response == 0) {
                PendingIntent pendingIntent = b.getParcelable("BUY_INTENT");
                // Stored before the launch so handleActivityResult can match the result to this
                // purchase.
                this.requestCode = requestCode;
                purchaseListener = listener;
                purchasingItemType = itemType;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // asyncOperation stays set until handleActivityResult consumes the result.
                return;
            }
            failure = new IabResult(response, "Unable to buy item");
        } catch (SendIntentException e) {
            failure = new IabResult(SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            failure = new IabResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Every failure path clears the pending state before notifying, so the listener may retry
        // at once.
        asyncOperation = null;
        purchaseListener = null;
        listener.onIabPurchaseFinished(failure, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False means the result is not this helper's, leaving the caller to handle it.
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        // The state is cleared before the callback, so the listener can launch another purchase.
        asyncOperation = null;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        IabResult result;
        Purchase purchase = null;
        // Cancellation is checked first and wins even if data came back.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(USER_CANCELED, "User canceled.");
        } else if (data == null) {
            result = new IabResult(BAD_RESPONSE, "Null data in purchase result.");
        } else {
            // A missing RESPONSE_CODE extra reads as 0, that is, OK.
            int response = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Any result code other than OK or CANCELED lands here.
            if (resultCode != Activity.RESULT_OK) {
                result = new IabResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            } else if (response != 0) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (purchaseData == null || signature == null) {
                result = new IabResult(BAD_RESPONSE, "No purchase data or signature in purchase result.");
            } else {
                try {
                    // The item type saved at launch tags the purchase.
                    purchase = new Purchase(purchasingItemType, purchaseData, signature);
                    result = new IabResult(0, "Success");
                } catch (JSONException e) {
                    result = new IabResult(BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public static String getResponseDesc(int code) {
        // For example, 7 gives "7:Item Already Owned", -1003 gives index 2, so "-1003:Send intent
        // failed", and 9 falls through to "9:Unknown".
        if (code >= 0 && code < STORE_DESC.length) return code + ":" + STORE_DESC[code];
        if (code <= REMOTE_EXCEPTION && code > REMOTE_EXCEPTION - HELPER_DESC.length) {
            return code + ":" + HELPER_DESC[REMOTE_EXCEPTION - code];
        }
        return code + ":Unknown";
    }
}
