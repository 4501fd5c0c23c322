/*
 * Integer codes: 0 for GOOGLE_PAY and 1 for N_STORE_PAY.
 */
package org.zaltador.sdk.korea.plugin.impl.pay;

public class PaymentType {

    public static final int GOOGLE_PAY=0;
    public static final int N_STORE_PAY=1;
}
