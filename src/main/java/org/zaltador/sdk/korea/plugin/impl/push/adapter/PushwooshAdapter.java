/*
 * Connects the Pushwoosh push library to the SDK's host activity. The constructor calls initPush
 * with a default listener that only logs messages. initPush stores that listener, registers two
 * broadcast receivers on the activity, and starts Pushwoosh registration along with geo and beacon
 * tracking. Push broadcasts flow from mReceiver through doOnMessageReceive to the current
 * PushwooshInteface, and rich page events reach the same listener through RichPageListenerImpl.
 * onResume and onPause register and unregister the receivers, and both receiver methods expect
 * BJMGFSdk's activity to be non-null.
 */
package org.zaltador.sdk.korea.plugin.impl.push.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.pushwoosh.BasePushMessageReceiver;
import com.pushwoosh.BaseRegistrationReceiver;
import com.pushwoosh.PushManager;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.PushInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.PushwooshInteface;
import org.zaltador.sdk.korea.plugin.impl.push.PushBase;
import org.zaltador.sdk.korea.utils.LogProxy;

public class PushwooshAdapter extends PushBase implements LifeInteface,
        PushInteface {
    private final String TAG = PushwooshAdapter.class.getSimpleName();
    
    /**
     * Listens on the package-prefixed Pushwoosh registration action set up in registerReceivers;
     * onRegisterActionReceive does nothing with the broadcast.
     */
    BroadcastReceiver mBroadcastReceiver = new BaseRegistrationReceiver() {

        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
        }

    };

    /**
     * Reads the message JSON from the "pw_data_json_string" extra of each push broadcast and hands
     * it to doOnMessageReceive.
     */
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {
            doOnMessageReceive(intent.getExtras().getString(
                    "pw_data_json_string"));
        }
    };

    private PushManager.RichPageListener mRichPageListener;

    /**
     * Set in the constructor through initPush and dereferenced without a check, so it stays
     * non-null unless setPushwooshInteface is given null.
     */
    private PushwooshInteface mPushwooshInteface;

    public PushwooshAdapter(){
        Log.i(TAG,"PushwooshAdapter start");
        // The default listener logs incoming messages and ignores rich page events;
        // setPushwooshInteface can replace it later.
        initPush(new PushwooshInteface() {

            @Override
            public void onRichPageClosed() {
            }

            @Override
            public void onRichPageAction(String actionParams) {
            }

            @Override
            public void onMessageReceive(String message) {
                   Log.i(TAG,"push message is "+message);
            }
        });
    }

    /**
     * The listener and the rich page listener are stored before the activity check, so callbacks
     * still have a target even when setup stops early because the activity is null.
     */
    public void initPush(PushwooshInteface pushInteface) {
        mPushwooshInteface = pushInteface;
        mRichPageListener = new RichPageListenerImpl();
        if (BJMGFSdk.getSDK().getActivity() == null) {
            LogProxy.e(TAG, "activity is null");
            return;
        }
        registerReceivers();
        PushManager pushManager = PushManager.getInstance(BJMGFSdk.getSDK().getActivity());
        pushManager.setRichPageListener(mRichPageListener);
        // If onStartup fails, the failure is only logged, and registration and tracking below
        // still run.
        try {
            pushManager.onStartup(BJMGFSdk.getSDK().getActivity());
        } catch (Exception e) {
            LogProxy.e(TAG,
                    " push notifications are not available or AndroidManifest.xml is not configured properly");
            e.printStackTrace();
        }
        // Register for push!
        pushManager.registerForPushNotifications();

        pushManager.startTrackingGeoPushes();

        pushManager.startTrackingBeaconPushes();
    }

    /**
     * Both actions are prefixed with the app's package name; for a package com.example.game, the
     * message action is com.example.game.action.PUSH_MESSAGE_RECEIVE.
     */
    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter(BJMGFSdk.getSDK()
                .getActivity().getPackageName()
                + ".action.PUSH_MESSAGE_RECEIVE");
        // Passing the package's C2D_MESSAGE permission means Android delivers message broadcasts
        // only from senders that hold that permission.
        BJMGFSdk.getSDK()
                .getActivity()
                .registerReceiver(
                        mReceiver,
                        intentFilter,
                        BJMGFSdk.getSDK().getActivity().getPackageName()
                                + ".permission.C2D_MESSAGE", null);
        // The registration receiver has no sender permission and matches the package name followed
        // by ".com.pushwoosh.REGISTER_BROAD_CAST_ACTION".
        BJMGFSdk.getSDK()
                .getActivity()
                .registerReceiver(
                        mBroadcastReceiver,
                        new IntentFilter(BJMGFSdk.getSDK().getActivity()
                                .getPackageName()
                                + "."
                                + "com.pushwoosh.REGISTER_BROAD_CAST_ACTION"));
    }

    /**
     * Each receiver is unregistered in its own try block, so if the first one throws (for example,
     * because it is not registered), the second is still unregistered.
     */
    public void unregisterReceivers() {
        try {
            BJMGFSdk.getSDK().getActivity().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            LogProxy.e(TAG, "unregister mReceiver error:" + e.getMessage());
            e.printStackTrace();
        }
        try {
            BJMGFSdk.getSDK().getActivity()
                    .unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            LogProxy.e(TAG,
                    "unregister mBroadcastReceiver error:" + e.getMessage());
        }
    }

    public void doOnRegistered(String pushToken) {
        LogProxy.d(TAG, "doOnRegistered=" + pushToken);
    }

    public void doOnRegisteredError(String errorId) {
        LogProxy.e(TAG, "doOnRegisteredError=" + errorId);
    }

    public void doOnUnregistered(String pushToken) {
        LogProxy.d(TAG, "doOnUnregistered=" + pushToken);
    }

    public void doOnUnregisteredError(String errorId) {
        LogProxy.e(TAG, "doOnUnregisteredError=" + errorId);
    }

    public void setPushwooshInteface(PushwooshInteface pushwooshInteface) {
        mPushwooshInteface = pushwooshInteface;
    }

    /**
     * Called by mReceiver; passes the raw JSON string to whatever listener is current at that
     * moment.
     */
    public void doOnMessageReceive(String message) {
        LogProxy.d(TAG, "doOnMessageReceive=" + message);

        mPushwooshInteface.onMessageReceive(message);
    }

    // Removes the first pending push event extra from the activity intent
    private void resetIntentValues() {
        Intent mainAppIntent = BJMGFSdk.getSDK().getActivity().getIntent();

        // Only one extra is removed per call, checked in this order; if an intent carries both
        // REGISTER_EVENT and UNREGISTER_EVENT, one call removes only REGISTER_EVENT.
        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent
                .hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent
                .hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent
                    .removeExtra("UNREGISTER_ERROR_EVENT");
        }

        BJMGFSdk.getSDK().getActivity().setIntent(mainAppIntent);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Paired with onPause, so the receivers are registered only between resume and pause of the
     * host activity.
     */
    @Override
    public void onResume() {
        LogProxy.i(TAG, "PushwooshAdapter : onResume()");
        registerReceivers();
    }

    @Override
    public void onPause() {
        LogProxy.i(TAG, "PushwooshAdapter : onPause()");
        unregisterReceivers();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "PushwooshAdapter : onNewIntent()");
        // Replaces the activity's intent, so later getIntent calls, such as the one in
        // resetIntentValues, see the newest intent.
        BJMGFSdk.getSDK().getActivity().setIntent(intent);
    }

    /**
     * Forwards Pushwoosh rich page events to whatever mPushwooshInteface holds at the time of each
     * call.
     */
    class RichPageListenerImpl implements PushManager.RichPageListener {
        @Override
        public void onRichPageAction(String actionParams) {
            LogProxy.d("Pushwoosh", "Rich page action: " + actionParams);
            mPushwooshInteface.onRichPageAction(actionParams);
        }

        @Override
        public void onRichPageClosed() {
            LogProxy.d("Pushwoosh", "Rich page closed");
            mPushwooshInteface.onRichPageClosed();
        }
    }
}
