package org.zaltador.sdk.korea.plugin.base.inteface;

/**
 * Each event is a scene id plus a key and value, all passed as strings.
 */
public interface AnalyticsInteface {
	
	/**
	 * 事件收集接口
	 * @param sceneId
	 * @param eventKey
	 * @param eventValue
	 */
	void analyticsAction(String sceneId, String eventKey, String eventValue);

}
