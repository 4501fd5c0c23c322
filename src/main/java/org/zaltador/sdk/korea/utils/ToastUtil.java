/*
 * Shows toasts from any thread by posting to a Handler on the main looper and reusing one shared
 * Toast. A new message replaces the current toast's text rather than queuing another toast. The
 * public overloads default to a short duration, and showInCenter picks centre or bottom gravity.
 * The int overloads take a string resource id.
 */
package org.zaltador.sdk.korea.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

	static final String TAG = ToastUtil.class.getCanonicalName();
	/**
	 * Bound to the main looper, so the toast work always runs on the UI thread, whichever thread
	 * calls.
	 */
	static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created on first use with that caller's Context and reused afterwards; contexts passed on
	 * later calls are ignored.
	 */
	static Toast toast = null;
	static Object synObj = new Object();

	public static void showMessage(Context act, String msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT, false);
	}

	public static void showMessage(Context act, int msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT, false);
	}

	public static void showMessage(Context act, String msg, boolean showInCenter) {
		showMessage(act, msg, Toast.LENGTH_SHORT, showInCenter);
	}

	public static void showMessage(Context act, int msg, boolean showInCenter) {
		showMessage(act, msg, Toast.LENGTH_SHORT, showInCenter);
	}

	private static void showMessage(final Context act, final String msg, final int len, final boolean showInCenter) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						// The posted runnables all run on the main thread; the lock also guards
						// the shared toast field.
						synchronized (synObj) {
							if (toast != null) {
								LogProxy.d(TAG, "----------1----------------------");
								// Reusing the toast changes its text, duration and gravity in
								// place before show() is called again.
								toast.setText(msg);
								toast.setDuration(len);
								if(showInCenter)
									toast.setGravity(Gravity.CENTER, 0, 0);
								else
									toast.setGravity(Gravity.BOTTOM, 0, 0);
							} else {
								LogProxy.d(TAG, "----------2----------------------");
								toast = Toast.makeText(act, msg, len);
								if(showInCenter)
									toast.setGravity(Gravity.CENTER, 0, 0);
								else
									toast.setGravity(Gravity.BOTTOM, 0, 0);
							}
							LogProxy.d(TAG, "----------3----------------------");
							toast.show();
							LogProxy.d(TAG, "----------4----------------------");
						}
					}
				});
			}
		}).start();
	}

	private static void showMessage(final Context act, final int msg, final int len, final boolean showInCenter) {
		new Thread(new Runnable() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								// The resource-id path cancels the current toast before reusing
								// it; the String path does not.
								toast.cancel();
								toast.setText(msg);
								toast.setDuration(len);
								if(showInCenter)
									toast.setGravity(Gravity.CENTER, 0, 0);
								else
									toast.setGravity(Gravity.BOTTOM, 0, 0);
							} else {
								// setText and makeText here take a resource id, so msg must be a
								// valid string resource.
								toast = Toast.makeText(act, msg, len);
								if(showInCenter)
									toast.setGravity(Gravity.CENTER, 0, 0);
								else
									toast.setGravity(Gravity.BOTTOM, 0, 0);
							}
							toast.show();
						}
					}
				});
			}
		}).start();
	}
}
