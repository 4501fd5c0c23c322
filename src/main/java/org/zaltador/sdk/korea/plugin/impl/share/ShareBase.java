/*
 * Common base for share plugins: it keeps the plugin name for getName and reports "kr_share" as
 * the type, with the sharing calls left to subclasses.
 */
package org.zaltador.sdk.korea.plugin.impl.share;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.ShareInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * Shared name and type for share plugins; setConfig only logs unless a subclass overrides it.
 */
public abstract class ShareBase implements PluginInteface, ShareInteface {

    private static final String TAG = ShareBase.class.getSimpleName();

    protected String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        // Overwrites any earlier name; the last call wins, and null is accepted.
        this.name = name;
    }

    @Override
    public String getType() {
        return "kr_share";
    }

    @Override
    public void setConfig(String args) {
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
