/*
 * Hosts the Cocos2d-x game activity: onCreate reads launch options from BJMPublishLoader, may make
 * the status bar translucent and hold a screen wake lock, and builds a set of static UI helpers
 * and handlers once per process. After the native library loads, OnSoLoaded gives BJMProxyMediator
 * the activity, a GL-thread wrapper and the handlers, and passes any startup URL to native code.
 * Lifecycle callbacks, the back key and onNewIntent are sent on as ordered broadcasts with action
 * ACTION_NAME, and activity results go to the mediators. Static getters let other code read the
 * battery level, the status bar height and whether the app is in the foreground.
 */
package org.zaltador.publish;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import base.proxy.BJMProxyHandler;
import base.proxy.mediator.BJMProxyMediator;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.zaltador.foundation.BJMFoundationDefine;
import org.zaltador.foundation.BJMFoundationHandler;
import org.zaltador.foundation.BJMFoundationHelpler;
import org.zaltador.gui.BJMDatePickerHelpler;
import org.zaltador.gui.BJMQRCodeHelpler;
import org.zaltador.gui.BJMSystemDialogHelpler;
import org.zaltador.gui.BJMSystemEditBoxHelper;
import org.zaltador.gui.BJMSystemFillBlankHelper;
import org.zaltador.gui.BJMSystemGalleryHelpler;
import org.zaltador.gui.BJMSystemImageSelectorHelpler;
import org.zaltador.gui.BJMSystemWaitingHelpler;
import org.zaltador.gui.BJMWebHelpler;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class PublishActivity extends Cocos2dxActivity {

	/**
	 * Weak, so this static does not keep the activity alive; it is set in onCreate and read by
	 * isAppOnForeground.
	 */
	private static WeakReference<Context> sContext;
	/**
	 * The helpers are static and built only while null, so a recreated activity reuses the ones
	 * bound to the first instance.
	 */
	private static BJMWebHelpler sWebHelpler = null;
	private static BJMSystemWaitingHelpler sWaitingHelpler = null;
	private static BJMSystemDialogHelpler sDialogHelpler = null;
	private static BJMDatePickerHelpler sDatePickerHelper = null;
	private static BJMSystemImageSelectorHelpler sSystemImageSelectorHelpler = null;
	private static BJMSystemGalleryHelpler sSystemGalleryHelpler = null;
	private static BJMSystemEditBoxHelper sSystemEditHelper = null;

	private static BJMSystemFillBlankHelper sSystemFillBlankHelper = null;

	private static BJMProxyHandler sProxyHandler = null;
	private static BJMFoundationHandler sFoundationHandler = null;
	private static BJMQRCodeHelpler sQRCodeHelpler = null;

	/**
	 * Pixel height, set in onCreate only when the status bar is shown on KitKat or later;
	 * otherwise it stays 0.
	 */
	private static int statusBarHeight = 0;

	private static String WAKE_LOCK_TAG = "BJMEngineWakeLock";
	private static String ACTION_NAME = "BjmProxyMediator";
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Cleared in onStop once the process is no longer foreground, and set again in onResume.
	 */
	private static boolean isAppForeground = true;
	// 短信发送结果回调
	 private static BroadcastReceiver smsSentReceiver = new
	 BroadcastReceiver() {
	 // getResultCode is the result the platform set for the SMS send; RESULT_OK passes "success"
	 // to native code and any other code passes "fail". The receiver is registered in onCreate for
	 // "SENT_SMS_ACTION".
	 @Override
	 public void onReceive(Context context, Intent intent) {
	 switch (getResultCode()) {
	 case Activity.RESULT_OK:
	 nativeAfterSendSMS("success");
	 break;
	 default:
	 nativeAfterSendSMS("fail");
	 break;
	 }
	 }
	 };

	// 获取电池电量相关
	public static float m_curBatteryLevel = -1;

	// 对系统NavigationBar处理
	private void doNavigationBarStatus(Context context) {

		// hasNavigationBar is reached through reflection on window manager classes; any reflection
		// failure is caught and ignored, leaving the UI flags as they were.
		try {
			Class c = Class.forName("android.view.WindowManagerGlobal");
			Method method = c.getMethod("getWindowManagerService");
			Object windowManagerObj = method.invoke(null);
			c = Class.forName("android.view.IWindowManager");
			method = c.getMethod("hasNavigationBar");
			boolean hasNavigationBar = (Boolean) method
					.invoke(windowManagerObj);
			BJMFoundationDefine.LogD("Has nav bar " + hasNavigationBar);
			// Fullscreen only when the FLAG_FULLSCREEN bit is set in the window attributes.
			boolean isFullscreen = ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (hasNavigationBar && isFullscreen && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Lays content out behind the navigation bar, but only when the device has one,
				// the window is fullscreen and the API level is 11 or higher.
				View.class.getDeclaredMethod("setSystemUiVisibility", Integer.TYPE).invoke(mFrameLayout, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				BJMFoundationDefine.LogD("set SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
			}

		} catch (NoSuchMethodException | ClassNotFoundException
				| IllegalAccessException | IllegalArgumentException
				| InvocationTargetException e) {

		}
	}

	public static native void nativeAfterSendSMS(String message);

	public static native void nativeExit();

	public static native void nativeBtnBack();

	public static float getBatteryLevel() {
		return m_curBatteryLevel;
	}

	/**
	 * Looks up a framework dimension by name in the "android" package; getIdentifier returns 0
	 * when there is none, so the result is then 0.
	 */
	private int getInternalDimensionSize(Resources res, String key) {
		int result = 0;
		int resourceId = res.getIdentifier(key, "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	/**
	 * True only when a running process named after this package reports IMPORTANCE_FOREGROUND;
	 * false when no context has been set yet or the process list is null.
	 */
	public static boolean isAppOnForeground() {

		if (PublishActivity.sContext == null) {
			return false;
		}
		ActivityManager activityManager = (ActivityManager) PublishActivity.sContext
				.get().getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = PublishActivity.sContext.get().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

				return true;
			}
		}
		return false;
	}

	/**
	 * The mediator gets the activity, the GL view and the handler before
	 * BJMFoundationHelpler.init, and the "onInit" broadcast goes last, once PublishReceiver is set
	 * up as well.
	 */
	@Override
	public void OnSoLoaded() {
		super.OnSoLoaded();
		BJMProxyMediator.setCurActivity(this);
		// Lets mediator code queue Runnables on the GL thread through queueEvent.
		BJMProxyMediator.setGLView(new Cocos2dxGLViewWrapper(mGLSurfaceView));
		BJMProxyMediator.setMainThreadHandler(sProxyHandler);
		BJMFoundationHelpler.init(this);

		// startupUrl is the data string of the launching intent, stored by PublishMainActivity.
		if (BJMFoundationHelpler.startupUrl != null) {
			BJMFoundationDefine.LogD("starupUrl " + BJMFoundationHelpler.startupUrl);
			BJMFoundationHelpler.nativeSetStartupUrl(BJMFoundationHelpler.startupUrl);
		}
		BJMFoundationHandler.sHandler = sFoundationHandler;
		PublishReceiver.init(this);
		BJMFoundationHelpler.sendOrderedBroadcast(this, "onInit", "param",
				ACTION_NAME);
	}

	public static void setUseMultiTouch(boolean bUseMultiTouch) {
		Cocos2dxActivity.bUseMultiTouch = bUseMultiTouch;
	}

	@Override
	public void notifyBackKeyDown() {
		// While the gallery helper reports an operation in progress, the key is broadcast as
		// "onBackKey". Otherwise it goes to native code on the GL thread when the back key is
		// enabled, or is broadcast as "onExitGame".
		if (sSystemGalleryHelpler != null && sSystemGalleryHelpler.isOperate()) {
			BJMFoundationHelpler.sendOrderedBroadcast(this,
					"onBackKey", "param", ACTION_NAME);
		} else {
			if (BJMPublishLoader.GetUseBackKey()) {
				runOnGLThread(new Runnable() {
					@Override
					public void run() {
						PublishActivity.nativeBtnBack();
					}
				});
			} else {
				BJMFoundationHelpler.sendOrderedBroadcast(this,
						"onExitGame", "param", ACTION_NAME);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each registered mediator gets the result; the single sInstance is used only when the
		// list is empty.
		if (BJMProxyMediator.sMediatorList.size() > 0) {
			for (BJMProxyMediator mediator : BJMProxyMediator.sMediatorList)
				mediator.onActivityResult(requestCode, resultCode, data);
		}
		else{
			if( BJMProxyMediator.sInstance != null )
				BJMProxyMediator.sInstance.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		BJMFoundationDefine.LogD("config is "+ newConfig.orientation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The translucent flag and the status bar height are set before super.onCreate runs.
		if (BJMPublishLoader.GetUseShowStatusBar()
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			statusBarHeight = getInternalDimensionSize(getResources(), "status_bar_height");
		}
		super.onCreate(savedInstanceState);
		// When auto-lock is off, a bright-screen wake lock is held; onPause releases it and
		// onResume takes a new one.
		if (!BJMPublishLoader.GetUseAutoLock()) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
					WAKE_LOCK_TAG);
			mWakeLock.acquire();
		}
		bUseMultiTouch = BJMPublishLoader.mUseMultiTouch;
		sContext = new WeakReference<Context>(this);
		// These helpers use mFrameLayout, so they are built after super.onCreate.
		if (sWebHelpler == null) {
			sWebHelpler = new BJMWebHelpler(this, mFrameLayout);
		}
		if (sWaitingHelpler == null) {
			sWaitingHelpler = new BJMSystemWaitingHelpler(getContext());
		}
		if (sDialogHelpler == null) {
			sDialogHelpler = new BJMSystemDialogHelpler(getContext());
		}
		if (sSystemImageSelectorHelpler == null) {
			sSystemImageSelectorHelpler = new BJMSystemImageSelectorHelpler(
					this);
			// The image selector and QR helpers are added to Cocos2dxHelper as activity-result
			// listeners only when first built, so each is added once per process.
			Cocos2dxHelper
					.addOnActivityResultListener(sSystemImageSelectorHelpler);
		}
		if (sSystemGalleryHelpler == null) {
			sSystemGalleryHelpler = new BJMSystemGalleryHelpler(this);
		}
		if (sSystemEditHelper == null) {
			sSystemEditHelper = new BJMSystemEditBoxHelper(this, mFrameLayout);
		}
		if (sQRCodeHelpler == null) {
			sQRCodeHelpler = new BJMQRCodeHelpler(this);
			Cocos2dxHelper.addOnActivityResultListener(sQRCodeHelpler);
		}
		if (sDatePickerHelper == null) {
			sDatePickerHelper = new BJMDatePickerHelpler(this);
		}

		if (sSystemFillBlankHelper == null) {
			sSystemFillBlankHelper = new BJMSystemFillBlankHelper(this,
					mFrameLayout);
		}

		if (sProxyHandler == null) {
			sProxyHandler = new BJMProxyHandler();
		}
		if (sFoundationHandler == null) {
			sFoundationHandler = new BJMFoundationHandler();
		}

		// Reads the battery level once and registers the SMS result receiver for the app context.
		registeBatteryLevel();
		getContext().registerReceiver(smsSentReceiver, new IntentFilter(
					"SENT_SMS_ACTION"));
		doNavigationBarStatus(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB 5-6-5 with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		BJMFoundationDefine.LogD("Publish Activity OnDestroy...........");
		// The "onDestroy" broadcast is sent before the process is killed.
		BJMFoundationHelpler.sendOrderedBroadcast(this,
				"onDestroy", "param", ACTION_NAME);
		android.os.Process.killProcess(android.os.Process.myPid());
		getContext().unregisterReceiver(smsSentReceiver);
		super.onDestroy();
	}

	@Override
	protected void onLoadNativeLibraries() {
		// bugly初始化
		String _buglyAppId = "";
		try {
			ApplicationInfo app = getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = app.metaData;
			// Read from the manifest meta-data as an int, -1 when absent. For example 12345
			// becomes "12345" and starts crash reporting with the operator as channel, while 0
			// becomes "0" and init is skipped. A null metaData bundle throws, which is caught, so
			// native libraries still load.
			int _id = bundle.getInt("bugly.appid", -1);
			if (_id == -1) {
				Log.i("BJMEngine", "bugly appid is not config!!! ");
			} else {
				_buglyAppId = String.valueOf(_id);
				Log.i("BJMEngine", "bugly appid = " + _buglyAppId);
			}
			if (!_buglyAppId.equals("0") && !_buglyAppId.isEmpty()) {
				// 初始化bugly
				CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(
						this);
				strategy.setAppChannel(BJMPublishLoader.GetOperator()); // 设置渠道
				CrashReport.initCrashReport(this, _buglyAppId, false, strategy);
				Log.i("BJMEngine", "bugly init done");
			} else {
				Log.i("BJMEngine", "skip bugly init");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onLoadNativeLibraries();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		BJMFoundationDefine.LogD("Publish Activity onNewIntent...........");
		// A new intent carries the original under the "intent" extra with param "onNewIntent", and
		// this wrapper, not the original, is also passed to super.
		Intent intentNew = new Intent();
		intentNew.setAction(ACTION_NAME);
		intentNew.putExtra("param", "onNewIntent");
		intentNew.putExtra("intent", intent);
		sendOrderedBroadcast(intentNew, null);
		super.onNewIntent(intentNew);
	}

	@Override
	protected void onPause() {
		BJMFoundationDefine.LogD("Publish Activity onPause...........");

		BJMFoundationHelpler.sendOrderedBroadcast(this,
				"onPause", "param", ACTION_NAME);
		super.onPause();
		// Set to null after release so that onResume takes a new lock.
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}
	}

	@Override
	protected void onRestart() {
		BJMFoundationDefine.LogD("Publish Activity onRestart...........");
		BJMFoundationHelpler.sendOrderedBroadcast(this,
				"onRestart", "param", ACTION_NAME);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		BJMFoundationDefine.LogD("Publish Activity onResume...........");
		BJMFoundationDefine.LogD(getPackageName());
		BJMFoundationHelpler.sendOrderedBroadcast(this,
				"onResume", "param", ACTION_NAME);
		// bSoLoaded stops the native call before the library has loaded; in that case OnSoLoaded
		// passes the URL instead.
		if (this.getIntent() != null && bSoLoaded) {
			if( BJMFoundationHelpler.startupUrl!= null ) {
				BJMFoundationDefine.LogD("onResume starupUrl " + BJMFoundationHelpler.startupUrl);
				BJMFoundationHelpler.nativeSetStartupUrl(BJMFoundationHelpler.startupUrl);
			}
		}
		super.onResume();
		if (!BJMPublishLoader.GetUseAutoLock()) {
			if (mWakeLock == null) {
				PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
				mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
						WAKE_LOCK_TAG);
				mWakeLock.acquire();
			}
		}
		if (!isAppForeground) {
			isAppForeground = true;
		}
	}

	@Override
	protected void onStart() {
		BJMFoundationDefine.LogD("Publish Activity onStart...........");
		BJMFoundationHelpler.sendOrderedBroadcast(this,
				"onStart", "param", ACTION_NAME);
		super.onStart();
	}

	@Override
	protected void onStop() {
		BJMFoundationDefine.LogD("Publish Activity onStop...........");
		
		// "onStop" is broadcast only when the process no longer reports foreground importance, and
		// a failure in the broadcast is only logged.
		if( !isAppOnForeground() ){
			isAppForeground = false;
			try{
				BJMFoundationHelpler.sendOrderedBroadcast(this,
						"onStop", "param", ACTION_NAME);
			}catch(Exception e){
				BJMFoundationDefine.LogD("Call onStop exception...");
			}

		}
		super.onStop();
	}


	// 注册电池电量变化处理函数
	private void registeBatteryLevel() {
		// The receiver unregisters itself on its first delivery, so the level is read once. For
		// example level 45 and scale 50 give 45*100/50 = 90 by integer division, stored as 90.0.
		this.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				int level = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				m_curBatteryLevel = -1;
				if (level >= 0 && scale > 0) {
					m_curBatteryLevel = level * 100 / scale;
				}

			}

		}, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Adapts the Cocos2dx GL view to the mediator's GLViewWrapper so queued Runnables run on the
	 * GL thread.
	 */
	class Cocos2dxGLViewWrapper implements BJMProxyMediator.GLViewWrapper {
		private Cocos2dxGLSurfaceView mView;

		public Cocos2dxGLViewWrapper(Cocos2dxGLSurfaceView view) {
			mView = view;
		}

		@Override
		public void queueEvent(Runnable r) {
			mView.queueEvent(r);
		}
	}
}
