/*
 * Builds a push plugin from an account name: only "pushwoosh" yields a PushwooshAdapter named
 * after that account, while any other name, null included, yields a PushNull.
 */
package org.zaltador.sdk.korea.plugin.impl.push;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.push.adapter.PushwooshAdapter;

public class PushFactory implements IPluginFactory<PushBase>{
    @Override
    public PushBase getPluginFactory(String pluginType, String accName) {
        PushBase push = null;
        if("pushwoosh".equals(accName)) {
            push = new PushwooshAdapter();
        }

        if(null != push) push.setName(accName);
        else push = new PushNull();

        return push;
    }
}
