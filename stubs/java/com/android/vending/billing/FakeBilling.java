/*
 * Stand-in for the Play billing service (in-app billing version 3) and its purchase screen. Nothing
 * is paid unless a test calls payNext(): the purchase screen then answers with a purchase signed by
 * this stand-in's own RSA key pair (generated at runtime; publicKey() is the key to configure),
 * otherwise it comes back cancelled by the user. Owned purchases are listed by getPurchases until
 * consumed; an owned item cannot be bought again.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class FakeBilling extends Service {
    public static final String SCREEN_ACTION = "com.android.vending.billing.PURCHASE";
    private static final String EXTRA_REQUEST = "request";
    private static final int OK = 0, USER_CANCELED = 1, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;
    private static final int PAGE = 20;

    private static KeyPair keys;
    private static boolean payNext;
    private static int nextRequest;
    private static final Map<Integer, String[]> requests = new HashMap<>(); // id -> package, sku, payload
    private static final Map<String, String[]> owned = new LinkedHashMap<>(); // sku -> token, json, signature

    /** The base64 X.509 public key that verifies this stand-in's purchases. */
    public static synchronized String publicKey() {
        return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** A test's own call: the next purchase screen answers paid. */
    public static synchronized void payNext() {
        payNext = true;
    }

    /**
     * The purchase screen behind a buy intent: the result it finishes with (RESULT_OK with the
     * signed purchase when the test paid, else RESULT_CANCELED with a user-cancelled code).
     */
    public static synchronized Instrumentation.ActivityResult answerScreen(Intent screen) {
        String[] req = requests.remove(screen.getIntExtra(EXTRA_REQUEST, -1));
        Intent data = new Intent();
        if (req == null || !payNext || owned.containsKey(req[1])) {
            data.putExtra("RESPONSE_CODE", req == null ? DEVELOPER_ERROR : USER_CANCELED);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
        }
        payNext = false;
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", "GPA." + Math.abs(token.hashCode()));
            json.put("packageName", req[0]);
            json.put("productId", req[1]);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", req[2]);
            json.put("purchaseToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String text = json.toString();
        String signature = sign(text);
        owned.put(req[1], new String[]{token, text, signature});
        data.putExtra("RESPONSE_CODE", OK);
        data.putExtra("INAPP_PURCHASE_DATA", text);
        data.putExtra("INAPP_DATA_SIGNATURE", signature);
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }

    private static KeyPair keys() {
        if (keys == null) {
            try {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
                gen.initialize(2048);
                keys = gen.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keys;
    }

    private static String sign(String text) {
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(keys().getPrivate());
            s.update(text.getBytes("UTF-8"));
            return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Only API version 3 with type "inapp" is supported here; the Play billing service
            // also accepts "subs" for subscriptions, which this stub refuses with a non-OK code.
            return apiVersion == 3 && "inapp".equals(type) ? OK : 3;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                String developerPayload) {
            Bundle b = new Bundle();
            synchronized (FakeBilling.class) {
                // Subscriptions ("subs") get DEVELOPER_ERROR here, unlike the Play service, which
                // sells them through the same call.
                if (apiVersion != 3 || !"inapp".equals(type)) {
                    b.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
                } else if (sku == null || sku.length() == 0) {
                    b.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
                } else if (owned.containsKey(sku)) {
                    b.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
                } else {
                    int id = ++nextRequest;
                    requests.put(id, new String[]{packageName, sku, developerPayload});
                    Intent screen = new Intent(SCREEN_ACTION).setPackage("com.android.vending")
                            .putExtra(EXTRA_REQUEST, id);
                    b.putInt("RESPONSE_CODE", OK);
                    b.putParcelable("BUY_INTENT", PendingIntent.getActivity(FakeBilling.this, id, screen,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
                }
            }
            return b;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            Bundle b = new Bundle();
            // Likewise, owned "subs" purchases are never listed here, while the Play service lists
            // them.
            if (apiVersion != 3 || !"inapp".equals(type)) {
                b.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
                return b;
            }
            ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), sigs = new ArrayList<>();
            int from = continuationToken == null ? 0 : Integer.parseInt(continuationToken);
            int i = 0;
            synchronized (FakeBilling.class) {
                for (Map.Entry<String, String[]> e : owned.entrySet()) {
                    if (i >= from && i < from + PAGE) {
                        skus.add(e.getKey());
                        data.add(e.getValue()[1]);
                        sigs.add(e.getValue()[2]);
                    }
                    i++;
                }
            }
            b.putInt("RESPONSE_CODE", OK);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", sigs);
            if (from + PAGE < i) {
                b.putString("INAPP_CONTINUATION_TOKEN", String.valueOf(from + PAGE));
            }
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (FakeBilling.class) {
                for (Map.Entry<String, String[]> e : owned.entrySet()) {
                    if (e.getValue()[0].equals(purchaseToken)) {
                        owned.remove(e.getKey());
                        return OK;
                    }
                }
            }
            return ITEM_NOT_OWNED;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
