/*
 * Stores its activity and, as a Cocos2dx activity-result listener, answers false for every request
 * code, result code and intent, so it never claims a result.
 */
package org.zaltador.gui;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Image selector helper of the engine; it listens for the activity results of its own requests.
 */
public class BJMSystemImageSelectorHelpler implements Cocos2dxHelper.OnActivityResultListener {
	private Activity mActivity;

	public BJMSystemImageSelectorHelpler(Activity activity) {
		mActivity = activity;
	}

	/**
	 * It has started no request of its own, so no result is its to handle.
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
