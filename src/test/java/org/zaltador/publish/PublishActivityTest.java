/*
 * Drives PublishActivity through the harness's Game launcher and checks what the host activity
 * does around the game: configured mediators following its lifecycle, where the back key goes,
 * quitting through SendExtend, SMS and battery broadcasts, the wake lock, the status bar height
 * and Bugly setup. Each test puts its configuration into Game.metaData before Game.launch. It
 * waits for asynchronous work with Game.settle or Game.until, then reads what the game and the
 * stub libraries recorded: GameCalls, IgawCommon and Recorder.heard.
 */
package org.zaltador.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;

import base.proxy.mediator.BJMProxyMediator;

import com.igaworks.IgawCommon;
import com.tencent.bugly.crashreport.CrashReport;

import harness.Game;
import harness.GameRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;

import sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator;
import stubs.game.GameCalls;

@RunWith(GameRunner.class)
public class PublishActivityTest {
    /**
     * Joined with ';', this class name forms the bjm.mediators list; the first entry is expected
     * to become BJMProxyMediator.sInstance.
     */
    private static final String KR = BJMProxyKr_GoogleplaySdkLibMediator.class.getName();

    /** A second configured mediator, without an SDK exit, that notes what reaches it. */
    public static class Recorder extends BJMProxyMediator {
        /**
         * The list is static, so it outlives activity instances within a test. It starts empty in
         * each test only because GameRunner gives each test a fresh sandbox.
         */
        static final List<String> heard = new ArrayList<>();

        @Override public void InitHandler() { }
        @Override public void onInit() { heard.add("onInit"); }
        @Override public void onPause() { heard.add("onPause"); }
        @Override public void onResume() { heard.add("onResume"); }
        @Override public void onStop() { heard.add("onStop"); }
        @Override public void onDestroy() { heard.add("onDestroy"); }
        /**
         * Only the request code is recorded, so the lifecycle test can look for "result 7" at its
         * place among the callbacks.
         */
        @Override public void onActivityResult(int request, int result, Intent data) { heard.add("result " + request); }
    }

