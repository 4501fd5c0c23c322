/*
 * Binds to the main looper whichever thread builds it; sHandler stays null until an instance is
 * stored there.
 */
package org.zaltador.foundation;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of the engine layer; PublishActivity publishes its instance in sHandler.
 */
public class BJMFoundationHandler extends Handler {
	public static BJMFoundationHandler sHandler = null;

	public BJMFoundationHandler() {
		super(Looper.getMainLooper());
	}
}
