/*
 * Builds the live-operation plugin from an adapter name. "liveoperation" gives a
 * LiveOperationAdapter named after it, and any other name, including null, gives a
 * LiveOperationNull, so callers never receive null; pluginType is not used.
 */
package org.zaltador.sdk.korea.plugin.impl.liveoperation;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.liveoperation.adapter.LiveOperationAdapter;

public class LiveOperationFactory implements IPluginFactory<LiveOperationBase> {
	@Override
	public LiveOperationBase getPluginFactory(String pluginType, String adapterName) {
		LiveOperationBase adapter = null;
		if("liveoperation".equals(adapterName)){
			adapter = new LiveOperationAdapter();
        }
		if (null != adapter) {
			adapter.setName(adapterName);
		} else {
			adapter = new LiveOperationNull();
		}
		return adapter;
	}
}
