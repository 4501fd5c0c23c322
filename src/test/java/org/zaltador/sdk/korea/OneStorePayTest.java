/*
 * Checks the OneStore purchase path end to end. Each test launches the game, swaps the mediator's
 * payment callback for one that records results in heard, initialises the kr_pay plugin as
 * one_store in development mode, and makes ORDER answer with payInfo PI-7. A purchase then posts
 * an order and sends a payment command to the store; IapPlugin.requests keeps every store command
 * in order. The purchase ends in a cancel_order support call, a delivery followed by a
 * subtract_points command, or a failure carrying the store's message. The last test seeds a kept
 * delivery and an owned product to check what a goods-list event resends, records and subtracts.
 */
package org.zaltador.sdk.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.skplanet.dodo.IapPlugin;

import base.proxy.mediator.BJMProxyMediator;
import harness.Game;
import harness.GameRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentCallback;
import org.zaltador.sdk.korea.utils.Utility;

import sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator;

@RunWith(GameRunner.class)
public class OneStorePayTest {

    /**
     * App id the store receives in payment commands and that record calls carry as onestore_appid;
     * product ids reach the store with a leading zero added, so "5" is sent as "05" and "101" as
     * "0101".
     */
    private static final String STORE_APP = "OA00000000";
    private static final String ORDER = "/gf/pay/sdk/order.do";
    private static final String DELIVER = "/gf/pay/OneStore/callback.do";
    private static final String SUPPORT = "/gf/pay/onestore/support.do";

    /** What the mediator's payment callback heard: "success:msg" / "fail:msg". */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Order matters: the callback field is written on BJMProxyMediator.sInstance after Game.launch
     * and before Game.init. Only ORDER gets an answer here, so tests that need another DELIVER
     * answer set it once start() returns.
     */
    private void start() throws Exception {
        Game.launch();
        // The mediator hands its own payment callback to the SDK at init; listen in its place.
        Field f = BJMProxyKr_GoogleplaySdkLibMediator.class.getDeclaredField("mPaymentCallback");
        // Lets the reflective write succeed even if the field is not public.
        f.setAccessible(true);
        // Field.set writes an instance field, so BJMProxyMediator.sInstance must be a
        // BJMProxyKr_GoogleplaySdkLibMediator, or the call throws IllegalArgumentException.
        f.set(BJMProxyMediator.sInstance, new PaymentCallback() {
            @Override
            public void onPaymentSuccess(String msg) {
                heard.add("success:" + msg);
            }

            @Override
            public void onPaymentFail(String msg) {
                heard.add("fail:" + msg);
            }
        });
        Game.init("0", "kr_pay", "one_store::development");
        // Code "0" lets the order go through; PI-7 reaches the store as bpinfo, which the first
        // test checks.
        Game.server.answer(ORDER, "{\"code\":\"0\",\"msg\":\"ok\",\"obj\":{\"payInfo\":\"PI-7\"}}");
    }

    /**
     * Buys productId as game order go1 and waits until at least one result has been heard, so
     * callers can read heard.get(0) right after.
     */
    private void payFor(String productId) {
        BJMProxyKr_GoogleplaySdkLibMediator.SendPayForProductMessageToHandler("go1", productId, "Gems", 1, 1200f, 1f);
        Game.until(() -> !heard.isEmpty());
    }

    /**
     * Only JSON-shaped commands can be read this way; the payment command is a key=value string
     * and is checked with contains instead.
     */
    private static JSONObject command(int i) {
        return JSON.parseObject(IapPlugin.requests.get(i));
    }

    @Test
    public void unpaidPaymentCancelsTheOrder() throws Exception {
        start();
        // No approveNextPayment before this, so the store leaves the payment unpaid; the order
        // must then be cancelled through SUPPORT and nothing delivered.
        payFor("5");

        Map<String, String> order = Game.server.requests(ORDER).get(0);
        assertEquals("203", order.get("payid"));
        // extend carries the game's product id unpadded and apporderno the game order number.
        assertEquals("5", order.get("extend"));
        assertEquals("go1", order.get("apporderno"));
        String payment = IapPlugin.requests.get(0);
        assertTrue(payment, payment.contains("appid=" + STORE_APP) && payment.contains("product_id=05")
                && payment.contains("bpinfo=PI-7"));
        Map<String, String> cancel = Game.server.requests(SUPPORT).get(0);
        assertEquals("cancel_order", cancel.get("m"));
        assertEquals("go1", cancel.get("appno"));
        // The cancel names the SDK app id 1001, not the store's STORE_APP.
        assertEquals("1001", cancel.get("appid"));
        assertTrue(heard.toString(), heard.get(0).startsWith("fail:"));
        assertTrue(Game.server.requests(DELIVER).isEmpty());
    }

