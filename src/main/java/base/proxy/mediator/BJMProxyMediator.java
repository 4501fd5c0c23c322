/*
 * Holds the static state that all mediators share, filled in through the static setters, and the
 * default hooks a mediator overrides. The statics start null, so a mediator must not rely on them
 * before the host has set them. The lifecycle hooks do nothing by default, and onExitGame ends the
 * game unless a mediator overrides it.
 */
package base.proxy.mediator;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import base.proxy.utils.BJMProxyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every SDK mediator. The host activity, the GL view the game's callbacks are queued on and
 * the main-thread handler are shared by all mediators; PublishReceiver creates the configured
 * mediators and hands them the activity's lifecycle.
 */
public abstract class BJMProxyMediator {
	private static final String TAG = "BJMProxyMediator";

	public static Activity sCurActivity = null;
	public static GLViewWrapper sGLView = null;
	public static Handler sMainThreadHandler = null;
	public static BJMProxyMediator sInstance = null;
	/**
	 * PublishReceiver.init fills this in configuration order, which is also the order in which
	 * every lifecycle step reaches the mediators.
	 */
	public static List<BJMProxyMediator> sMediatorList = new ArrayList<BJMProxyMediator>();

	/**
	 * Set by a mediator whose SDK handles the game's exit; PublishReceiver then hands it onExitGame.
	 */
	public boolean isUseSdkExit = false;

	/**
	 * Queues work on the thread the game's native code runs on.
	 */
	public interface GLViewWrapper {
		void queueEvent(Runnable r);
	}

	public static void setCurActivity(Activity activity) {
		sCurActivity = activity;
	}

	public static void setGLView(GLViewWrapper view) {
		sGLView = view;
	}

	public static void setMainThreadHandler(Handler handler) {
		sMainThreadHandler = handler;
	}

	public static void setInstance(BJMProxyMediator mediator) {
		sInstance = mediator;
	}

	public abstract void InitHandler();

	public void onInit() {
		Log.i(TAG, getClass().getSimpleName() + " : onInit()");
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/**
	 * A mediator without an SDK exit leaves the game at once.
	 */
	public void onExitGame() {
		// If sCurActivity is still null, only the process is killed.
		BJMProxyUtils.ExitGame(sCurActivity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, getClass().getSimpleName() + " : onActivityResult(" + requestCode + ", " + resultCode + ")");
	}
}
