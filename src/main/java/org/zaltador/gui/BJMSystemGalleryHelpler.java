/*
 * Stores its activity and a flag that tells whether a gallery operation is under way, which
 * isOperate reports to the back-key handling.
 */
package org.zaltador.gui;

import android.app.Activity;

/**
 * System gallery helper of the engine. While a gallery operation is in progress the back key
 * belongs to it (PublishActivity.notifyBackKeyDown).
 */
public class BJMSystemGalleryHelpler {
	private Activity mActivity;
	private boolean mOperating = false;

	public BJMSystemGalleryHelpler(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Whether a gallery operation is in progress; false until one is started.
	 */
	public boolean isOperate() {
		return mOperating;
	}
}
