/*
 * Common base for binding plugins, holding the name that setName assigns and getName returns, plus
 * the fixed type "kr_binding"; the binding work itself lives in subclasses.
 */
package org.zaltador.sdk.korea.plugin.impl.binding;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.BindingInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * Shared name and type for binding plugins; setConfig only logs unless a subclass overrides it.
 */
public abstract class BindingBase implements PluginInteface, BindingInteface {

    private static final String TAG = BindingBase.class.getSimpleName();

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
        // The same for every subclass, while each sibling plugin base returns its own "kr_" value,
        // so this string is what marks a plugin as binding.
        return "kr_binding";
    }

    @Override
    public void setConfig(String args) {
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
