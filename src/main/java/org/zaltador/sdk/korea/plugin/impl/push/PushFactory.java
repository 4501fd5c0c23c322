package org.zaltador.sdk.korea.plugin.impl.push;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.push.adapter.PushwooshAdapter;

public class PushFactory implements IPluginFactory<PushBase>{
    @Override
    public PushBase getPluginFactory(String state, String accName) {
        PushBase obj = null;
        if("pushwoosh".equals(accName)) {
            obj = new PushwooshAdapter();
        }

        // Any account name other than "pushwoosh", including null, yields PushNull, so callers
        // never get null back.
        if(null != obj) obj.setName(accName);
        else obj = new PushNull();

        return obj;
    }
}
