/*
 * Common base for live operation plugins: it stores the name handed to setName, reports the fixed
 * type "kr_liveoperation", and leaves the live operation calls to subclasses.
 */
package org.zaltador.sdk.korea.plugin.impl.liveoperation;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.LiveOperationInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * Shared name and type for live operation plugins; setConfig only logs unless a subclass overrides it.
 */
public abstract class LiveOperationBase implements PluginInteface, LiveOperationInteface {

    private static final String TAG = LiveOperationBase.class.getSimpleName();

    /**
     * Holds whatever setName stored last, null included; no check or copy is made.
     */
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
        // Identical for every subclass unless one overrides it; the other plugin bases each return
        // a different "kr_" value.
        return "kr_liveoperation";
    }

    @Override
    public void setConfig(String args) {
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
