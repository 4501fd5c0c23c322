package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * 推送插件接口
 * 
 */
public interface PushInteface {




}
