/*
 * Receives the outcomes of binding operations: requests to show binding or replace-binding
 * messages, and success or failure reports for bind, replace, clear-all and unbind.
 */
package org.zaltador.sdk.korea.plugin.impl.binding;

public interface BindingCallback {

	public void showBinding(String pName);
	public void showReplaceBindMessage(String pName);
	public void onBindingSuccess(String pName);
	public void onBindingFail(String error);
	public void onReplaceBindingSuccess(String pName);
	public void onReplaceBindingFail(String error);
	public void onCleanAllBindingSuccess(String pName);
	public void onCleanAllBindingFailed(String error);
	public void onUnBindingSuccess(String pName);
	public void onUnBindingFail(String error);
	
}
