/*
 * Common base for customer service plugins: it stores the plugin name for getName and reports
 * "kr_cs" as the type, leaving the support features to subclasses.
 */
package org.zaltador.sdk.korea.plugin.impl.cs;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.CsSolutionInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * Shared name and type for customer service plugins; setConfig only logs unless a subclass overrides it.
 */
public abstract class CSBase implements PluginInteface, CsSolutionInteface {

    private static final String TAG = CSBase.class.getSimpleName();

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
        return "kr_cs";
    }

    @Override
    public void setConfig(String args) {
        // Only an info log; the text passed in is discarded, so a subclass that needs its config
        // has to override this method.
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
