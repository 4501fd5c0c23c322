/*
 * String helpers: an MD5 hex digest, a request sign built from sorted params and hashed with that
 * digest, and a lookup of the app's strings by name.
 */
package org.zaltador.sdk.korea.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class StringUtil {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; a null input is treated as "".
     */
    public static String strToMd5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((str == null ? "" : str).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0..255, so -1 becomes "ff" and each byte
                // gives exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sign of a request to the game's proxy: the entries sorted by key, joined as
     * "k1=v1&k2=v2", then MD5. A null value counts as "".
     */
    public static String getProxySign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in String order, upper case before lower, so {b=2, a=1} is joined as
        // "a=1&b=2". A null map or a null key throws here.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // The separator goes only between entries, never first or last.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return strToMd5(sb.toString());
    }

    /**
     * The app's string of that name, or "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = ReflectResourceId.getStringId(context, name);
        return id == 0 ? "" : context.getString(id);
    }

}
