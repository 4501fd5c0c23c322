/*
 * Customer-support plugin contract whose one action shows the FAQs.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

public interface CsSolutionInteface {
	/**
	 * 玩家常见问题
	 */
	void showFAQs();

}
