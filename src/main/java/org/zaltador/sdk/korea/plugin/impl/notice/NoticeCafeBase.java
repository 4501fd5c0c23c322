/*
 * Common base for notice plugins: it keeps the plugin name set through setName and reports the
 * fixed type "kr_notice", while the notice features come from subclasses.
 */
package org.zaltador.sdk.korea.plugin.impl.notice;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.NoticeInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * Shared name and type for notice plugins; setConfig only logs unless a subclass overrides it.
 */
public abstract class NoticeCafeBase implements PluginInteface, NoticeInteface {

    private static final String TAG = NoticeCafeBase.class.getSimpleName();

    /**
     * Null until setName runs; subclasses may read or replace it directly.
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
        return "kr_notice";
    }

    @Override
    public void setConfig(String args) {
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
