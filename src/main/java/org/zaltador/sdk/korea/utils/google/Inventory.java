/*
 * Keeps the purchases found for a user, one per sku, and hands them out in the order they were
 * added.
 */
package org.zaltador.sdk.korea.utils.google;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases a user still owns, as found by IabHelper.queryInventoryAsync, keyed by sku.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new LinkedHashMap<String, Purchase>();

    /**
     * A second purchase with the same sku replaces the first but keeps the first one's place in
     * the order.
     */
    void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSku(), p);
    }

    /**
     * Returns a fresh list, so changing it leaves the map untouched.
     */
    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }
}
