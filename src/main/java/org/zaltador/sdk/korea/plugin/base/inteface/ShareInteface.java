package org.zaltador.sdk.korea.plugin.base.inteface;

public interface ShareInteface {
	/**
	 * Shares a text, plus an image given by its full path and a URL.
	 */
	void share(String strText,String strImageFullPath,String strURL);
	

}
