/*
 * A live-operation fallback whose showPopupNoti returns at once, so no popup ever appears.
 */
package org.zaltador.sdk.korea.plugin.impl.liveoperation;

public class LiveOperationNull extends LiveOperationBase {
	
	public LiveOperationNull(){
		super();
		setName("null LiveOperationNull");
	}
	@Override
	public void showPopupNoti() {
		return;
	}
}
