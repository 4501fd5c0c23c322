/*
 * Connects the IGAWorks LiveOps popup SDK to this plugin's lifecycle hooks and its popup-notice
 * call. onResume resumes LiveOps on the current SDK activity, and onDestroy destroys any popup.
 * onPause, onStart, onStop and onNewIntent do nothing. showPopupNoti requests popup resources,
 * shows the popup for the activity's package, and registers a listener that reacts to clicks.
 * Every call reads the activity from the BJMGFSdk singleton, so that singleton must already hold
 * an activity.
 */
package org.zaltador.sdk.korea.plugin.impl.liveoperation.adapter;

import android.content.Intent;
import android.util.Log;

import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.liveops.livepopup.LiveOpsDeepLinkEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupEventListener;
import com.igaworks.liveops.livepopup.LiveOpsPopupResourceEventListener;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;
import org.zaltador.sdk.korea.plugin.impl.liveoperation.LiveOperationBase;
import org.zaltador.sdk.korea.utils.LogProxy;

public class LiveOperationAdapter extends LiveOperationBase implements LifeInteface {

    private static final String TAG = LiveOperationAdapter.class.getSimpleName();

    @Override
    public void onDestroy() {
        IgawLiveOps.destroyPopup();
    }

    @Override
    public void onResume() {
        IgawLiveOps.resume(BJMGFSdk.getSDK().getActivity());
    }

    @Override
    public void onPause() {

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

    @Override
    public void showPopupNoti() {
        // This callback only logs whether the resources arrived. showPopUp below runs right after
        // this request returns, not from inside the callback.
        IgawLiveOps.requestPopupResource(BJMGFSdk.getSDK().getActivity(), new LiveOpsPopupResourceEventListener() {
            @Override
            public void onReceiveResource(boolean isReceive) {

                Log.d("liveops", "isReceivePopupResource? :: " + isReceive);
            }
        });
        LogProxy.i(TAG, "LiveOperationAdapter : showPopupNoti()");


        // The popup's deep-link data is only written to the log here and is not passed on to the
        // game.
        IgawLiveOps.showPopUp(BJMGFSdk.getSDK().getActivity(), BJMGFSdk.getSDK().getActivity().getPackageName(), new LiveOpsDeepLinkEventListener() {
            @Override
            public void onReceiveDeeplinkData(String deepLinkData) {
                Log.d("liveops", "LiveOpsPopUp DeepLinkData :::: " + deepLinkData);
            }
        });

        // The listener is registered after the popup is shown. Cancel destroys the popup, and a
        // click on the popup calls showPopUp again with the same package and logging listener.
        IgawLiveOps.setLiveOpsPopupEventListener(new LiveOpsPopupEventListener() {

            @Override
            public void onCancelPopupBtnClick() {
                IgawLiveOps.destroyPopup();
            }

            @Override
            public void onPopupClick() {
                IgawLiveOps.showPopUp(BJMGFSdk.getSDK().getActivity(), BJMGFSdk.getSDK().getActivity().getPackageName(), new LiveOpsDeepLinkEventListener() {
                    @Override
                    public void onReceiveDeeplinkData(String deepLinkData) {
                        Log.d("liveops", "LiveOpsPopUp DeepLinkData :::: " + deepLinkData);
                    }
                });
            }
        });
    }

}
