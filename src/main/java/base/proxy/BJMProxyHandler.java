/*
 * A Handler bound to the main looper, whichever thread constructs it.
 */
package base.proxy;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler PublishActivity hands to the mediators.
 */
public class BJMProxyHandler extends Handler {

	public BJMProxyHandler() {
		super(Looper.getMainLooper());
	}
}
