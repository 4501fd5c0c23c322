/* Stand-in for Cocos2d-x's Cocos2dxGLSurfaceView: a plain view whose "GL thread" is the main looper,
 * so queued events run later, one after another, in the order they were queued. */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {
	private final Handler mGLThread = new Handler(Looper.getMainLooper());
	private int[] mEGLConfig;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Keeps the requested colour/depth/stencil sizes; there is no EGL surface to configure here.
	 */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
			int depthSize, int stencilSize) {
		mEGLConfig = new int[] { redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize };
	}

	public void queueEvent(Runnable r) {
		mGLThread.post(r);
	}
}
