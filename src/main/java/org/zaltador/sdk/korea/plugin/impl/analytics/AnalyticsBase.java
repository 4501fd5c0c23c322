/*
 * Shared base for analytics plugins: it holds the name that the factories set, reports the fixed
 * type "kr_analytics", and by default answers setConfig with only a log entry.
 */
package org.zaltador.sdk.korea.plugin.impl.analytics;

import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.AnalyticsInteface;
import org.zaltador.sdk.korea.utils.LogProxy;

public abstract class AnalyticsBase implements PluginInteface, AnalyticsInteface 
{
	/**
	 * Same value as the literal that AnalyticsFactory matches to build AnalyticsAdapter.
	 */
	public static final String Adbrix_Analytics = "adbrix";
	
    /**
     * Numeric action codes; AnalyticsAdapter parses its type argument and compares it with these.
     */
    public static final int TYPE_ANALYTICS_EXPERIENCE =1;
    public static final int TYPE_ANALYTICS_RETENTION =2;
    public static final int TYPE_ANALYTICS_BUY =3;
    
    private static final String TAG = AnalyticsBase.class.getSimpleName();

    protected String name;


    @Override
    public String getName() {

        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getType() {

        return "kr_analytics";
    }

    @Override
    public void setConfig(String param) {
        LogProxy.i(TAG, "setConfig is not invoked");
    }

}
