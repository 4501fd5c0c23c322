/*
 * Placeholder combination for when no real one exists. Its constructor sets the name
 * "nullcombination", which runs parse. Because getPluginFactory is overridden to return null, the
 * list ends up holding a single null entry, and the factory is null.
 */
package org.zaltador.sdk.korea.plugin.base;

import android.util.Log;

import org.zaltador.sdk.korea.utils.LogProxy;

/**
 * null作为组合对象的占位实现，防止空指针
 * 
 */
public class PluginCombinationNull extends PluginCombination<PluginInteface> {

	public PluginCombinationNull() {
		setName("nullcombination");
	}

	@Override
	public String getType() {
		return "nulltype";
	}

	@Override
	public PluginInteface getPluginFactory(String pluginName) {
		Log.w(PluginCombinationNull.class.getSimpleName(), "getPluginFactory()");
		// 用户自己做空处理
		return null;
	}

	@Override
	public IPluginFactory<?> createFactory() {
		Log.w(PluginCombinationNull.class.getSimpleName(), "createFactory()");
		return null;
	}

	@Override
	public void setConfig(String config) {
		LogProxy.i(PluginCombinationNull.class.getSimpleName(), "setConfig is not invoked");
	}

}
