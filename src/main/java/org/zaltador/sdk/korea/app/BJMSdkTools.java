/*
 * Stores the base information in a SparseArray keyed by the INFO_ numbers, along with the current
 * SDK host. BJMAccountManager writes both: setBaseInfo is package-private, so only its package can
 * fill the array, and the host is cleared at the start of every init.
 */
package org.zaltador.sdk.korea.app;

import android.util.SparseArray;

/**
 * The SDK's base information, as given to BJMAccountManager.init, and the host the SDK's requests
 * go to once init.do has accepted it.
 */
public class BJMSdkTools {

    public static final int INFO_APP_ID = 101;
    public static final int INFO_APP_KEY = 102;
    public static final int INFO_PLATFORM_ID = 103;
    public static final int INFO_VERSION = 104;
    public static final int INFO_CONSUMER_KEY = 106;

    private final SparseArray<String> mBaseInfo = new SparseArray<String>();

    /**
     * Null before init.do has accepted a host and again during each new init.
     */
    private String mHostUrl;

    /**
     * Each call overwrites every key, so a second init replaces all the values.
     */
    void setBaseInfo(String gameId, String gameKey, String bjmId, String consumerKey) {
        mBaseInfo.put(INFO_APP_ID, gameId);
        mBaseInfo.put(INFO_APP_KEY, gameKey);
        mBaseInfo.put(INFO_PLATFORM_ID, bjmId);
        mBaseInfo.put(INFO_VERSION, consumerKey);
        mBaseInfo.put(INFO_CONSUMER_KEY, consumerKey);
    }

    /**
     * One piece of the base information: 101 app id, 102 app key, 103 platform id, 104 version,
     * 106 consumer key (the last part of a request's sign). "" for an unknown number or before init.
     */
    public String getSdkBaseInfo(int key) {
        String value = mBaseInfo.get(key);
        return value == null ? "" : value;
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.mHostUrl = hostUrl;
    }

}
