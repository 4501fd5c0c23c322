/*
 * Reads the publishing switches and the list of mediator class names from the application's
 * meta-data into static fields, which the static getters hand out. Until loadConfiguration runs,
 * every getter returns its field's initial value, so the meta-data takes effect only for reads
 * made after it.
 */
package org.zaltador.publish;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The publishing settings, read from the application's meta-data. A setting that is absent keeps
 * its default.
 */
public class BJMPublishLoader {
	private static final String TAG = "BJMPublishLoader";

	public static final String KEY_USE_BACK_KEY = "bjm.use_back_key";
	public static final String KEY_SHOW_STATUS_BAR = "bjm.show_status_bar";
	public static final String KEY_AUTO_LOCK = "bjm.auto_lock";
	public static final String KEY_OPERATOR = "bjm.operator";
	public static final String KEY_MULTI_TOUCH = "bjm.multi_touch";
	/** ';'-separated class names of the mediators PublishReceiver creates. */
	public static final String KEY_MEDIATORS = "bjm.mediators";

	public static final String DEFAULT_MEDIATOR = "sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator";

	private static boolean mUseBackKey = true;
	private static boolean mUseShowStatusBar = false;
	private static boolean mUseAutoLock = false;
	private static String mOperator = "";
	private static String[] mMediators = { DEFAULT_MEDIATOR };
	public static boolean mUseMultiTouch = true;

	public static void loadConfiguration(Context context) {
		Bundle bundle = null;
		try {
			bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "application info not found", e);
		}
		// With no package info or no meta-data, an empty bundle gives every setting its default.
		if (bundle == null) {
			bundle = new Bundle();
		}
		mUseBackKey = getBoolean(bundle, KEY_USE_BACK_KEY, true);
		mUseShowStatusBar = getBoolean(bundle, KEY_SHOW_STATUS_BAR, false);
		mUseAutoLock = getBoolean(bundle, KEY_AUTO_LOCK, false);
		mUseMultiTouch = getBoolean(bundle, KEY_MULTI_TOUCH, true);
		Object operator = bundle.get(KEY_OPERATOR);
		// A non-string value is stored as its text, so the integer 5 becomes "5"; an absent key
		// gives "".
		mOperator = operator == null ? "" : String.valueOf(operator);

		List<String> mediators = new ArrayList<String>();
		Object names = bundle.get(KEY_MEDIATORS);
		// An absent key yields just DEFAULT_MEDIATOR. A present value is split on ';' and blank
		// names are dropped: "a; ;b" gives [a, b], while ";" gives an empty list, so no mediator
		// is created.
		for (String name : (names == null ? DEFAULT_MEDIATOR : String.valueOf(names)).split(";")) {
			if (name.trim().length() > 0) {
				mediators.add(name.trim());
			}
		}
		mMediators = mediators.toArray(new String[0]);
		Log.i(TAG, "backKey=" + mUseBackKey + ", statusBar=" + mUseShowStatusBar + ", autoLock="
				+ mUseAutoLock + ", multiTouch=" + mUseMultiTouch + ", operator=" + mOperator
				+ ", mediators=" + mediators);
	}

	/**
	 * A Boolean is used as it is. A string is trimmed and parsed, so " TRUE " gives true and "yes"
	 * gives false. Any other type, such as the integer 1, or a missing key gives def.
	 */
	private static boolean getBoolean(Bundle bundle, String key, boolean def) {
		Object value = bundle.get(key);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof String) {
			return Boolean.parseBoolean(((String) value).trim());
		}
		return def;
	}

	public static boolean GetUseBackKey() {
		return mUseBackKey;
	}

	public static boolean GetUseShowStatusBar() {
		return mUseShowStatusBar;
	}

	public static boolean GetUseAutoLock() {
		return mUseAutoLock;
	}

	public static String GetOperator() {
		return mOperator;
	}

	/**
	 * Class names of the mediators to create.
	 */
	public static String[] GetMediators() {
		// Returns a copy, so callers cannot change the stored list.
		return mMediators.clone();
	}
}
