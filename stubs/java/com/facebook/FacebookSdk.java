/* Stand-in for the Facebook SDK's FacebookSdk: remembers that it was initialised and with which context. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context sContext;

    public static void sdkInitialize(Context context) {
        sContext = context;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
