/*
 * Builds a share plugin from an account name: only "kakao" yields a ShareKakaoAdapter named after
 * that account, while any other name, null included, yields a ShareNull.
 */
package org.zaltador.sdk.korea.plugin.impl.share;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.share.adapter.ShareKakaoAdapter;

public class ShareFactory implements IPluginFactory<ShareBase>{
    @Override
    public ShareBase getPluginFactory(String pluginType, String accName) {
        ShareBase share = null;
        if("kakao".equals(accName)) {
            share = new ShareKakaoAdapter();
        }

        if(null != share) share.setName(accName);
        else share = new ShareNull();

        return share;
    }
}
