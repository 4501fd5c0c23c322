/*
 * General plugin callback for success, failure and logout.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * 插件回调接口基类
 */
public interface BaseCallBackInteface {
	
	
	void OnSuccess();
	
	void OnFailed();
	
	void OnLogOut();

}
