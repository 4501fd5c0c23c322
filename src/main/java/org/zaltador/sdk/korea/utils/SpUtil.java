/*
 * Thin static reads and writes on one private SharedPreferences file, which is opened again by
 * name on each call.
 */
package org.zaltador.sdk.korea.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's saved values (uuid, token, unfinished orders, ...), kept in one SharedPreferences file.
 */
public class SpUtil {

    /**
     * Every key the SDK saves shares this one file.
     */
    private static final String SP_NAME = "bjm_sdk_korea";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static int getIntValue(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static void setIntValue(Context context, String key, int value) {
        // commit writes synchronously before it returns; its success flag is ignored.
        getSp(context).edit().putInt(key, value).commit();
    }

    public static String getStringValue(Context context, String key, String defValue) {
        // defValue comes back when the key is missing.
        return getSp(context).getString(key, defValue);
    }

    public static void setStringValue(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        // Removing a key that is not there changes nothing.
        getSp(context).edit().remove(key).commit();
    }

}