    @Test
    public void paidPaymentIsDeliveredThenSubtracted() throws Exception {
        start();
        // Must come before payFor so that the first payment command is the one that gets paid.
        IapPlugin.approveNextPayment();
        payFor("5");

        // The only result is a success whose message reports the subtraction, so the callback
        // fires after delivery and the subtract_points command, not right after payment.
        assertEquals("[success:points subtracted]", heard.toString());
        Map<String, String> delivery = Game.server.requests(DELIVER).get(0);
        assertEquals("0", delivery.get("env"));
        assertEquals("go1", delivery.get("appno"));
        assertEquals("5", delivery.get("item"));
        assertTrue(delivery.get("txid").startsWith("TX"));
        assertTrue(delivery.get("signdata").length() > 0);
        // Index 1 because index 0 is the payment command itself.
        JSONObject subtract = command(1);
        assertEquals("change_product_properties", subtract.getString("method"));
        assertEquals("subtract_points", subtract.getJSONObject("param").getString("action"));
        // product_id is a JSON array of the padded store ids.
        assertEquals("[\"05\"]", subtract.getJSONObject("param").getString("product_id"));
        // The kept delivery went away once the server answered.
        assertTrue(Utility.checkUnCompleteOrder(Game.activity, "onestore").isEmpty());
        assertTrue(Game.server.requests(SUPPORT).isEmpty());
    }

    @Test
    public void serverRefusingDeliverySubtractsNothing() throws Exception {
        start();
        // A non-zero code refuses the delivery.
        Game.server.answer(DELIVER, "{\"code\":\"1\",\"msg\":\"no\"}");
        IapPlugin.approveNextPayment();
        payFor("5");

        assertEquals("[fail:send product fail!]", heard.toString());
        // Only the payment command was sent: no subtract_points follows a refused delivery, and
        // the game hears the SDK's own message, not the server's "no".
        assertEquals(1, IapPlugin.requests.size());
    }

    @Test
    public void storeErrorFailsWithTheStoresMessage() throws Exception {
        start();
        // The store already owns 05 for STORE_APP, so it refuses the payment; its message reaches
        // the game unchanged, and neither a delivery nor a cancel is sent.
        IapPlugin.buy(STORE_APP, "05");
        payFor("5");

        assertEquals("[fail:product 05 is already purchased and not yet used]", heard.toString());
        assertTrue(Game.server.requests(DELIVER).isEmpty());
        assertTrue(Game.server.requests(SUPPORT).isEmpty());
    }

    @Test
    public void failedOrdersAreResentRecordedAndSubtracted() throws Exception {
        start();
        // A kept delivery for game order old1 with store txid TX-old, as if an earlier delivery
        // had not been answered.
        String kept = "{\"appid\":\"1001\",\"txid\":\"TX-old\",\"appno\":\"old1\",\"item\":\"101\",\"env\":\"0\"}";
        Utility.addUnCompleteOrder(Game.activity, "onestore", kept);
        // Owning 0101 gives the history request a purchase to record and subtract.
        IapPlugin.buy(STORE_APP, "0101");

        BJMProxyKr_GoogleplaySdkLibMediator.SendGoodsListEvent("101,102");
        // Waits for three store commands (history, subtract, a second history) and for the resent
        // delivery.
        Game.until(() -> IapPlugin.requests.size() == 3 && !Game.server.requests(DELIVER).isEmpty());

        Map<String, String> resent = Game.server.requests(DELIVER).get(0);
        assertEquals("TX-old", resent.get("txid"));
        assertEquals("old1", resent.get("appno"));
        // The resent delivery leaves the kept list only once the server has answered it.
        Game.until(() -> Utility.checkUnCompleteOrder(Game.activity, "onestore").isEmpty());

        JSONObject history = command(0);
        assertEquals("request_purchase_history", history.getString("method"));
        // History asks about every goods-list id, padded.
        assertEquals("[\"0101\",\"0102\"]", history.getJSONObject("param").getString("product_id"));
        Map<String, String> record = Game.server.requests(SUPPORT).get(0);
        assertEquals("record", record.get("m"));
        assertEquals("0101", record.get("product_ids"));
        assertEquals(STORE_APP, record.get("onestore_appid"));
        // resp carries the store's history answer, which names 0101.
        assertTrue(record.get("resp").contains("\"0101\""));
        JSONObject subtract = command(1);
        assertEquals("change_product_properties", subtract.getString("method"));
        assertEquals("[\"0101\"]", subtract.getJSONObject("param").getString("product_id"));
        assertEquals("request_purchase_history", command(2).getString("method"));
        // Goods-list recovery reports nothing through the payment callback.
        assertTrue(heard.isEmpty());
    }
}