    @Test
    public void configuredMediatorsFollowTheHostsLifecycle() {
        // Order matters here: the Google Play mediator is expected at index 0 and as sInstance,
        // with Recorder second.
        Game.metaData().putString("bjm.mediators", KR + ";" + Recorder.class.getName());
        PublishActivity activity = Game.launch();
        List<BJMProxyMediator> mediators = BJMProxyMediator.sMediatorList;
        assertEquals(2, mediators.size());
        assertSame(BJMProxyMediator.sInstance, mediators.get(0));
        assertTrue(mediators.get(0) instanceof BJMProxyKr_GoogleplaySdkLibMediator);

        // Robolectric gives a receiver's pending result to its latest ordered broadcast: settle each step.
        Game.controller.pause();
        Game.settle();
        Game.controller.resume();
        Game.settle();
        // A pause ends the IgawCommon session and a resume starts it again, in that order, with
        // one call each.
        assertEquals(Arrays.asList("endSession", "startSession"), IgawCommon.calls);

        // The running process list is emptied before the second pause, stop and destroy; the test
        // then expects this process to have been killed.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.emptyList());
        Game.controller.pause();
        Game.settle();
        Game.controller.stop();
        Game.settle();
        // The call is made directly between stop and destroy, so "result 7" must sit between
        // onStop and onDestroy in what Recorder heard.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        Game.controller.destroy();
        Game.settle();
        // Both pause and resume cycles reach Recorder, so onPause appears twice.
        assertEquals(Arrays.asList("onInit", "onPause", "onResume", "onPause", "onStop", "result 7", "onDestroy"),
                Recorder.heard);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyGoesToTheGameOnTheGlThread() {
        PublishActivity activity = Game.launch();
        pressBack(activity);
        // Dispatch alone doesn't reach the game: nativeBtnBack is absent right after the press and
        // shows up only once the GL thread has run it. The SDK exit is never asked.
        assertFalse(GameCalls.has("nativeBtnBack"));
        Game.until(() -> GameCalls.has("nativeBtnBack"));
        assertFalse(GameCalls.has("nativeOnExitGame"));
    }

    @Test
    public void withoutBackKeyTheSdkExitAsksTheGame() {
        // With the back key turned off, the press goes to the default mediator's SDK exit. That
        // exit asks the game through nativeOnExitGame instead of finishing the activity.
        Game.metaData().putBoolean("bjm.use_back_key", false);
        PublishActivity activity = Game.launch();
        pressBack(activity);
        Game.until(() -> GameCalls.has("nativeOnExitGame"));
        assertFalse(GameCalls.has("nativeBtnBack"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAnSdkExitTheGameEnds() {
        Game.metaData().putBoolean("bjm.use_back_key", false);
        // Only Recorder is configured, and it has no SDK exit, so the press finishes the activity
        // and kills the process without asking the game.
        Game.metaData().putString("bjm.mediators", Recorder.class.getName());
        PublishActivity activity = Game.launch();
        pressBack(activity);
        Game.until(activity::isFinishing);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(GameCalls.has("nativeOnExitGame"));
    }

    @Test
    public void quitFromTheGameEndsTheSessionAndExits() {
        PublishActivity activity = Game.launch();
        // cancel_quit keeps the activity running and ends no session. send_to_quitApp then ends
        // the IgawCommon session once, finishes the activity and kills the process.
        BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("cancel_quit", "");
        Game.settle();
        assertFalse(activity.isFinishing());
        assertTrue(IgawCommon.calls.isEmpty());

        BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("send_to_quitApp", "");
        Game.until(activity::isFinishing);
        assertEquals(Arrays.asList("endSession"), IgawCommon.calls);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void hostAnswersSmsBatteryAndKeepsTheScreenOn() {
        PublishActivity activity = Game.launch();
        // An ordered broadcast with RESULT_OK is reported to the game as success and one with
        // RESULT_CANCELED as fail. The first is settled before the second is sent, as the note in
        // the lifecycle test requires.
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        Game.settle();
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_CANCELED, null, null);
        // The battery level is level over scale as a percentage: 45 / 50 gives 90.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
        Game.settle();
        assertEquals(Arrays.asList("nativeAfterSendSMS(success)", "nativeAfterSendSMS(fail)"),
                calls("nativeAfterSendSMS"));
        assertEquals(90f, PublishActivity.getBatteryLevel(), 0f);

        // Without bjm.show_status_bar, the reported height is 0.
        assertEquals(0, PublishActivity.getStatusBarHeight());
        // The wake lock is held while the activity is resumed, released on pause and taken again
        // on resume.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Game.controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Game.settle();
        Game.controller.resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // After the calls are cleared, one more broadcast must give exactly one
        // nativeAfterSendSMS, so the receiver hears it only once after a pause and resume.
        GameCalls.calls.clear();
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        Game.settle();
        assertEquals(1, calls("nativeAfterSendSMS").size()); // heard once after a pause and resume
        // No bugly.appid is set in this test, and CrashReport ends up with no context.
        assertNull(CrashReport.getContext());
    }

    @Test
    public void statusBarSettingMeasuresThePlatformsBar() {
        Game.metaData().putBoolean("bjm.show_status_bar", true);
        PublishActivity activity = Game.launch();
        Resources res = activity.getResources();
        // The expected height is read from the platform's own status_bar_height dimension. It must
        // be positive for the equality check to mean anything.
        int platform = res.getDimensionPixelSize(res.getIdentifier("status_bar_height", "dimen", "android"));
        assertTrue(platform > 0);
        assertEquals(platform, PublishActivity.getStatusBarHeight());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
    }

    @Test
    public void buglyIsSetUpWithTheOperatorAsChannel() {
        CrashReport.setServerUrl("http://127.0.0.1:1/"); // keeps Bugly's reports on this machine
        // The int app id comes back as the string "900123", and bjm.operator becomes the app
        // channel.
        Game.metaData().putInt("bugly.appid", 900123);
        Game.metaData().putString("bjm.operator", "op7");
        Game.launch();
        assertEquals("900123", CrashReport.getAppID());
        assertEquals("op7", CrashReport.getAppChannel());
    }

    private static void pressBack(Activity activity) {
        // A full press needs both the down and the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Returns the recorded game calls that start with the prefix, in call order; for example, both
     * the success and the fail nativeAfterSendSMS entries.
     */
    private static List<String> calls(String prefix) {
        List<String> found = new ArrayList<>();
        for (String c : GameCalls.calls) {
            if (c.startsWith(prefix)) {
                found.add(c);
            }
        }
        return found;
    }
}
