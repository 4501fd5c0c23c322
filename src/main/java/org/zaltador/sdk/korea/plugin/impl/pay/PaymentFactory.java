/*
 * Maps a payment plugin name to an adapter. "google" gives the Google adapter and "one_store" the
 * One Store adapter, and each adapter is named after the input. Any other name, null included,
 * yields a PaymentNull, so the result is never null.
 */
package org.zaltador.sdk.korea.plugin.impl.pay;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.pay.adapter.PaymentGoogleAdapter;
import org.zaltador.sdk.korea.plugin.impl.pay.adapter.PaymentOneStoreAdapter;

public class PaymentFactory implements IPluginFactory<PaymentBase> {

    @Override
    public PaymentBase getPluginFactory(String pluginType, String pluginName) {
        PaymentBase paymentBase = null;

        if (PaymentBase.Google_Pay.equals(pluginName))
            paymentBase= new PaymentGoogleAdapter();
        else if (PaymentBase.One_Store_Pay.equals(pluginName)) {
            BJMGFSdk.getSDK().getActivity();
            paymentBase= new PaymentOneStoreAdapter();
        }



        if (paymentBase != null) {
            paymentBase.setName(pluginName);
        } else {
            paymentBase = new PaymentNull();
        }

        return paymentBase;
    }
}
