/*
 * A plugin that does nothing, used in place of null: its name and type are fixed, setName is
 * ignored and setConfig only logs.
 */
package org.zaltador.sdk.korea.plugin.base;

import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * null作为组合对象的占位实现，防止空指针
 */
public class PluginNull implements PluginInteface {

	@Override
	public String getName() {
		return "nullname";
	}

	@Override
	public void setName(String name) {
	}

	@Override
	public String getType() {
		return "nulltype";
	}

	@Override
	public void setConfig(String config) {
		LogProxy.i(PluginNull.class.getSimpleName(), "setConfig is not invoked");
	}

}
