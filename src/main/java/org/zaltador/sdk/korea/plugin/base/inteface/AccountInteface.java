/*
 * Account plugin contract with login and logout actions.
 */
package org.zaltador.sdk.korea.plugin.base.inteface;

public interface AccountInteface {
	
	void login();
	
	void logout();

}
