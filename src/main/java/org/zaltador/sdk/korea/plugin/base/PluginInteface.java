/*
 * Base contract for every plugin: a name, a type and a JSON configuration string. The constants
 * are type keys for the plugin families.
 */
package org.zaltador.sdk.korea.plugin.base;

/**
 * 插件的基本接口
 */
public interface PluginInteface {
	String Account_Plugin = "kr_account";
	String MKT_Plugin = "kr_mkt";
	String Share_Plugin = "kr_share";
	String CS_Plugin = "kr_cs";
	String Analytics_Plugin = "kr_analytics";
	String Pay_Plugin = "kr_pay";
	String Notice_Plugin = "kr_notice";
	String Push_Plugin = "kr_push";
	String LiveOperation_Plugin = "kr_liveoperation";
	String Binding_Plugin = "kr_binding";
	
	
	/**
	 * For combination plugins, setting the name also parses it into member plugins.
	 */
	String getName();
	void setName(String name);
	
	String getType();
	
	/**
	 * 将插件的配置项传递给插件
	 * @param json
	 */
	void setConfig(String json);

}
