/*
 * Keeps engine-wide static state, the startup URL and a weak reference to the host activity, and
 * sends ordered broadcasts. The weak reference lets the activity be collected, and each call to
 * init replaces the earlier reference.
 */
package org.zaltador.foundation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class BJMFoundationHelpler {
	/**
	 * The data string of the intent that launched the app; the game gets it once its library is loaded.
	 */
	public static String startupUrl = null;

	/**
	 * The activity hosting the engine, set once its library is loaded.
	 */
	private static WeakReference<Activity> sActivity = null;

	public static native void nativeSetStartupUrl(String url);

	public static void init(Activity activity) {
		sActivity = new WeakReference<Activity>(activity);
	}

	/**
	 * Sends an ordered broadcast with the given action and one string extra (key = value).
	 */
	public static void sendOrderedBroadcast(Context context, String value, String key, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra(key, value);
		context.sendOrderedBroadcast(intent, null);
	}
}
