/*
 * Ends the game in two steps: it finishes the activity if there is one, then kills the current
 * process.
 */
package base.proxy.utils;

import android.app.Activity;

public class BJMProxyUtils {

	/**
	 * Finishes the activity and ends the process, as PublishActivity.onDestroy does.
	 */
	public static void ExitGame(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
