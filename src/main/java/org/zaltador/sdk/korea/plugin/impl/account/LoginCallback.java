/*
 * Receives login outcomes: success with a passport name and token, failure, or logout.
 */
package org.zaltador.sdk.korea.plugin.impl.account;

public interface LoginCallback {
	public void onLoginSuccess(String ppName, String token);
	public void onLoginFail();
	public void onLogout();
}
