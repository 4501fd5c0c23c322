/*
 * Placeholder analytics plugin named "nullAnalytics" that drops every action.
 */
package org.zaltador.sdk.korea.plugin.impl.analytics;

public class AnalyticsNull extends AnalyticsBase {

	public AnalyticsNull() {
		setName("nullAnalytics");
	}

	@Override
	public void analyticsAction(String type, String key, String params) 
	{
	}

}
