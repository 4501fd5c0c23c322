/*
 * Runs Google Play purchases end to end: an order to the SDK server, the billing purchase screen,
 * a signature check against the key in the pay config, delivery to the callback endpoint, then
 * consume. start injects a recording PaymentCallback into the mediator before init, so every
 * outcome lands in heard as "ok:" or "fail:" followed by its message. pay requests one product,
 * and each test waits for outcomes with awaitHeard.
 */
package org.zaltador.sdk.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.FakeBilling;

import base.proxy.mediator.BJMProxyMediator;
import harness.Game;
import harness.GameRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentCallback;

import java.lang.reflect.Field;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator;

/** Google Play payment through the billing helper and the billing stand-in. */
@RunWith(GameRunner.class)
public class GooglePayTest {
    private static final String CALLBACK = "/gf/pay/googleplay/callback.do";
    /**
     * Filled by whichever thread runs the payment callback and read by the polls in awaitHeard.
     */
    private final List<String> heard = new ArrayList<>();

    /** Launches the game with the billing service installed and the payment callback heard. */
    private void start(String payConfig) throws Exception {
        Game.launch();
        Game.installBilling();
        // The field is private, so it is set by reflection, before Game.init and before any
        // purchase runs.
        Field f = BJMProxyKr_GoogleplaySdkLibMediator.class.getDeclaredField("mPaymentCallback");
        f.setAccessible(true);
        f.set(BJMProxyMediator.sInstance, new PaymentCallback() {
            @Override
            public void onPaymentSuccess(String json) {
                heard.add("ok:" + json);
            }

            @Override
            public void onPaymentFail(String json) {
                heard.add("fail:" + json);
            }
        });
        Game.init("0", "kr_pay", payConfig);
        // The login info and role set here are what the order carries as passport pp1 and ext
        // role1.
        BJMProxyKr_GoogleplaySdkLibMediator.SetSDKGameLoginInfo("u1", "pp1", "c1", "s1", "");
        BJMProxyKr_GoogleplaySdkLibMediator.updateSDKGameInfo("role1", "hero", "srv");
        Game.settle();
    }

    private static void pay() {
        // g1 comes back as appno in the cancel request, and gem100 as the order's extend and as
        // the SKU in the messages.
        BJMProxyKr_GoogleplaySdkLibMediator.SendPayForProductMessageToHandler("g1", "gem100", "Gems", 1, 1.99f, 1f);
    }

    private void awaitHeard(int n) {
        Game.until(() -> heard.size() >= n);
    }

    @Test
    public void unpaidPurchaseCancelsTheOrder() throws Exception {
        start("google::" + FakeBilling.publicKey());
        pay();
        // No payNext was called, so the purchase comes back unpaid. The order is cancelled with
        // m=cancel_order, and nothing is posted to the callback endpoint.
        Game.answerPurchaseScreen();
        awaitHeard(1);

        Map<String, String> order = Game.server.requests("/gf/pay/sdk/order.do").get(0);
        assertEquals("gem100", order.get("extend"));
        assertEquals("pp1", order.get("passport"));
        assertEquals("role1", order.get("ext"));
        Map<String, String> cancel = Game.server.requests("/gf/pay/googleplay/support.do").get(0);
        assertEquals("cancel_order", cancel.get("m"));
        assertEquals("g1", cancel.get("appno"));
        assertTrue(heard.get(0), heard.get(0).startsWith("fail:"));
        assertTrue(Game.server.requests(CALLBACK).isEmpty());
    }

    @Test
    public void paidPurchaseIsDeliveredThenConsumed() throws Exception {
        start("google::" + FakeBilling.publicKey());
        // payNext makes the next purchase paid; its data is posted as payData, and the SKU is
        // consumed afterwards.
        FakeBilling.payNext();
        pay();
        Game.answerPurchaseScreen();
        awaitHeard(1);

        String payData = Game.server.requests(CALLBACK).get(0).get("payData");
        assertTrue(payData, payData.contains("\"productId\":\"gem100\""));
        assertEquals("ok:google pay success:Successful consume of sku gem100", heard.get(0));
    }

    @Test
    public void purchaseNotSignedWithConfiguredKeyIsNotDelivered() throws Exception {
        // A fresh 1024-bit key that did not sign the purchase, so verification fails before
        // anything is delivered.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        start("google::" + Base64.encodeToString(gen.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP));
        FakeBilling.payNext();
        pay();
        Game.answerPurchaseScreen();
        awaitHeard(1);
        assertTrue(Game.server.requests(CALLBACK).isEmpty());
        assertEquals("fail:google pay fail:Signature verification failed for sku gem100", heard.get(0));
    }

    @Test
    public void orderCode1003FailsWithItsMessage() throws Exception {
        start("google::" + FakeBilling.publicKey());
        // A 1003 answer fails the payment with the server's msg, before any purchase screen is
        // launched.
        Game.server.answer("/gf/pay/sdk/order.do", "{\"code\":1003,\"msg\":\"limit reached\",\"obj\":\"\"}");
        pay();
        awaitHeard(1);
        assertEquals("fail:create order fail:limit reached", heard.get(0));
        assertNull(shadowOf(Game.activity).getLastIntentSenderRequest());
    }

    @Test
    public void noKeyFailsWithoutHelper() throws Exception {
        // A blank key after "google::" leaves no billing helper, so pay fails before an order is
        // created.
        start("google:: ");
        pay();
        awaitHeard(1);
        assertEquals("fail:google pay fail:IabHelper is null", heard.get(0));
        assertTrue(Game.server.requests("/gf/pay/sdk/order.do").isEmpty());
    }

    @Test
    public void secondTapWithin800msIsDropped() throws Exception {
        start("google::" + FakeBilling.publicKey());
        pay();
        // Idling the main looper runs the first tap's work. The second tap, 20 ms later, falls
        // inside the 800 ms window, so only one order goes out.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20); // a second tap, not the same instant
        pay();
        Game.until(() -> shadowOf(Game.activity).getLastIntentSenderRequest() != null);
        Game.settle();
        assertEquals(1, Game.server.requests("/gf/pay/sdk/order.do").size());
    }

    @Test
    public void failedOrderIsResentAndConsumedOnCodeZero() throws Exception {
        start("google::" + FakeBilling.publicKey());
        // A code 1 answer reports the msg as a failure and leaves the purchase unconsumed. The
        // next SendGoodsListEvent resends the same payData, and a code 0 answer then consumes it.
        Game.server.answer(CALLBACK, "{\"code\":1,\"msg\":\"busy\",\"obj\":\"\"}");
        FakeBilling.payNext();
        pay();
        Game.answerPurchaseScreen();
        awaitHeard(1);
        assertEquals("fail:busy", heard.get(0));

        Game.server.answer(CALLBACK, "{\"code\":0,\"msg\":\"ok\",\"obj\":\"\"}");
        BJMProxyKr_GoogleplaySdkLibMediator.SendGoodsListEvent("[]");
        awaitHeard(2);
        assertEquals("ok:google pay success:Successful consume of sku gem100", heard.get(1));
        List<Map<String, String>> sent = Game.server.requests(CALLBACK);
        assertEquals(2, sent.size());
        assertEquals(sent.get(0).get("payData"), sent.get(1).get("payData"));

        // Consumed: nothing is left to resend.
        BJMProxyKr_GoogleplaySdkLibMediator.SendGoodsListEvent("[]");
        Game.settle();
        assertEquals(2, Game.server.requests(CALLBACK).size());
    }
}
