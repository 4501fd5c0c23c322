/*
 * Chooses the analytics plugin by name alone: "adbrix" gives AnalyticsAdapter, whose constructor
 * sends events at once, and any other or null name gives the silent AnalyticsNull.
 */
package org.zaltador.sdk.korea.plugin.impl.analytics;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.analytics.adapter.AnalyticsAdapter;

public class AnalyticsFactory implements IPluginFactory<AnalyticsBase> {

	@Override
	public AnalyticsBase getPluginFactory(String type, String name) {
		AnalyticsBase base = null;
        if ("adbrix".equals(name)) {
            base = new AnalyticsAdapter();
        }
        if (base != null)
        {
        	// Only the real adapter is renamed; the placeholder keeps its own name.
        	base.setName(name);
        } 
        else 
        {
        	base = new AnalyticsNull();
        }
        return base;
	}

}
