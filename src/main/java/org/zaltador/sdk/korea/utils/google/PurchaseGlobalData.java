/*
 * Process-wide holder for a single Purchase, reached through a lazily created singleton. Callers
 * read and overwrite the public item field directly.
 */
package org.zaltador.sdk.korea.utils.google;

public class PurchaseGlobalData {

    private static PurchaseGlobalData instance;

    public static PurchaseGlobalData getDefault() {
        if (instance == null) {
            synchronized (PurchaseGlobalData.class) {
                if (instance == null) {
                    instance = new PurchaseGlobalData();
                }
            }
        }
        return instance;
    }

    private PurchaseGlobalData() {

    }

    public Purchase item;
}
