/*
 * Maps a marketing plugin name to an adapter. "mkt_facebook" gives the Facebook adapter and
 * "mkt_cashslide" the Cashslide one, and each adapter is named after the input. Any other name,
 * null included, yields an unnamed-by-input MktNull, so the result is never null.
 */
package org.zaltador.sdk.korea.plugin.impl.mkt;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.mkt.adapter.MktCashslideAdapter;
import org.zaltador.sdk.korea.plugin.impl.mkt.adapter.MktFacebookAdapter;

public class MktFactory implements IPluginFactory<MktBase> {

    @Override
    public MktBase getPluginFactory(String pluginType, String pluginName) {
        MktBase mktBase = null;
        if ("mkt_facebook".equals(pluginName)) {
            // The Facebook adapter's constructor initializes the Facebook SDK, so the SDK activity
            // must be set first.
            mktBase = new MktFacebookAdapter();
        } else if ("mkt_cashslide".equals(pluginName)) {
            mktBase = new MktCashslideAdapter();
        }

        if (mktBase != null) {
            mktBase.setName(pluginName);
        } else {
            mktBase = new MktNull();
        }
        return mktBase;
    }
}
