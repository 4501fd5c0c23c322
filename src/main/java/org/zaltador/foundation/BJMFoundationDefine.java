/*
 * Writes the engine's debug log lines under the single tag "BJMEngine".
 */
package org.zaltador.foundation;

import android.util.Log;

public class BJMFoundationDefine {
	public static final String TAG = "BJMEngine";

	public static void LogD(String msg) {
		Log.d(TAG, msg);
	}
}
