/* Stand-in for the Pushwoosh SDK's PushManager: registration answers later (main looper) with a new
 * push token, broadcast as "<package>.com.pushwoosh.REGISTER_BROAD_CAST_ACTION"; a test plays the push
 * service with sendPushMessage, a "<package>.action.PUSH_MESSAGE_RECEIVE" broadcast carrying the
 * message in "pw_data_json_string". */
package com.pushwoosh;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushManager {
    public interface RichPageListener {
        void onRichPageAction(String actionParams);

        void onRichPageClosed();
    }

    private static PushManager sInstance;

    private final Context mContext;
    private boolean mStarted;
    private RichPageListener mRichPageListener;
    /** The token the last registration gave, or null. */
    public String pushToken;
    public boolean trackingGeo;
    public boolean trackingBeacons;

    private PushManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushManager(context);
        }
        return sInstance;
    }

    /** The instance the app created, or null. */
    public static PushManager current() {
        return sInstance;
    }

    public void setRichPageListener(RichPageListener listener) {
        mRichPageListener = listener;
    }

    public void onStartup(Context context) throws Exception {
        mStarted = true;
    }

    public void registerForPushNotifications() {
        if (!mStarted) {
            throw new IllegalStateException("onStartup was not called");
        }
        final String token = UUID.randomUUID().toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            pushToken = token;
            Intent intent = new Intent(mContext.getPackageName() + ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION");
            intent.putExtra("REGISTER_EVENT", token);
            mContext.sendBroadcast(intent);
        });
    }

    public void startTrackingGeoPushes() {
        trackingGeo = true;
    }

    public void startTrackingBeaconPushes() {
        trackingBeacons = true;
    }

    /** The push service's part: delivers a message to the app's push receiver. */
    public static void sendPushMessage(Context context, String json) {
        Intent intent = new Intent(context.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        intent.putExtra("pw_data_json_string", json);
        context.sendBroadcast(intent);
    }
}
