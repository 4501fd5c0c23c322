/*
 * Runs the whole SDK flow once under Robolectric, one numbered step at a time. The steps are
 * launch, init, login, game info, payment, share, bind info and the back key. After each action
 * the test runs the main looper until the game's expected native callback or server request
 * appears. GameCalls.print makes every call that reaches the native side print as it happens.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.KeyEvent;

import com.android.vending.billing.FakeBilling;

import harness.Game;
import harness.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator;
import stubs.game.GameCalls;

/**
 * The start (README): runs the program with Robolectric playing Android and does the native
 * game's part, printing each call that reaches the game as it arrives.
 */
@RunWith(GameRunner.class)
public class StartExample {

    @Test
    public void run() {
        GameCalls.print = true;
        step("launch PublishMainActivity");
        Game.launch();
        System.out.println("SDK server stand-in on " + Game.server.url());
        // A Google account is added to the shadow AccountManager, so account-based login has one
        // to find.
        shadowOf(AccountManager.get(Game.activity)).addAccount(new Account("player@gmail.com", "com.google"));
        // The billing service is registered before init, so any bind made during init or later
        // reaches the fake service.
        Game.installBilling();

        step("SendInitMessageToHandler");
        // Pairs not named here (kr_mkt, kr_push, kr_notice, kr_cs, kr_liveoperation) are sent
        // empty. The kr_pay value carries the fake billing service's public key.
        Game.init("0", "kr_account", "google::client.example", "kr_pay", "google::" + FakeBilling.publicKey(),
                "kr_binding", "naver::naverid;naversecret;Game", "kr_analytics", "adbrix", "kr_share", "kakao");

        step("SendLoginMessageToHandler");
        BJMProxyKr_GoogleplaySdkLibMediator.SendLoginMessageToHandler();
        // The test waits for either login outcome, so the walk goes on even when login fails.
        Game.until(() -> GameCalls.has("nativeOnLoginFinish") || GameCalls.has("nativeOnLoginFail"));

        step("SetSDKGameLoginInfo and updateSDKGameInfo");
        // The query URL points at the local server started in launch.
        BJMProxyKr_GoogleplaySdkLibMediator.SetSDKGameLoginInfo("uid1", "pp1", "1001", "s1", Game.server.url() + "/query");
        BJMProxyKr_GoogleplaySdkLibMediator.updateSDKGameInfo("role1", "Hero", "Server 1");
        Game.settle();

        step("SendPayForProductMessageToHandler (the purchase screen is left unpaid)");
        BJMProxyKr_GoogleplaySdkLibMediator.SendPayForProductMessageToHandler("order1", "gem100", "Gems", 1, 1.99f, 1f);
        // The purchase screen is answered the way the fake billing decides. The test then waits
        // until the server has received the payment report on the support path.
        Game.answerPurchaseScreen();
        Game.until(() -> !Game.server.requests("/gf/pay/googleplay/support.do").isEmpty());
        System.out.println("payment: " + Game.server.requests("/gf/pay/googleplay/support.do").get(0));

        step("SendShareMessageToHandler");
        BJMProxyKr_GoogleplaySdkLibMediator.SendShareMessageToHandler("Come and play", "/sdcard/shot.png", "http://game.example");
        Game.settle();
        // The share result is read from the latest toast shown.
        System.out.println("share: " + ShadowToast.getTextOfLatestToast());

        step("SendExtend(showbind)");
        BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("showbind", "");
        Game.until(() -> GameCalls.has("nativeOnEventToGame(event_bind_info"));

        step("back key");
        // Both a down and an up event are sent, since a key press is only complete as a pair.
        Game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Game.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Game.settle();
        step("done");
    }

    private static void step(String name) {
        // The previous step's work is flushed before the next header prints, so output lines up
        // under the right step.
        Game.settle();
        System.out.println("== " + name);
    }
}
