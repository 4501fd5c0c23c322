/* Stand-in for Cocos2d-x's Cocos2dxActivity: hosts the GL view in a frame layout, "loads" the game
 * library (the game's native code is a set of Robolectric shadows, so loading completes on the next
 * turn of the main looper and then OnSoLoaded runs), turns the back key into notifyBackKeyDown and
 * hands activity results to the listeners registered with Cocos2dxHelper. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
	public static boolean bUseMultiTouch = true;
	public static boolean bSoLoaded = false;

	private static Cocos2dxActivity sContext = null;

	protected FrameLayout mFrameLayout = null;
	protected Cocos2dxGLSurfaceView mGLSurfaceView = null;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mFrameLayout = new FrameLayout(this);
		mGLSurfaceView = onCreateView();
		mFrameLayout.addView(mGLSurfaceView);
		setContentView(mFrameLayout);
		onLoadNativeLibraries();
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	/**
	 * Starts loading the game library; OnSoLoaded follows once onCreate has returned.
	 */
	protected void onLoadNativeLibraries() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!isDestroyed()) {
					OnSoLoaded();
				}
			}
		});
	}

	public void OnSoLoaded() {
		bSoLoaded = true;
	}

	public void notifyBackKeyDown() {
	}

	public void runOnGLThread(Runnable r) {
		mGLSurfaceView.queueEvent(r);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			notifyBackKeyDown();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		notifyBackKeyDown();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Cocos2dxHelper.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
			listener.onActivityResult(requestCode, resultCode, data);
		}
	}
}
