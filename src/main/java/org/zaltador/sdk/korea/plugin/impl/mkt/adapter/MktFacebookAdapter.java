/*
 * Marketing adapter for Facebook app events. The constructor initializes the Facebook SDK with the
 * application context. onResume activates app-event logging for the SDK activity, and onPause
 * deactivates it. onDestroy, onStart, onStop and onNewIntent do nothing.
 */
package org.zaltador.sdk.korea.plugin.impl.mkt.adapter;

import android.content.Intent;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;
import org.zaltador.sdk.korea.plugin.impl.mkt.MktBase;
import org.zaltador.sdk.korea.utils.LogProxy;

public class MktFacebookAdapter extends MktBase implements LifeInteface {

    private static final String TAG = MktFacebookAdapter.class.getSimpleName();
    /**
     * The singleton is captured when the field is initialized, before the constructor body runs.
     * The constructor reads its activity, so the SDK must already hold one.
     */
    private BJMGFSdk mBjmgfSdk = BJMGFSdk.getSDK();

    public MktFacebookAdapter() {

        FacebookSdk.sdkInitialize(mBjmgfSdk.getActivity().getApplicationContext());

        LogProxy.i("MktFacebookAdapter", "mktInitMktFacebookAdapter");
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
        AppEventsLogger.activateApp(mBjmgfSdk.getActivity());
    }

    @Override
    public void onPause() {
        AppEventsLogger.deactivateApp(mBjmgfSdk.getActivity());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
