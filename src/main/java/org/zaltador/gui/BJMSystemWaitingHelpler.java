/*
 * Stores the context passed to its constructor in a private field.
 */
package org.zaltador.gui;

import android.content.Context;

/**
 * Waiting indicator helper of the engine; holds the context it shows in.
 */
public class BJMSystemWaitingHelpler {
	private Context mContext;

	public BJMSystemWaitingHelpler(Context context) {
		mContext = context;
	}
}
