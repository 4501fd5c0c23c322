/*
 * Stores the context passed to its constructor in a private field.
 */
package org.zaltador.gui;

import android.content.Context;

/**
 * System dialog helper of the engine; holds the context it shows in.
 */
public class BJMSystemDialogHelpler {
	private Context mContext;

	public BJMSystemDialogHelpler(Context context) {
		mContext = context;
	}
}
