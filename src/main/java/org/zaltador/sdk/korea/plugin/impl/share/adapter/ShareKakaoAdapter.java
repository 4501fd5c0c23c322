/*
 * Shares text, a link and an image through KakaoStory from the SDK activity. share maps its
 * arguments into sendPostingLink with an empty title. sendPostingLink builds the link metadata,
 * then either shows a toast when KakaoStory cannot be opened or passes the link, package name, SDK
 * version and app label to KakaoStoryLink.
 */
package org.zaltador.sdk.korea.plugin.impl.share.adapter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.Hashtable;
import java.util.Map;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMSdkTools;
import org.zaltador.sdk.korea.plugin.base.inteface.ShareInteface;
import org.zaltador.sdk.korea.plugin.impl.share.ShareBase;
import org.zaltador.sdk.korea.utils.kakao.KakaoStoryLink;

public class ShareKakaoAdapter extends ShareBase implements ShareInteface{
    
    private final String TAG = ShareKakaoAdapter.class.getSimpleName();

    @Override
    public void share(String strText, String strImageFullPath,
            String strURL) {
        // The URL becomes the posted content, the text becomes the description, and the single
        // image path is wrapped in a one-element array.
        sendPostingLink("", strURL, strText, new String[]{strImageFullPath});
    }

    private void sendPostingLink(String title, String contentWithUrl, String desc, String[] picUrl){
 
        // The "imageurl" entry holds the String array itself, and because Hashtable rejects null
        // values, the shared text passed as desc must be non-null.
        Map<String, Object> urlInfoAndroid = new Hashtable<String, Object>(1);
        urlInfoAndroid.put("title", title);
        urlInfoAndroid.put("desc", desc);
        urlInfoAndroid.put("imageurl", picUrl);
        urlInfoAndroid.put("type", "article");
 
        KakaoStoryLink storylink = KakaoStoryLink.getLink(BJMGFSdk.getSDK().getActivity());
 
        // When isAvailableIntent reports that KakaoStory cannot be launched, the user sees a short
        // toast and nothing is shared.
        if(!storylink.isAvailableIntent()){
            Toast.makeText(BJMGFSdk.getSDK().getActivity(), "Not installed KakaoStory.", Toast.LENGTH_SHORT).show();
            return;
        }else {
            storylink.openKakaoLink(BJMGFSdk.getSDK().getActivity(),
                    contentWithUrl,
                    BJMGFSdk.getSDK().getActivity().getPackageName(),
                    BJMGFSdk.getSDK().getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_VERSION),
                    getApplicationName(),
                    "UTF-8",
                    urlInfoAndroid);
        }
    }
 
    /**
     * Looks up the display label of the activity's own package; a NameNotFoundException is
     * swallowed, which leaves applicationInfo null when getApplicationLabel is called.
     */
    private String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = BJMGFSdk.getSDK().getActivity().getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(BJMGFSdk.getSDK().getActivity().getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }
}
