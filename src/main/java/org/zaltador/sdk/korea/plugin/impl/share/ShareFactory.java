package org.zaltador.sdk.korea.plugin.impl.share;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.share.adapter.ShareKakaoAdapter;

public class ShareFactory implements IPluginFactory<ShareBase>{
    @Override
    public ShareBase getPluginFactory(String state, String accName) {
        ShareBase obj = null;
        if("kakao".equals(accName)) {
            obj = new ShareKakaoAdapter();
        }

        // Any account name other than "kakao", including null, yields ShareNull, so callers never
        // get null back.
        if(null != obj) obj.setName(accName);
        else obj = new ShareNull();

        return obj;
    }
}
