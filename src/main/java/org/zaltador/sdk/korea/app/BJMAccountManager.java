/*
 * Keeps one process-wide account state and drives SDK start-up through a chain of asynchronous
 * HTTP calls. init stores the base information, clears the host, and then tries each
 * client-configuration address in turn through downloadClientConf until readHost finds a host;
 * initHost then confirms that host with init.do. A round counter ties every callback to the init
 * call that started it, so only the latest call reports its outcome. Later requests such as guest
 * login and bindings go through HttpUtils, and role values are read from the game on demand.
 */
package org.zaltador.sdk.korea.app;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.entity.AccountPassPort;
import org.zaltador.sdk.korea.app.entity.RoleInfoBean;
import org.zaltador.sdk.korea.plugin.base.inteface.BaseCallBackInteface;
import org.zaltador.sdk.korea.plugin.impl.account.LoginCallback;
import org.zaltador.sdk.korea.plugin.impl.binding.BindingCallback;
import org.zaltador.sdk.korea.support.http.callback.BaseHttpCallbackListener;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.http.BaseApi;
import org.zaltador.sdk.korea.utils.http.HttpRequestCode;
import org.zaltador.sdk.korea.utils.http.HttpUtils;

/**
 * The SDK's account state: base information, init (client configuration, then init.do), the
 * passport, the role and the calls on the account as a whole (guest login, bindings).
 */
public class BJMAccountManager {

    private static final String TAG = BJMAccountManager.class.getSimpleName();

    /**
     * Application meta-data that replaces BaseApi.BSAE_SDK_DOMAIN: the same form, one or more
     * ';'-separated addresses of the client configuration, each with one %s for the SDK alias.
     */
    public static final String META_SDK_DOMAIN = "bjm.sdk.domain";

    /**
     * Key of the SDK host in the client configuration, a JSON object such as
     * {"host":"https://sdk.example"}.
     */
    public static final String CONF_HOST = "host";

    private static BJMAccountManager sManager;

    /**
     * True only after init.do has accepted the host of the current round; it is volatile, so
     * getInitStatus on any thread sees the latest write.
     */
    private volatile boolean mInitStatus = false;
    private boolean mLoginStatus = false;
    /**
     * Counts init calls. Each call captures its own value, and a callback whose captured round is
     * no longer the latest stays silent: after two init calls, round 1's init.do answer finds 1 !=
     * 2 and is dropped.
     */
    private int mInitRound = 0;

    private String mChannel;
    private String mGoodsInfo;

    /**
     * Starts as an empty passport, and setAccountPassPort swaps null for a fresh object, so
     * getAccountPassPort never returns null.
     */
    private AccountPassPort mAccountPassPort = new AccountPassPort();
    private RoleInfoBean mRoleInfoBean = new RoleInfoBean();

