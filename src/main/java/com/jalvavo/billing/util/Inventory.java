/*
 * Holds SKU details and purchases, each keyed by SKU, filled through package-private adders and
 * queried by SKU or by item type.
 */
package com.jalvavo.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {

    Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    Inventory() {
    }

    void addPurchase(Purchase p) {
        // A later purchase with the same SKU replaces the earlier one.
        purchaseMap.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails d) {
        skuMap.put(d.getSku(), d);
    }

    public boolean hasPurchase(String id) {
        return purchaseMap.containsKey(id);
    }

    /**
     * Collects the SKUs of purchases whose item type equals itemType, and returns an empty list
     * when none match.
     */
    List<String> getAllOwnedSkus(String itemType) {
        List<String> result = new ArrayList<String>();
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        }
        return result;
    }
}
