/* Stand-in for the IGAWorks LiveOps SDK's IgawLiveOps: the popup a test sets up as the service (with an
 * optional deep link) is fetched by requestPopupResource (answered later on the main looper) and shown
 * by showPopUp; a test plays the user clicking or cancelling it. */
package com.igaworks.liveops;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.liveops.livepopup.LiveOpsDeepLinkEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

public class IgawLiveOps {
    /** How many popup resource requests were made. */
    public static int resourceRequests;
    /** How many times a popup was put on screen. */
    public static int shows;
    /** The popup on screen, or null. */
    public static String showing;
    public static int resumes;

    private static boolean sPopupAvailable = true;
    private static String sPopupDeepLink;
    private static LiveOpsDeepLinkEventListener sDeepLinkListener;
    private static LiveOpsPopupEventListener sPopupListener;

    /** The service's part: whether a popup is published, and the deep link it carries (may be null). */
    public static void setPopup(boolean available, String deepLink) {
        sPopupAvailable = available;
        sPopupDeepLink = deepLink;
    }

    public static void resume(Context context) {
        resumes++;
    }

    public static void requestPopupResource(Context context, final LiveOpsPopupResourceEventListener listener) {
        resourceRequests++;
        final boolean received = sPopupAvailable;
        new Handler(Looper.getMainLooper()).post(() -> listener.onReceiveResource(received));
    }

    public static void showPopUp(Context context, String spaceKey, LiveOpsDeepLinkEventListener listener) {
        if (resourceRequests == 0 || !sPopupAvailable) {
            return;
        }
        // Nothing is drawn here; showing only records the space key, where LiveOps puts a popup
        // view on screen.
        showing = spaceKey;
        shows++;
        sDeepLinkListener = listener;
    }

    public static void setLiveOpsPopupEventListener(LiveOpsPopupEventListener listener) {
        sPopupListener = listener;
    }

    public static void destroyPopup() {
        showing = null;
    }

    /** The user's part: clicks the popup on screen; its deep link (if any) goes to the listener. */
    public static void clickPopup() {
        if (showing == null) {
            return;
        }
        if (sPopupDeepLink != null && sDeepLinkListener != null) {
            sDeepLinkListener.onReceiveDeeplinkData(sPopupDeepLink);
        }
        if (sPopupListener != null) {
            sPopupListener.onPopupClick();
        }
    }

    /** The user's part: presses the popup's cancel button. */
    public static void cancelPopup() {
        if (showing != null && sPopupListener != null) {
            sPopupListener.onCancelPopupBtnClick();
        }
    }
}
