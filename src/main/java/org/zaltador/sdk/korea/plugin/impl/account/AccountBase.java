/*
 * Common base for account plugins: it keeps the name assigned through setName for getName and
 * reports the fixed type "kr_account", while every account operation is left to concrete
 * subclasses.
 */
package org.zaltador.sdk.korea.plugin.impl.account;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.AccountInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * Shared name and type for account plugins; setConfig only logs unless a subclass overrides it.
 */
public abstract class AccountBase implements PluginInteface, AccountInteface {

    private static final String TAG = AccountBase.class.getSimpleName();

    /**
     * Null until setName runs; subclasses can read it directly, and nothing checks its value.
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
        return "kr_account";
    }

    @Override
    public void setConfig(String args) {
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
