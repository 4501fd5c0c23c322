/*
 * Payment result callback with success and failure hooks, each given a user id string.
 */
package org.zaltador.sdk.korea.plugin.impl.pay;

public interface PaymentCallback {

    public void onPaymentSuccess(String userid);
    public void onPaymentFail(String userid);

}
