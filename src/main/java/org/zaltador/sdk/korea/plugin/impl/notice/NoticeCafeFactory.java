/*
 * Returns a NoticeCafeAdapter named "naver_cafe" when asked for that name. Any other name, null
 * included, yields a NoticeCafeNull, so callers always get an object whose methods they can call.
 */
package org.zaltador.sdk.korea.plugin.impl.notice;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.notice.adapter.NoticeCafeAdapter;

public class NoticeCafeFactory implements IPluginFactory<NoticeCafeBase> {

    @Override
    public NoticeCafeBase getPluginFactory(String pluginType, String pluginName) {
        NoticeCafeBase noticeCafeBase = null;

        if ("naver_cafe".equals(pluginName))
            noticeCafeBase = new NoticeCafeAdapter();


        if (noticeCafeBase != null) {
            noticeCafeBase.setName(pluginName);
        } else {
            noticeCafeBase = new NoticeCafeNull();
        }

        return noticeCafeBase;
    }
}
