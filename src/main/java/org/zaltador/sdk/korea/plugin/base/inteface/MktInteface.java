package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * 游戏内营销接口
 * 
 */
public interface MktInteface {

}
