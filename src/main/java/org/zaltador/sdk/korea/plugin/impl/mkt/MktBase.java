/*
 * Common base for marketing plugins: it keeps the plugin name for getName and reports the fixed
 * type "kr_mkt", with the marketing calls left to subclasses.
 */
package org.zaltador.sdk.korea.plugin.impl.mkt;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.MktInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * Shared name and type for marketing plugins; setConfig only logs unless a subclass overrides it.
 */
public abstract class MktBase implements PluginInteface, MktInteface {

    private static final String TAG = MktBase.class.getSimpleName();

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
        return "kr_mkt";
    }

    @Override
    public void setConfig(String args) {
        // Only an info log; the text passed in is dropped, so a subclass that needs its config
        // must override this method.
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
