/*
 * Static helpers that describe the device: the Android release, the maker and model, and an id
 * that stays the same across restarts, backed by SpUtil when the system gives none.
 */
package org.zaltador.sdk.korea.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The system version, e.g. "Android 15".
     */
    public static String getDeviceName() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * The phone's maker and model, e.g. "samsung SM-G960N".
     */
    public static String getPhoneDeviceName() {
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // The check ignores case, so a model that already starts with the maker is not doubled; an
        // empty maker matches every model, which is then returned alone.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * An id of this device that needs no permission: ANDROID_ID, or, where the system gives none,
     * a random id made once and kept in the SDK's preferences.
     */
    public static String getDeviceIMEI(Context context) {
        String id = null;
        try {
            // Any failure here is only logged, and the code falls back to the saved id.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            LogProxy.e("DeviceUtil", "getDeviceIMEI : " + e.getMessage());
        }
        if (TextUtils.isEmpty(id)) {
            id = SpUtil.getStringValue(context, "device_id", "");
            if (TextUtils.isEmpty(id)) {
                // 32 hex characters, saved under "device_id" so later calls return the same value.
                id = UUID.randomUUID().toString().replace("-", "");
                SpUtil.setStringValue(context, "device_id", id);
            }
        }
        return id;
    }

}
