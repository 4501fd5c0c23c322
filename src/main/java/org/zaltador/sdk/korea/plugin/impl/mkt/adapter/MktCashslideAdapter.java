/*
 * Marketing adapter for Cashslide. setConfig builds a Cashslide client from the SDK activity and
 * the whole config string, then reports a first app launch. Each call to setConfig builds a new
 * client and reports the launch again.
 */
package org.zaltador.sdk.korea.plugin.impl.mkt.adapter;

import kr.co.cashslide.Cashslide;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.plugin.impl.mkt.MktBase;
import org.zaltador.sdk.korea.utils.LogProxy;

public class MktCashslideAdapter extends MktBase {


    public MktCashslideAdapter() {
        LogProxy.i("MktCashslideAdapter", "mktInitMktCashslideAdapter");
    }

    @Override
    public void setConfig(String config) {

        Cashslide cashslide = new Cashslide(BJMGFSdk.getSDK().getActivity(), config);
        cashslide.appFirstLaunched();

        LogProxy.i("MktCashslideAdapter", "mktSetConfigMktCashslideAdapter");
    }


}
