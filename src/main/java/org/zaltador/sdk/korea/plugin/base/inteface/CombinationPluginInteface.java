package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * 组合类插件的基本接口
 * 
 */
public interface CombinationPluginInteface {
}
