/* Stand-in for the Helpshift SDK's Helpshift: install keeps the app's API key, domain and app id;
 * showFAQs opens the FAQ screen, recording the activity and the config it got (with the custom
 * metadata inside); nothing is shown before install. */
package com.helpshift;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

public class Helpshift {

    public enum ENABLE_CONTACT_US {
        ALWAYS
    }

    private static String sApiKey;
    private static String sDomain;
    private static String sAppId;

    /** What the last FAQ call was given, or null when none was shown. */
    public static Activity lastFaqActivity;
    public static Map<String, Object> lastFaqConfig;
    public static int faqShows;

    public static void install(Application application, String apiKey, String domain, String appId) {
        sApiKey = apiKey;
        sDomain = domain;
        sAppId = appId;
    }

    public static void showFAQs(Activity activity, Map<String, Object> config) {
        if (sApiKey == null || sDomain == null || sAppId == null) {
            return;
        }
        // No screen is started here; the Helpshift SDK opens its FAQ activity.
        lastFaqActivity = activity;
        lastFaqConfig = config;
        faqShows++;
    }

    /** The custom metadata the last FAQ call carried. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> lastMetadata() {
        return lastFaqConfig == null ? null : (Map<String, Object>) lastFaqConfig.get("hs-custom-metadata");
    }
}
