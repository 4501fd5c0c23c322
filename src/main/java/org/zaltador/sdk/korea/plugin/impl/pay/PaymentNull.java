/*
 * Fallback payment plugin named "nullpayment". Its pay and checkFailedOrder do nothing, so payment
 * requests made through it have no effect.
 */
package org.zaltador.sdk.korea.plugin.impl.pay;

public class PaymentNull extends PaymentBase {

    public PaymentNull() {
       setName("nullpayment");
    }

    @Override
    public void pay(double cash, double money, int amount, String ext, String sendurl, String channel, String extend2,
                    String paycurrency, String productId, String productName, String gameOrder) {

    }

    @Override
    public void checkFailedOrder() {

    }
}
