/*
 * Common base for payment plugins. It holds the plugin name set by the factory, reports type
 * "kr_pay", and keeps store names and numeric constants shared with the adapters. The default
 * setConfig only logs and ignores its argument, so subclasses that need configuration must
 * override it.
 */
package org.zaltador.sdk.korea.plugin.impl.pay;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.PaymentInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

public abstract class PaymentBase implements PluginInteface, PaymentInteface {

    private static final String TAG = PaymentBase.class.getSimpleName();

    /**
     * PaymentFactory matches the requested plugin name against these two values to pick the Google
     * or One Store adapter.
     */
    public static final String Google_Pay = "google";
    public static final String One_Store_Pay = "one_store";

    public static final int ONE_STORE_PAY_ID = 203;
    public static final int GOOGLE_PAY_ID = 150;

    public static final int PAY_RATIO = 11;


    public static final String GOOGLE_PAY_APP_ID = "google_pay_app_id";
    public static final String ONE_STORE_PAY_APP_ID = "one_store_pay_app_id";
    public static final String ONE_STORE_PAY_DEVELOPMENT_MODE = "development";
    public static final String ONE_STORE_PAY_RELEASE_MODE = "release";

    public static final int ORDER_TYPE_RECHARGE = 1;//充值订单
    public static final int ORDER_TYPE_RECHARGE_PAY = 2;//充值消耗订单


    protected String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getType() {
        return "kr_pay";
    }

    @Override
    public void setConfig(String args) {
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
