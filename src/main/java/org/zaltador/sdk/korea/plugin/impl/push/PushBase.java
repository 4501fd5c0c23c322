/*
 * Common base for push plugins: it keeps the plugin name for getName and reports "kr_push" as the
 * type, leaving the push handling to subclasses.
 */
package org.zaltador.sdk.korea.plugin.impl.push;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.PushInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * Shared name and type for push plugins; setConfig only logs unless a subclass overrides it.
 */
public abstract class PushBase implements PluginInteface, PushInteface {

    private static final String TAG = PushBase.class.getSimpleName();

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
        // The same for every subclass; the other plugin bases each report a different "kr_" value.
        return "kr_push";
    }

    @Override
    public void setConfig(String args) {
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
