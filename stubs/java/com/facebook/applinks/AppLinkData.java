/* Stand-in for the Facebook SDK's AppLinkData: the deferred app link of this install, which a test plays
 * the service's part in setting; a fetch answers later on the main looper with it, or with null. */
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private static final String KEY_NATIVE_URL = "com.facebook.platform.APPLINK_NATIVE_URL";
    private static String sDeferredLink;
    /** How many fetches were asked for. */
    public static int fetches;

    private final Bundle mArguments = new Bundle();

    private AppLinkData(String url) {
        mArguments.putString(KEY_NATIVE_URL, url);
    }

    /** The service's part: the install came through this app link (null: none). */
    public static void setDeferredAppLink(String url) {
        sDeferredLink = url;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
        fetches++;
        final String url = sDeferredLink;
        new Handler(Looper.getMainLooper()).post(
                () -> handler.onDeferredAppLinkDataFetched(url == null ? null : new AppLinkData(url)));
    }

    public Bundle getArgumentBundle() {
        return mArguments;
    }
}