    /**
     * Lazy singleton: the second null check inside the class lock keeps two threads that both saw
     * null from each building a manager.
     */
    public static BJMAccountManager getManager() {
        if (sManager == null) {
            synchronized (BJMAccountManager.class) {
                if (sManager == null) {
                    sManager = new BJMAccountManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Keeps the base information at once, then looks for the SDK host: each address of the
     * client configuration in turn, until one gives a host, and init.do on that host. The
     * callback hears OnSuccess once init.do has accepted the host, OnFailed otherwise.
     */
    public void init(String gameId, String gameKey, String bjmId, String consumerKey, String channel,
                     final BaseCallBackInteface callBack) {
        // Stored before any network step, so getSdkBaseInfo answers with these values even if the
        // host search later fails.
        getBJMSdkTools().setBaseInfo(gameId, gameKey, bjmId, consumerKey);
        mChannel = channel;
        // Reset for the whole search, so getInitStatus reads false until this round's init.do
        // accepts a host, even if an earlier init had succeeded.
        mInitStatus = false;
        // initSDK stores the host only on code 0, so an earlier init's host must not read as acceptance.
        getBJMSdkTools().setHostUrl(null);
        // A prefix increment, so the first call uses round 1; every later callback compares this
        // captured value with mInitRound.
        final int round = ++mInitRound;

        List<String> domains = new ArrayList<String>();
        // Entries are trimmed and blank ones dropped: "a/%s; ;b/%s " yields ["a/%s", "b/%s"]. If
        // every entry is blank, the list is empty and downloadClientConf fails the round at once.
        for (String domain : getDomainSetting().split(";")) {
            if (!TextUtils.isEmpty(domain.trim())) {
                domains.add(domain.trim());
            }
        }
        downloadClientConf(domains, 0, round, callBack);
    }

    /**
     * A value stored under the key as another type reads as null through getString and so falls
     * back as well; a missing package info is logged and also falls back.
     */
    private String getDomainSetting() {
        Activity activity = BJMGFSdk.getSDK().getActivity();
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && !TextUtils.isEmpty(metaData.getString(META_SDK_DOMAIN))) {
                return metaData.getString(META_SDK_DOMAIN);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogProxy.e(TAG, "getDomainSetting : " + e.getMessage());
        }
        return BaseApi.BSAE_SDK_DOMAIN;
    }

    /**
     * Tries domains[index]. On an error, or an answer without a host, it recurses with index + 1,
     * and once past the last address it fails the round. It returns at once, and each next step
     * runs from the HTTP callback.
     */
    private void downloadClientConf(final List<String> domains, final int index, final int round,
                                    final BaseCallBackInteface callBack) {
        if (index >= domains.size()) {
            LogProxy.e(TAG, "init : no client configuration gave a host");
            failInit(round, callBack);
            return;
        }
        LogProxy.i(TAG, "init : client configuration " + domains.get(index));
        HttpUtils.initDomain(BJMGFSdk.getSDK().getActivity(), domains.get(index), HttpRequestCode.REQUEST_SDK_DOMAIN,
                new BaseHttpCallbackListener<String>() {
                    // One listener serves one request. The flag lets only the first onSuccess or
                    // onError move the search on, so a repeated callback cannot start two parallel
                    // searches or skip an address.
                    private boolean answered = false;

                    @Override
                    public void onSuccess(String conf, int requesCode) {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        String host = readHost(conf);
                        if (TextUtils.isEmpty(host)) {
                            downloadClientConf(domains, index + 1, round, callBack);
                        } else {
                            // The first host found ends the search; the remaining addresses are
                            // not contacted, even if init.do then refuses this host.
                            initHost(host, round, callBack);
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int requesCode) {
                        if (answered) {
                            return;
                        }
                        answered = true;
                        LogProxy.e(TAG, "init : " + domains.get(index) + " : " + errorMsg);
                        downloadClientConf(domains, index + 1, round, callBack);
                    }
                });
    }

    private String readHost(String conf) {
        try {
            JSONObject json = JSON.parseObject(conf);
            String host = json == null ? null : json.getString(CONF_HOST);
            if (host != null) {
                host = host.trim();
                while (host.endsWith("/")) {
                    host = host.substring(0, host.length() - 1);
                }
            }
            return host;
        } catch (Exception e) {
            LogProxy.e(TAG, "init : unreadable client configuration : " + e.getMessage());
            return null;
        }
    }

    /**
     * Success is judged by whether initSDK stored this very host, not by the callback alone; the
     * else branch treats an onSuccess without that stored host as a refusal.
     */
    private void initHost(final String host, final int round, final BaseCallBackInteface callBack) {
        HttpUtils.initSDK(BJMGFSdk.getSDK().getActivity(), host, HttpRequestCode.REQUEST_ACCOUNT_INIT,
                new BaseHttpCallbackListener<String>() {
                    @Override
                    public void onSuccess(String msg, int requesCode) {
                        // An answer for a superseded round is dropped, so it neither sets
                        // mInitStatus nor calls the old callback.
                        if (round != mInitRound) {
                            return;
                        }
                        // initSDK takes the host before it reports code 0 here.
                        if (host.equals(getBJMSdkTools().getHostUrl())) {
                            mInitStatus = true;
                            if (callBack != null) {
                                callBack.OnSuccess();
                            }
                        } else {
                            LogProxy.e(TAG, "init : init.do refused : " + msg);
                            failInit(round, callBack);
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int requesCode) {
                        LogProxy.e(TAG, "init : init.do : " + errorMsg);
                        failInit(round, callBack);
                    }
                });
    }

    /**
     * Reports failure only for the latest round and only when a callback was given, so a null
     * callback makes init fire-and-forget.
     */
    private void failInit(int round, BaseCallBackInteface callBack) {
        if (round == mInitRound && callBack != null) {
            callBack.OnFailed();
        }
    }

    public boolean getInitStatus() {
        return mInitStatus;
    }

    /**
     * Guest login; the callback gets the passport's pp and token.
     */
    public void tryLogin(final LoginCallback callback) {
        // The pp is read from whatever passport is held when the answer arrives; the token is the
        // value HttpUtils passes to onSuccess.
        HttpUtils.tryLogin(BJMGFSdk.getSDK().getActivity(), HttpRequestCode.REQUEST_TRY_LOGIN,
                new BaseHttpCallbackListener<String>() {
                    @Override
                    public void onSuccess(String token, int requesCode) {
                        if (callback != null) {
                            callback.onLoginSuccess(getAccountPassPort().getPp(), token);
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int requesCode) {
                        LogProxy.e(TAG, "tryLogin : " + errorMsg);
                        if (callback != null) {
                            callback.onLoginFail();
                        }
                    }
                });
    }

    /**
     * The callback must be non-null, since both branches call it without a check, unlike in
     * tryLogin.
     */
    public void clearAllBinding(final BindingCallback callback) {
        HttpUtils.accountUnbindAll(BJMGFSdk.getSDK().getActivity(), HttpRequestCode.REQUEST_CLEAR_ALL_BINDING,
                new BaseHttpCallbackListener<String>() {
                    @Override
                    public void onSuccess(String result, int requesCode) {
                        callback.onCleanAllBindingSuccess(result);
                    }

                    @Override
                    public void onError(String errorMsg, int requesCode) {
                        callback.onCleanAllBindingFailed(errorMsg);
                    }
                });
    }

    /**
     * Asks the server for the account's bindings and hands them (bindingInfo) to showBinding.
     */
    public void showAccountBind(final BindingCallback callback) {
        // The callback hears only success; an error is just logged.
        HttpUtils.showAccountBind(BJMGFSdk.getSDK().getActivity(), HttpRequestCode.REQUEST_SHOW_BIND,
                new BaseHttpCallbackListener<String>() {
                    @Override
                    public void onSuccess(String bindingInfo, int requesCode) {
                        callback.showBinding(bindingInfo);
                    }

                    @Override
                    public void onError(String errorMsg, int requesCode) {
                        LogProxy.e(TAG, "showAccountBind : " + errorMsg);
                    }
                });
    }

    public AccountPassPort getAccountPassPort() {
        return mAccountPassPort;
    }

    public void setAccountPassPort(AccountPassPort accountPassPort) {
        mAccountPassPort = accountPassPort == null ? new AccountPassPort() : accountPassPort;
    }

    public RoleInfoBean getmRoleInfoBean() {
        return mRoleInfoBean;
    }

    public void setmRoleInfoBean(RoleInfoBean roleInfoBean) {
        mRoleInfoBean = roleInfoBean == null ? new RoleInfoBean() : roleInfoBean;
    }

    public void setLoginStatus(boolean loginStatus) {
        mLoginStatus = loginStatus;
    }

    public String getGoodsInfo() {
        return mGoodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        mGoodsInfo = goodsInfo;
    }

    /**
     * The SDK's own tools, looked up on each call: BJMGFSdk creates this manager while it is
     * itself being built.
     */
    public BJMSdkTools getBJMSdkTools() {
        return BJMGFSdk.getSDK().getSdkTools();
    }

    /**
     * The market channel given to init.
     */
    public String getGameMarket() {
        return mChannel == null ? "" : mChannel;
    }

    /**
     * The installed app's version name.
     */
    public String getAppVersion() {
        // Any failure, a null activity included, is caught and gives ""; a package with no
        // versionName also gives "".
        Activity activity = BJMGFSdk.getSDK().getActivity();
        try {
            String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            LogProxy.e(TAG, "getAppVersion : " + e.getMessage());
            return "";
        }
    }

    /**
     * The game's version as given to init.
     */
    public String getGameVersion() {
        return getBJMSdkTools().getSdkBaseInfo(BJMSdkTools.INFO_VERSION);
    }

    public String getGameUserLevel() {
        // Returns "" when BJMGFSdk holds no SdkTimelyInteface; getVIPLevel and getTotalPay follow
        // the same rule.
        SdkTimelyInteface timely = BJMGFSdk.getSDK().getSdkTimelyInteface();
        return timely == null ? "" : timely.getRoleLevel();
    }

    public String getVIPLevel() {
        SdkTimelyInteface timely = BJMGFSdk.getSDK().getSdkTimelyInteface();
        return timely == null ? "" : timely.getRoleVIP();
    }

    public String getTotalPay() {
        SdkTimelyInteface timely = BJMGFSdk.getSDK().getSdkTimelyInteface();
        return timely == null ? "" : timely.getTotalPay();
    }

}
