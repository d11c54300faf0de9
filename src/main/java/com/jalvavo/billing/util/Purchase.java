package com.jalvavo.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its purchase data JSON and the store's signature of it.
 */
public class Purchase {
    String itemType;
    String sku;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        sku = new JSONObject(jsonPurchaseInfo).getString("productId");
    }

    public String getItemType() { return itemType; }
    public String getSku() { return sku; }
}
