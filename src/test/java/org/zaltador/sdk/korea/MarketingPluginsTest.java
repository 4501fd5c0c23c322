/*
 * Checks the plugins the Google Play mediator loads from its init config: adbrix events, IGAWorks
 * live ops popups, Facebook and IGAWorks deferred deep links, Pushwoosh messages, and Facebook and
 * Cashslide marketing. Each test launches, inits with an api type and an optional plugin config,
 * then reads what the stub libraries recorded or what the activity started. In a config, "||"
 * separates plugins and "::" comes before a plugin's own value.
 */
package org.zaltador.sdk.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.applinks.AppLinkData;
import com.facebook.appevents.AppEventsLogger;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.liveops.IgawLiveOps;
import com.pushwoosh.PushManager;

import harness.Game;
import harness.GameRunner;
import kr.co.cashslide.Cashslide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator;

/** adbrix analytics, live ops and deferred deep links, Pushwoosh, marketing. */
@RunWith(GameRunner.class)
public class MarketingPluginsTest {

    /** The deep link the game opened last as a browsable VIEW intent, or null. */
    private static String openedLink() {
        // The loop drains every started intent, so the last browsable VIEW wins and no earlier
        // intent is left queued.
        String link = null;
        Intent intent;
        while ((intent = shadowOf(Game.activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())
                    && intent.hasCategory(Intent.CATEGORY_BROWSABLE)) {
                link = intent.getDataString();
            }
        }
        return link;
    }

    @Test
    public void adbrixSendsEventByType() {
        Game.launch();
        Game.init("0", "kr_analytics", "adbrix");
        // Cleared after init so only the actions sent below count.
        IgawAdbrix.events.clear();

        BJMProxyKr_GoogleplaySdkLibMediator.sendAnalyticsAction("1", "tutorial", "");
        BJMProxyKr_GoogleplaySdkLibMediator.sendAnalyticsAction("2", "stage", "5");
        BJMProxyKr_GoogleplaySdkLibMediator.sendAnalyticsAction("3", "gem", "");
        // Type 1 maps to firstTimeExperience, 2 to retention with its value and 3 to buy; an empty
        // type sends nothing.
        BJMProxyKr_GoogleplaySdkLibMediator.sendAnalyticsAction("", "ignored", "7");
        Game.settle();

        assertEquals(Arrays.asList("firstTimeExperience(tutorial)", "retention(stage, 5)", "buy(gem)"),
                IgawAdbrix.events);
    }

    @Test
    public void gameInfoRequestsAndShowsLiveOpsPopup() {
        Game.launch();
        Game.init("0", "kr_liveoperation", "liveoperation");

        BJMProxyKr_GoogleplaySdkLibMediator.updateSDKGameInfo("r1", "hero", "s1");
        // Giving game info makes one resource request and shows the popup under the app's package
        // name.
        Game.until(() -> IgawLiveOps.showing != null);
        assertEquals(1, IgawLiveOps.resourceRequests);
        assertEquals(Game.activity.getPackageName(), IgawLiveOps.showing);

        // A click shows the popup again, bringing the count to 2, and cancel clears what is
        // showing.
        IgawLiveOps.clickPopup();
        assertEquals(2, IgawLiveOps.shows);
        IgawLiveOps.cancelPopup();
        assertNull(IgawLiveOps.showing);
    }

    @Test
    public void facebookDeferredLinkIsOpenedAndReportedAsReferral() {
        AppLinkData.setDeferredAppLink("game://event/fb");
        Game.launch();
        // Api type "1" fetches Facebook's deferred link, opens it as a browsable VIEW, reports it
        // as the IGAWorks referral and sets no IGAWorks deferred-link listener.
        Game.init("1");

        Game.until(() -> IgawCommon.referralUrl != null);
        assertEquals("game://event/fb", IgawCommon.referralUrl);
        assertEquals("game://event/fb", openedLink());
        assertFalse(IgawCommon.calls.contains("setDeferredLinkListener"));
    }

    @Test
    public void otherApiTypeOpensIgaworksDeferredLink() {
        IgawCommon.setDeferredDeeplink("game://event/igaw");
        Game.launch();
        // Any other api type opens the IGAWorks deferred link, never fetches from Facebook and
        // reports no referral.
        Game.init("0");

        Game.settle();
        assertEquals("game://event/igaw", openedLink());
        assertEquals(0, AppLinkData.fetches);
        assertNull(IgawCommon.referralUrl);
    }

    @Test
    public void pushReachesGameOnlyWhileResumed() {
        Game.launch();
        Game.init("0", "kr_push", "pushwoosh");
        // Waits for a registered push token before any message is sent.
        Game.until(() -> PushManager.current() != null && PushManager.current().pushToken != null);

        PushManager.sendPushMessage(Game.activity, "{\"title\":\"hi\"}");
        Game.until(() -> pushLogged("{\"title\":\"hi\"}"));

        // After a pause, a push is no longer logged as reaching the game.
        Game.controller.pause();
        Game.settle();
        PushManager.sendPushMessage(Game.activity, "{\"title\":\"late\"}");
        Game.settle();
        assertFalse(pushLogged("{\"title\":\"late\"}"));
    }

    private static boolean pushLogged(String message) {
        return ShadowLog.getLogsForTag("PushwooshAdapter").stream()
                .anyMatch(l -> l.msg.equals("push message is " + message));
    }

    @Test
    public void facebookEventsFollowLifecycleAndCashslideRecordsFirstLaunch() {
        Game.launch();
        // Cashslide records a first launch with its key during init. Facebook logs deactivateApp
        // on pause and activateApp on resume, in that order.
        Game.init("0", "kr_mkt", "mkt_facebook||mkt_cashslide::cash-key");
        assertEquals(Arrays.asList("cash-key"), Cashslide.firstLaunches);

        Game.controller.pause();
        Game.until(() -> AppEventsLogger.events.contains("deactivateApp"));
        Game.controller.resume();
        Game.until(() -> AppEventsLogger.events.contains("activateApp"));
        assertEquals(Arrays.asList("deactivateApp", "activateApp"), AppEventsLogger.events);
    }

    @Test
    public void aListedPluginWithoutConfigIsLeftUnconfigured() {
        Game.launch();
        // mkt_cashslide has no "::" value here, so it is left unconfigured and records no first
        // launch.
        Game.init("0", "kr_mkt", "mkt_cashslide||mkt_facebook");
        assertEquals(Arrays.asList(), Cashslide.firstLaunches);
    }
}
