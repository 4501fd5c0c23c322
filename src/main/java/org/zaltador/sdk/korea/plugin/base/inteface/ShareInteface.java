package org.zaltador.sdk.korea.plugin.base.inteface;

public interface ShareInteface {
	/**
	 * Shares a subject and text, plus a file given by its path.
	 */
	void share(String subject,String text,String filePath);
	

}
