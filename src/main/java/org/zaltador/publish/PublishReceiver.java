/*
 * Creates the mediator instances named by BJMPublishLoader once per process, stores them in
 * BJMProxyMediator.sMediatorList, and registers one receiver for the lifecycle broadcast. Each
 * broadcast names one step in its "param" extra, and onReceive forwards that step to every
 * mediator in creation order.
 */
package org.zaltador.publish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import base.proxy.mediator.BJMProxyMediator;
import base.proxy.utils.BJMProxyUtils;

/**
 * Creates the configured mediators and hands them the host activity's lifecycle, which
 * PublishActivity sends as ordered broadcasts with action "BjmProxyMediator" and extra "param".
 */
public class PublishReceiver extends BroadcastReceiver {
	private static final String TAG = "PublishReceiver";
	public static final String ACTION_NAME = "BjmProxyMediator";

	private static PublishReceiver sReceiver = null;

	/**
	 * Runs once per process, after BJMProxyMediator.sCurActivity is set. A mediator class that
	 * cannot be created is logged and left out.
	 */
	public static void init(Activity activity) {
		if (sReceiver != null) {
			return;
		}
		for (String name : BJMPublishLoader.GetMediators()) {
			try {
				// Each class needs an accessible no-argument constructor and must be a
				// BJMProxyMediator subclass; otherwise the exception, ClassCastException included,
				// is caught and that name is skipped. A name listed twice gives two instances.
				BJMProxyMediator mediator = (BJMProxyMediator) Class.forName(name)
						.getDeclaredConstructor().newInstance();
				BJMProxyMediator.sMediatorList.add(mediator);
				Log.i(TAG, "mediator created: " + name);
			} catch (Exception e) {
				Log.e(TAG, "cannot create mediator " + name, e);
			}
		}
		sReceiver = new PublishReceiver();
		// Registered on the application context, so the receiver stays registered after the
		// activity that called init is gone.
		activity.getApplicationContext().registerReceiver(sReceiver, new IntentFilter(ACTION_NAME));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String param = intent.getStringExtra("param");
		Log.i(TAG, "onReceive " + param);
		// A broadcast without the extra is ignored.
		if (param == null) {
			return;
		}
		switch (param) {
		case "onInit":
			for (BJMProxyMediator mediator : BJMProxyMediator.sMediatorList)
				mediator.onInit();
			break;
		case "onPause":
			for (BJMProxyMediator mediator : BJMProxyMediator.sMediatorList)
				mediator.onPause();
			break;
		case "onResume":
			for (BJMProxyMediator mediator : BJMProxyMediator.sMediatorList)
				mediator.onResume();
			break;
		case "onStop":
			for (BJMProxyMediator mediator : BJMProxyMediator.sMediatorList)
				mediator.onStop();
			break;
		case "onDestroy":
			for (BJMProxyMediator mediator : BJMProxyMediator.sMediatorList)
				mediator.onDestroy();
			break;
		case "onExitGame":
			// Only the first mediator in list order with isUseSdkExit gets onExitGame, and the
			// return skips the fallback; if none has it set, the process is ended directly.
			for (BJMProxyMediator mediator : BJMProxyMediator.sMediatorList) {
				if (mediator.isUseSdkExit) {
					mediator.onExitGame();
					return;
				}
			}
			BJMProxyUtils.ExitGame(BJMProxyMediator.sCurActivity);
			break;
		default:
			// onStart, onRestart, onNewIntent, onBackKey: no mediator method takes them.
			break;
		}
	}
}
