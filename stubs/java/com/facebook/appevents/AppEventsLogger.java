/* Stand-in for the Facebook SDK's AppEventsLogger: records app activation and deactivation; it needs
 * FacebookSdk initialised first, as the real one does. */
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    /** "activateApp" / "deactivateApp", in order. */
    public static final List<String> events = new ArrayList<>();

    public static void activateApp(Context context) {
        check();
        events.add("activateApp");
    }

    public static void deactivateApp(Context context) {
        check();
        events.add("deactivateApp");
    }

    private static void check() {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized");
        }
    }
}
