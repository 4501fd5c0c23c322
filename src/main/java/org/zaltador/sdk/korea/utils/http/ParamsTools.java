/*
 * Builds the parameter maps sent with requests. The base map gets a millisecond timestamp, an MD5
 * sign, and the version, app and platform ids. The device and token variants start from a fresh
 * base map and add fields to it. Each call returns a new HashMap, so a caller can add to it
 * without affecting other requests.
 */
package org.zaltador.sdk.korea.utils.http;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.app.BJMSdkTools;
import org.zaltador.sdk.korea.utils.DeviceUtil;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.SpUtil;
import org.zaltador.sdk.korea.utils.StringUtil;

public class ParamsTools {
    /**
     * volatile is required for the double-checked locking in Params(), so another thread never
     * sees an instance that is only partly built.
     */
    private static volatile ParamsTools paramsTools;
    /**
     * Read once, when the singleton is constructed.
     */
    private BJMGFSdk mBjmgfSdk = BJMGFSdk.getSDK();

    public static ParamsTools Params() {
        if (paramsTools == null) {
            synchronized (ParamsTools.class) {
                if (paramsTools == null) {
                    paramsTools = new ParamsTools();
                }
            }
        }
        return paramsTools;
    }


    public Map<String, String> getBaseParamsMap(Context mContext) {
        Map<String, String> params = new HashMap<String, String>();
        // An empty uuid means no uuid entry is added and the sign string leaves it out.
        String uuidStr = SpUtil.getStringValue(mContext, "uuid", "");
        // The same timestamp is sent as vtime and placed inside the signed string, so the receiver
        // can rebuild the sign from the request.
        String timeStr = String.valueOf(System.currentTimeMillis());

        params.put("vtime", timeStr);

        String md5Str = "";
        if (!"".equals(uuidStr)) {
            params.put("uuid", uuidStr);
            // The order is uuid, app id, time, app key, consumer key. With uuid "u1", app id "A",
            // time "T", key "K" and consumer "C", the MD5 input is "u1ATKC".
            md5Str = (params.get("uuid")) + mBjmgfSdk.getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_ID)
                    + timeStr
                    + mBjmgfSdk.getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_KEY)
                    + mBjmgfSdk.getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_CONSUMER_KEY);
        } else {
            md5Str = mBjmgfSdk.getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_ID)
                    + timeStr
                    + mBjmgfSdk.getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_KEY)
                    + mBjmgfSdk.getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_CONSUMER_KEY);
        }

        // The sign covers only the fields concatenated above. The version and platform id added
        // after it are not part of it.
        String sign = StringUtil.strToMd5(md5Str);
        LogProxy.i("ParamsTools", "getInitSDKParamsMap : " + sign);
        params.put("sign", sign);
        params.put("version", mBjmgfSdk.getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_VERSION));
        params.put("appid", mBjmgfSdk.getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_APP_ID));
        params.put("platformid", mBjmgfSdk.getSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_PLATFORM_ID));

        return params;
    }

    /**
     * 获取带有设备参数的请求；
     */
    public Map<String, String> getParamsWithDiviceMap(Context mContext) {
        Map<String, String> params = getBaseParamsMap(mContext);
        // Adds the device id and Build.MODEL on top of the signed base fields.
        params.put("device", DeviceUtil.getDeviceIMEI(mContext));
        params.put("model", Build.MODEL);

        return params;
    }

    /**
     * 获取携带有Token的参数。
     */
    public Map<String, String> getParamsWithToken(Context mContext) {
        Map<String, String> params = getBaseParamsMap(mContext);
        // The token falls back to an empty string when none is stored. The sid comes from the
        // current account passport.
        params.put("token", SpUtil.getStringValue(mContext, "token", ""));
        params.put("device", DeviceUtil.getDeviceIMEI(mContext));
        params.put("model", Build.MODEL);
        params.put("sid", BJMAccountManager.getManager().getAccountPassPort().getSid());

        return params;
    }

}
