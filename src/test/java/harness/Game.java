/*
 * Starts the app as the launcher does and drives it from the game's side. It holds the shared
 * server, activity controller and activity as static state, and launch sets them. Call launch
 * first, then installBilling, then init. until and settle pump the main looper between steps. stop
 * shuts down the server after the tests.
 */
package harness;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.FakeBilling;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.zaltador.publish.PublishActivity;
import org.zaltador.publish.PublishMainActivity;
import org.zaltador.sdk.korea.BJMGFSdk;

import sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator;
import stubs.game.GameCalls;
import stubs.server.SdkServer;

/** Starts the program as the launcher does and plays the game's part in tests. */
public final class Game {

    /**
     * These are set by launch and read by every other method, so calling anything before launch
     * fails on null.
     */
    public static SdkServer server;
    public static ActivityController<PublishActivity> controller;
    public static PublishActivity activity;

    private Game() {
    }

    /** The application's meta-data, as the code reads it; tests may change settings here. */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /** Starts the SDK server, grants the permissions and runs the launcher into PublishActivity. */
    public static PublishActivity launch() {
        // The server starts first because the domain meta-data written next is built from its URL.
        server = SdkServer.start();
        Bundle metaData = metaData();
        // The "%s" is left in place for the app's code to fill in.
        metaData.putString("bjm.sdk.domain", server.url() + "/version/client/%s/1/clientConf.json");
        // The permissions are read as one ';'-separated meta-data string, split, and granted up
        // front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(metaData.getString("bjm.permissions").split(";"));
        ActivityController<PublishMainActivity> launcher = Robolectric.buildActivity(PublishMainActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        // The launcher only starts PublishActivity, so its recorded intent is taken and that
        // activity is built from it.
        Intent started = shadowOf(launcher.get()).getNextStartedActivity();
        controller = Robolectric.buildActivity(PublishActivity.class, started).setup();
        activity = controller.get();
        // launch returns only after PublishActivity reports its native library loaded.
        until(() -> PublishActivity.bSoLoaded);
        return activity;
    }

    /** Installs the Play billing stand-in as the service the billing helper binds to. */
    public static void installBilling() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", FakeBilling.class.getName()),
                Robolectric.setupService(FakeBilling.class).onBind(null));
    }

    /** The purchase screen the flow started answers (as the stand-in decides) back to the activity. */
    public static void answerPurchaseScreen() {
        ShadowActivity shadow = shadowOf(activity);
        // The test waits until the purchase flow has started an intent sender on the activity.
        until(() -> shadow.getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        // The intent saved inside the pending intent is the purchase screen request that the fake
        // billing service reads.
        Intent screen = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        Instrumentation.ActivityResult result = FakeBilling.answerScreen(screen);
        // The answer goes back to the activity with the original request code, as a real activity
        // result would.
        shadow.callOnActivityResult(request.requestCode, result.getResultCode(), result.getResultData());
    }

    /**
     * Initialises the SDK as the game does; krPairs name the kr_ parameters that are set, e.g.
     * "kr_account", "google::client1". The others are empty.
     */
    public static void init(String apiType, String... krPairs) {
        // The order of these names matches the parameter order of SendInitMessageToHandler.
        String[] names = {"kr_account", "kr_binding", "kr_pay", "kr_mkt", "kr_push", "kr_notice",
                "kr_analytics", "kr_cs", "kr_liveoperation", "kr_share"};
        String[] values = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = "";
            // A name given twice takes the later value. An odd-length krPairs throws
            // ArrayIndexOutOfBoundsException. For example, init("0","kr_pay","x") sets values[2]
            // to "x" and leaves the rest "".
            for (int j = 0; j < krPairs.length; j += 2) {
                if (krPairs[j].equals(names[i])) {
                    values[i] = krPairs[j + 1];
                }
            }
        }
        BJMProxyKr_GoogleplaySdkLibMediator.SendInitMessageToHandler("1001", "appkey", "game", "1.0.0",
                values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7],
                values[8], values[9], apiType);
        until(() -> GameCalls.has("nativeOnInitFinish"));
        // Invites go to the local server from here on.
        BJMGFSdk.getSDK().setInviteHost(server.url());
    }

    /** Runs the main looper and waits for HTTP answers until cond holds; fails after 10 s. */
    public static void until(BooleanSupplier cond) {
        // The deadline is 10,000 ms from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop. The message lists every call
                // the game has heard so far.
                fail("timed out; the game heard " + GameCalls.calls);
            }
            // The short sleep lets background HTTP threads post their replies to the looper.
            sleep(10);
        }
    }

    /**
     * Runs the main looper and HTTP answers for a while, for checks that nothing happens. Also
     * needed between two lifecycle steps: Robolectric delivers an ordered broadcast only when the
     * looper runs, and a second one to the same receiver before that fails.
     */
    public static void settle() {
        // This runs 30 rounds of idle plus a 10 ms sleep, about 300 ms in all. The final idle then
        // runs anything posted during the last sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void stop() {
        // server is null when launch never ran.
        if (server != null) {
            server.stop();
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the sleep ends early without any error.
            Thread.currentThread().interrupt();
        }
    }
}
