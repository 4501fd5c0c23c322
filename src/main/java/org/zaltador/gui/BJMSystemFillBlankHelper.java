/*
 * Stores the activity and the FrameLayout passed to its constructor; neither is checked for null.
 */
package org.zaltador.gui;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Fill-in-the-blank input helper of the engine; holds the activity and the layout its views go into.
 */
public class BJMSystemFillBlankHelper {
	private Activity mActivity;
	private FrameLayout mLayout;

	public BJMSystemFillBlankHelper(Activity activity, FrameLayout layout) {
		mActivity = activity;
		mLayout = layout;
	}
}
