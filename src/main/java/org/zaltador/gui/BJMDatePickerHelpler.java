/*
 * Stores the activity passed to its constructor in a private field.
 */
package org.zaltador.gui;

import android.app.Activity;

/**
 * Date picker helper of the engine; holds the activity it shows in.
 */
public class BJMDatePickerHelpler {
	private Activity mActivity;

	public BJMDatePickerHelpler(Activity activity) {
		mActivity = activity;
	}
}
