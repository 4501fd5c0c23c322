/* Stand-in for the IGAWorks SDK's IgawCommon: keeps the session state, user id and referral URL it was
 * given, and hands a deferred deep link (which a test plays the service's part in setting) to the
 * registered DeferredLinkListener on the main looper. */
package com.igaworks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.interfaces.DeferredLinkListener;

import java.util.ArrayList;
import java.util.List;

public class IgawCommon {
    /** Everything the app asked, in order, e.g. "startSession", "setUserId(u1)", "setReferralUrl(x://y)". */
    public static final List<String> calls = new ArrayList<>();
    public static boolean inSession;
    public static String userId;
    public static String referralUrl;

    private static DeferredLinkListener sListener;
    private static String sPendingLink;

    public static void startSession(Context context) {
        // Only recorded here; no session is reported to any server.
        inSession = true;
        calls.add("startSession");
    }

    public static void endSession() {
        inSession = false;
        calls.add("endSession");
    }

    public static void setUserId(String id) {
        userId = id;
        calls.add("setUserId(" + id + ")");
    }

    public static void setReferralUrl(Context context, String url) {
        referralUrl = url;
        calls.add("setReferralUrl(" + url + ")");
    }

    public static void setDeferredLinkListener(Context context, DeferredLinkListener listener) {
        sListener = listener;
        calls.add("setDeferredLinkListener");
        deliver();
    }

    /** The service's part: the install came through this deferred deep link. */
    public static void setDeferredDeeplink(String link) {
        sPendingLink = link;
        deliver();
    }

    private static void deliver() {
        final DeferredLinkListener listener = sListener;
        final String link = sPendingLink;
        if (listener == null || link == null) {
            return;
        }
        sPendingLink = null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveDeeplink(link));
    }
}
