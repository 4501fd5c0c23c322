/*
 * Builds the customer-service plugin from an adapter name. "helpshift" gives a CsAdapter named
 * after it, and any other name, including null, gives a CsNull, so the result is never null;
 * pluginType is not used.
 */
package org.zaltador.sdk.korea.plugin.impl.cs;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.cs.adapter.CsAdapter;

public class CsFactory implements IPluginFactory<CSBase> {
	@Override
	public CSBase getPluginFactory(String pluginType, String adapterName) {
		CSBase adapter = null;
		if("helpshift".equals(adapterName)){
			adapter = new CsAdapter();
        }
		if (null != adapter) {
			adapter.setName(adapterName);
		} else {
			adapter = new CsNull();
		}
		return adapter;
	}
}
