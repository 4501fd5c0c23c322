/*
 * Chooses the binding plugin by name alone: "naver" gives BindingNaverAdapter with that name set,
 * and any other or null name gives the no-op BindingNull.
 */
package org.zaltador.sdk.korea.plugin.impl.binding;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.binding.adapter.BindingNaverAdapter;

public class BindingFactory implements IPluginFactory<BindingBase>{

	@Override
	public BindingBase getPluginFactory(String type, String name) {
		BindingBase base = null;

		if ("naver".equals(name)) {
			base = new BindingNaverAdapter();
		}

		if (base != null) {
			base.setName(name);
		}else {
			base = new BindingNull();
		}
		
		return base;
	}

}
