package com.jalvavo.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An item's details (price, title) as the store reports them in JSON.
 */
public class SkuDetails {
    String sku;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        sku = new JSONObject(jsonSkuDetails).getString("productId");
    }

    public String getSku() { return sku; }
}
