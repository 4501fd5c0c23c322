/* Stand-in for Cocos2d-x's Cocos2dxHelper: keeps the activity-result listeners that
 * Cocos2dxActivity.onActivityResult hands results to. */
package org.cocos2dx.lib;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxHelper {
	private static final List<OnActivityResultListener> sListeners = new ArrayList<OnActivityResultListener>();

	public interface OnActivityResultListener {
		/**
		 * Returns true when the listener handled the result.
		 */
		boolean onActivityResult(int requestCode, int resultCode, Intent data);
	}

	public static void addOnActivityResultListener(OnActivityResultListener listener) {
		sListeners.add(listener);
	}

	static List<OnActivityResultListener> getOnActivityResultListeners() {
		return new ArrayList<OnActivityResultListener>(sListeners);
	}
}
