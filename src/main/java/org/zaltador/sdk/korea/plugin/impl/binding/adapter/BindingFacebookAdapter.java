/*
 * A BindingBase subclass for Facebook binding. Its bind, unBind and replaceBinding overrides have
 * empty bodies, so calling them does no work and never calls the given BindingCallback.
 */
package org.zaltador.sdk.korea.plugin.impl.binding.adapter;

import org.zaltador.sdk.korea.plugin.impl.binding.BindingBase;
import org.zaltador.sdk.korea.plugin.impl.binding.BindingCallback;

/**
 * facebook bing
 */
public class BindingFacebookAdapter extends BindingBase {
	private static final String TAG = BindingFacebookAdapter.class.getSimpleName();

	@Override
	public void bind(BindingCallback callback) {
	}

	@Override
	public void unBind(BindingCallback callback) {
		
	}
	
	@Override
	public void replaceBinding() {
		
	}


}
