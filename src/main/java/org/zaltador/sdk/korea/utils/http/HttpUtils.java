/*
 * Static wrappers for the SDK's server calls. Each method other than initDomain builds a parameter
 * map, POSTs it through the shared HttpUtility instance and reports back through a
 * BaseHttpCallbackListener, tagging each success or error with the request code the caller passed
 * in. Most replies are parsed as a BackResultBean, whose code picks onSuccess, onError or, on a
 * token timeout, an SDK logout; the order, payment-callback and pending-order helpers pass the raw
 * body through unparsed. initSDK stores the host that the account, bind and payment calls read
 * back through getHostUrl, and the login calls keep the returned passport in BJMAccountManager,
 * most of them also saving its token in SpUtil under "token", which appGameLogin reads. When
 * setting up a request throws inside its try block, the progress dialog is dismissed, the stack
 * trace is printed and the listener is not called.
 */
package org.zaltador.sdk.korea.utils.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.app.entity.AccountPassPort;
import org.zaltador.sdk.korea.app.entity.BackResultBean;
import com.alibaba.fastjson.JSON;
import org.zaltador.sdk.korea.support.http.HttpUtility;
import org.zaltador.sdk.korea.support.http.callback.BaseHttpCallbackListener;
import org.zaltador.sdk.korea.support.http.callback.FileCallback;
import org.zaltador.sdk.korea.support.http.callback.StringCallback;
import org.zaltador.sdk.korea.support.http.config.HttpMethod;
import org.zaltador.sdk.korea.utils.DeviceUtil;
import org.zaltador.sdk.korea.utils.DialogUtil;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.SpUtil;
import org.zaltador.sdk.korea.utils.StringUtil;

/**
 * Holds no state apart from TAG; every method returns void, so results reach the caller only
 * through the listener, matched up by the request code.
 */
public class HttpUtils {

    /**
     * Log tag shared by the Log and LogProxy calls in this class.
     */
    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * Downloads a configuration file and delivers its text to onSuccess. The domain argument is a
     * format pattern whose first %s receives the SDK alias: with pattern "%s/conf" and alias "abc"
     * the request goes to "abc/conf". The file is saved in the app's files directory under the
     * name "clientConf", and the callback then reads that saved file back.
     */
    public static void initDomain(final Context mActivity, String domain, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        try {
            String url = String.format(domain, BJMGFSdk.getSDK().getAlias());
            HttpUtility.getInstance().executeDownloadFile(url, new FileCallback(mActivity.getFilesDir().toString(), "clientConf") {
                // Download progress is ignored; nothing is shown to the user while the file
                // arrives.
                @Override
                public void inProgress(float progress) {

                }

                @Override
                public void onError(Call call, Exception e) {
                    // A failed download is passed on as the exception message together with the
                    // caller's request code.
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(File response) {
                    // The text is built up line by line and a "\n" is appended after every line,
                    // so a file holding "a" then "b" yields "a\nb\n" even if it lacks a final
                    // newline; an empty file yields "".
                    String result = "";
                    // try-with-resources closes the file stream when reading ends, on the success
                    // path and on both failure paths alike.
                    try (InputStream instream = new FileInputStream(response)) {
                        if (instream != null) {
                            InputStreamReader inputreader = new InputStreamReader(instream);
                            BufferedReader buffreader = new BufferedReader(inputreader);
                            String line = "";

                            while ((line = buffreader.readLine()) != null) {
                                result += line + "\n";
                            }
                        }

                    } catch (FileNotFoundException e1) {
                        // If the saved file cannot be opened, the listener gets onError and the
                        // return keeps onSuccess from also firing for the same request.
                        Log.d(TAG, "The File doesn't not exist.");
                        callbackListener.onError(e1.getMessage(), requesCode);
                        return;
                    } catch (IOException e) {
                        // A read error is handled the same way: logged, reported through onError,
                        // and the method returns before the success call below.
                        Log.d(TAG, e.getMessage());
                        callbackListener.onError(e.getMessage(), requesCode);
                        return;
                    }
                    // The whole configuration text is logged before it is handed to the listener.
                    LogProxy.e(TAG, result);

                    callbackListener.onSuccess(result, requesCode);
                }
            });
        } catch (Exception e) {
            // A failure while starting the download (for example a pattern that String.format
            // rejects) is not reported to the listener; only the progress dialog is closed and the
            // trace printed.
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Posts the base parameter map to the init endpoint under the given host. On a success code it
     * records that host as the SDK host URL, which the account, bind and payment calls below read
     * back through getHostUrl, and it may also store a uuid. Building the parameter map happens
     * before the try block, so an exception there reaches the caller instead of the catch below.
     */
    public static void initSDK(final Context mcontext, final String host, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getBaseParamsMap(mcontext);

        LogProxy.i(TAG, "initSDK : " + host + "/gf/app/sdk/init.do");
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, host + "/gf/app/sdk/init.do", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    // Every reply is first parsed into a BackResultBean; only its code decides
                    // which listener method runs.
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        // The host is stored before the listener runs, so a listener that goes
                        // straight on to another request already sees the new host.
                        BJMGFSdk.getSDK().getSdkTools().setHostUrl(host);
                        // The test is a plain substring search on the raw obj text, not a key
                        // lookup: obj {"uuid":"x1"} takes this branch, and so does any obj text
                        // that merely contains the word.
                        if (backResultBean.getObj().indexOf("uuid") > -1) {
                            if (!TextUtils.isEmpty(response)) {
                                // The obj text is parsed again as a generic map and the uuid value
                                // is turned into a string with toString, so a numeric uuid 123 is
                                // stored as "123" under the preference key "uuid".
                                Map<String, Object> objMap = JSON.parseObject(backResultBean.getObj(), Map.class);
                                SpUtil.setStringValue(BJMGFSdk.getSDK().getActivity(), "uuid", objMap.get("uuid").toString());
                                // On success the listener receives the server's message, not the
                                // uuid; callers that need the uuid read it from the preferences.
                                callbackListener.onSuccess(backResultBean.getMsg(), requesCode);
                            }
                        } else {
                            callbackListener.onSuccess(backResultBean.getMsg(), requesCode);
                        }
                    } else {
                        // Any code other than the success code ends the call with the server's
                        // message as the error text.
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Posts the base parameters plus a "trykey" entry to the trylogin endpoint on the stored host.
     * On success it stores the passport, saves the token, marks the account as logged in and hands
     * the token to the listener.
     */
    public static void tryLogin(Context mcontext, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getBaseParamsMap(mcontext);
        // The value the base map holds under "uuid" is copied into "trykey", so the same value
        // travels under both names.
        params.put("trykey", params.get("uuid"));

        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pp/sdk/trylogin.do", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        // The obj field is parsed a second time as an AccountPassPort; the
                        // manager, the preferences and the listener all use this one instance.
                        AccountPassPort accountPassPort = JSON.parseObject(backResultBean.getObj(), AccountPassPort.class);
                        BJMAccountManager.getManager().setAccountPassPort(accountPassPort);
                        // The token is saved under "token", the same key appGameLogin later reads
                        // to fill its pWord field.
                        SpUtil.setStringValue(BJMGFSdk.getSDK().getActivity(), "token", accountPassPort.getToken());
                        // Of the login calls in this class, only this one sets the manager's login
                        // status to true.
                        BJMAccountManager.getManager().setLoginStatus(true);
                        callbackListener.onSuccess(accountPassPort.getToken(), requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }

    }

    /**
     * Sends the base parameters plus the given value under "adid" to the fgtlogin endpoint. On
     * success it stores the passport and token like tryLogin but leaves the login status
     * untouched, and the listener receives the token string.
     */
    public static void fgtLogin(Context mcontext, String aid, final int requesCode, final BaseHttpCallbackListener<String> callbackListener) {
        Map<String, String> params = ParamsTools.Params().getBaseParamsMap(mcontext);
        params.put("adid", aid);
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pp/sdk/fgtlogin.do", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        AccountPassPort passPort = JSON.parseObject(backResultBean.getObj(), AccountPassPort.class);
                        BJMAccountManager.getManager().setAccountPassPort(passPort);
                        SpUtil.setStringValue(BJMGFSdk.getSDK().getActivity(), "token", passPort.getToken());
                        callbackListener.onSuccess(passPort.getToken(), requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Posts the token-bearing parameter map to the logout endpoint and passes the obj field on as
     * the success value. It clears neither the passport held in BJMAccountManager nor the token
     * stored under "token".
     */
    public static void accountLogout(Context mcontext, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mcontext);
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pp/sdk/logout.do", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        callbackListener.onSuccess(backResultBean.getObj(), requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Sends client_id and id_token with the base parameters to the googlelogin endpoint. A success
     * stores the passport and token and returns the token. On failure, a set of known codes is
     * mapped to fixed Korean messages, and the server's own message is used for any other code.
     */
    public static void accountGoogleLogin(Context mcontext, String client_id, String id_token, final String adid, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getBaseParamsMap(mcontext);
        params.put("client_id", client_id);
        params.put("id_token", id_token);
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pp/sdk/googlelogin.do", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        // Same success path as fgtLogin: the manager gets the passport, the
                        // preferences get the token, and the listener gets the token.
                        AccountPassPort passPort = JSON.parseObject(backResultBean.getObj(), AccountPassPort.class);
                        BJMAccountManager.getManager().setAccountPassPort(passPort);
                        SpUtil.setStringValue(BJMGFSdk.getSDK().getActivity(), "token", passPort.getToken());
                        callbackListener.onSuccess(passPort.getToken(), requesCode);
                    } else {
                        String errorStr = null;
                        // Each branch compares the code with one HttpRequestCode constant and
                        // replaces the server text with a fixed message; the chain is checked top
                        // to bottom and the first match wins.
                        if (backResultBean.getCode() == HttpRequestCode.CODE_FGT_ERROR_100) {
                            errorStr = "가  전송되지  않음";
                            callbackListener.onError(errorStr, requesCode);
                        } else if (backResultBean.getCode() == HttpRequestCode.CODE_FGT_ERROR_101) {
                            errorStr = "MOBI 에서  발급하지  않은  API Key";
                            callbackListener.onError(errorStr, requesCode);
                        } else if (backResultBean.getCode() == HttpRequestCode.CODE_FGT_ERROR_200) {
                            errorStr = "adid 가  전송되지  않음";
                            callbackListener.onError(errorStr, requesCode);
                        } else if (backResultBean.getCode() == HttpRequestCode.CODE_FGT_ERROR_201) {
                            errorStr = "존재하지  않는  테스터";
                            callbackListener.onError(errorStr, requesCode);
                        } else if (backResultBean.getCode() == HttpRequestCode.CODE_FGT_ERROR_202) {
                            errorStr = "선출되지  않은  테스터";
                            callbackListener.onError(errorStr, requesCode);
                        } else if (backResultBean.getCode() == HttpRequestCode.CODE_FGT_ERROR_300) {
                            errorStr = "테스트  진행  기간이  지났음";
                            callbackListener.onError(errorStr, requesCode);
                        } else if (backResultBean.getCode() == HttpRequestCode.CODE_FGT_ERROR_999) {
                            errorStr = "미션  완료  처리  중  에러  발생  (MOBI 에문의바랍니다.)";
                            callbackListener.onError(errorStr, requesCode);
                        } else
                            callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
            // This method also logs the exception message, which the other catch blocks do not.
            LogProxy.e(TAG, e.getMessage());
        }
    }

    /**
     * Unlike the other login calls, this starts from the device parameter map and adds a platform
     * id, sent as its decimal string form, together with the access token and its type.
     */
    public static void accountNaverLogin(Context mcontext, String access_token, String token_type, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getParamsWithDiviceMap(mcontext);
        params.put("platformid", String.valueOf(HttpRequestCode.PLATFORM_ID_NAVER));
        params.put("access_token", access_token);
        params.put("token_type", token_type);
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pp/sdk/naverlogin.do", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        // The passport is stored but, unlike the other logins, the token is not
                        // saved to the preferences, and the listener gets the server message
                        // instead of the token.
                        AccountPassPort passPort = JSON.parseObject(backResultBean.getObj(), AccountPassPort.class);
                        BJMAccountManager.getManager().setAccountPassPort(passPort);
                        callbackListener.onSuccess(backResultBean.getMsg(), requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Asks the bindset endpoint for the current binding state using the token parameters and
     * returns the obj field on success.
     */
    public static void showAccountBind(Context mcontext, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mcontext);
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pp/sdk/bindset.do", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    // The token-timeout code is checked before success. It logs the SDK out and
                    // raises OnLogOut on the game's callback interface, and the listener gets
                    // neither onSuccess nor onError for this request code.
                    if (backResultBean.getCode() == HttpRequestCode.CODE_TOKEN_TIMEOUT) {
                        BJMGFSdk.getSDK().logout();
                        BJMGFSdk.getSDK().getBaseCallBackInteface().OnLogOut();
                    } else if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        callbackListener.onSuccess(backResultBean.getObj(), requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Binds a third-party account; otype is put into the URL path, so otype "x" posts to
     * "/gf/pp/sdk/x/bind.do". The access token and its type go in the body alongside the session
     * token parameters.
     */
    public static void accountBind(Context mcontext, String otype, String access_token, String token_type, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mcontext);
        params.put("access_token", access_token);
        params.put("token_type", token_type);
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + String.format("/gf/pp/sdk/%s/bind.do", otype), params, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_TOKEN_TIMEOUT) {
                        BJMGFSdk.getSDK().logout();
                        BJMGFSdk.getSDK().getBaseCallBackInteface().OnLogOut();
                    } else if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        // Both the success code and CODE_BACK_REPLACE hand the full raw response
                        // to onSuccess, so the listener must parse the code again to tell a plain
                        // bind from a replace case.
                        callbackListener.onSuccess(response, requesCode);
                    } else if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_REPLACE) {
                        callbackListener.onSuccess(response, requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }

            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Posts the target uid to the replacebind endpoint; the same timeout-then-success order
     * applies, and on success the raw response string, not just obj, goes to the listener.
     */
    public static void replaceBind(Context mcontext, String uid, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mcontext);
        params.put("uid", uid);
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pp/sdk/replacebind.do", params, new StringCallback() {

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_TOKEN_TIMEOUT) {
                        BJMGFSdk.getSDK().logout();
                        BJMGFSdk.getSDK().getBaseCallBackInteface().OnLogOut();
                    } else if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        callbackListener.onSuccess(response, requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }

            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Unlike accountBind, the account type travels here as an "otype" body parameter and the path
     * is fixed.
     */
    public static void accountUnbind(Context mcontext, String otype, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mcontext);
        params.put("otype", otype);
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pp/sdk/unbind.do", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_TOKEN_TIMEOUT) {
                        BJMGFSdk.getSDK().logout();
                        BJMGFSdk.getSDK().getBaseCallBackInteface().OnLogOut();
                    } else if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        callbackListener.onSuccess(backResultBean.getObj(), requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Removes all bindings; it uses only the token parameters and otherwise follows the same
     * three-way code handling as accountUnbind.
     */
    public static void accountUnbindAll(Context mcontext, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = ParamsTools.Params().getParamsWithToken(mcontext);

        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pp/sdk/unbindall.do", params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_TOKEN_TIMEOUT) {
                        BJMGFSdk.getSDK().logout();
                        BJMGFSdk.getSDK().getBaseCallBackInteface().OnLogOut();
                    } else if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        callbackListener.onSuccess(backResultBean.getObj(), requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Queries user data from the URL held in the role-info bean rather than the SDK host, with a
     * hand-built map instead of the base parameters. The role-info bean is read before the try
     * block, so an exception there reaches the caller.
     */
    public static void getRoleInfo(Context mcontext, String uid, final int requesCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", BJMAccountManager.getManager().getmRoleInfoBean().getComSid());
        params.put("uid", uid);
        params.put("m", "queryUser");
        // The signature is computed after sid, uid and m are in the map and before "sign" itself
        // is added, so it covers exactly those three entries; inserting anything after this line
        // leaves it outside the signature.
        params.put("sign", StringUtil.getProxySign(params));
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMAccountManager.getManager().getmRoleInfoBean().getQueryUserUrl(), params, new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requesCode);
                }

                @Override
                public void onResponse(String response) {
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        callbackListener.onSuccess(backResultBean.getObj(), requesCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requesCode);
                    }
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Posts caller-built parameters to a caller-supplied URL and passes the raw body to onSuccess
     * without reading a result code, so the caller decides whether the order succeeded.
     */
    public static void createOrder(Context mcontext, Map<String, String> params, String url, final int requestCode, final BaseHttpCallbackListener<String> callbackListener) {
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, url, params, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response, requestCode);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requestCode);
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
            LogProxy.e(TAG, "createOrder okhttp error:" + e.getMessage());
        }
    }

    /**
     * Sends a payment callback to the store callback endpoint on the stored host; the raw reply
     * goes to the listener unparsed.
     */
    public static void notifyServerToSendProductToOnestoreThirdPart(Context mcontext, Map<String, String> params, final int requestCode, final BaseHttpCallbackListener<String> callbackListener) {
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pay/OneStore/callback.do", params, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response, requestCode);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requestCode);
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
            LogProxy.e(TAG, "notifyServerSendProduct okhttp error:" + e.getMessage());
        }
    }

    /**
     * Same as the previous method but posts to the other store's callback endpoint; the raw body
     * is passed through.
     */
    public static void notifyServerToSendProductToGoogleThirdPart(Context mcontext, Map<String, String> params, final int requestCode, final BaseHttpCallbackListener<String> callbackListener) {
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pay/googleplay/callback.do", params, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response, requestCode);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requestCode);
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
            LogProxy.e(TAG, "notifyServerSendProduct okhttp error:" + e.getMessage());
        }
    }

    public static void sendUnCompleteOrderToServer(Context mcontext, Map<String, String> params, final int requestCode, final BaseHttpCallbackListener<String> callbackListener) {
        // The device IMEI is written under "machine" into the map the caller passed in, so the
        // caller's own map is changed, and this happens before the try block.
        params.put("machine", DeviceUtil.getDeviceIMEI(mcontext));
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pay/onestore/support.do", params, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response, requestCode);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requestCode);
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
            LogProxy.e(TAG, "sendUnCompleteOrderToServer okhttp error:" + e.getMessage());
        }
    }

    public static void sendGoogleUnCompleteOrderToServer(Context mcontext, Map<String, String> params, final int requestCode, final BaseHttpCallbackListener<String> callbackListener) {
        // Same change to the caller's map as in sendUnCompleteOrderToServer, before posting to the
        // other store's support endpoint.
        params.put("machine", DeviceUtil.getDeviceIMEI(mcontext));
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getSdkTools().getHostUrl() + "/gf/pay/googleplay/support.do", params, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    callbackListener.onSuccess(response, requestCode);
                }

                @Override
                public void onError(Call call, Exception e) {
                    callbackListener.onError(e.getMessage(), requestCode);
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
            LogProxy.e(TAG, "sendGoogleUnCompleteOrderToServer okhttp error:" + e.getMessage());
        }
    }

    /**
     * Posts to the separate invite host from BJMGFSdk rather than the stored SDK host, and applies
     * the timeout, success and error handling to the parsed reply.
     */
    public static void sendInviteRequest(Context mcontext, Map<String, String> params, final int requestCode, final BaseHttpCallbackListener<String> callbackListener) {
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST, BJMGFSdk.getSDK().getInviteHost() + "/gf/invitesdk/invite.do", params, new StringCallback() {
                @Override
                public void onResponse(String response) {
                    // The progress dialog is closed first, on the response path and again on the
                    // error path below, so the listener runs with the dialog already gone.
                    DialogUtil.dismissProgressDialog();
                    BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                    if (backResultBean.getCode() == HttpRequestCode.CODE_TOKEN_TIMEOUT) {
                        BJMGFSdk.getSDK().logout();
                        BJMGFSdk.getSDK().getBaseCallBackInteface().OnLogOut();
                    } else if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                        callbackListener.onSuccess(backResultBean.getObj(), requestCode);
                    } else {
                        callbackListener.onError(backResultBean.getMsg(), requestCode);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    DialogUtil.dismissProgressDialog();
                    callbackListener.onError(e.getMessage(), requestCode);
                }
            });
        } catch (Exception e) {
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
            LogProxy.e(TAG, "sendGoogleUnCompleteOrderToServer okhttp error:" + e.getMessage());
        }
    }

    /**
     * Logs into the game proxy with a fixed pSID, an empty pPort, and the token saved by a
     * previous login as pWord. The target URL is built from a fixed pattern with two fixed path
     * segments and does not use the stored host.
     */
    public static void appGameLogin(Context context, final int requestCode, final BaseHttpCallbackListener callbackListener) {
        Map<String, String> mparams = new HashMap<>();
        mparams.put("pSID", "100010001");
        mparams.put("pPort", "");
        // If no token has been saved yet, pWord is sent as the empty default rather than being
        // left out.
        mparams.put("pWord", SpUtil.getStringValue(context, "token", ""));
        try {
            HttpUtility.getInstance().execute(HttpMethod.POST,
                    String.format("https://proxy.gameservice.example/rest/%s/%s/login.do", "ProxyM_cn_cn", "kr_onestore"),
                    mparams,
                    new StringCallback() {
                        @Override
                        public void onResponse(String response) {
                            BackResultBean backResultBean = JSON.parseObject(response, BackResultBean.class);
                            if (backResultBean.getCode() == HttpRequestCode.CODE_TOKEN_TIMEOUT) {
                                BJMGFSdk.getSDK().logout();
                                BJMGFSdk.getSDK().getBaseCallBackInteface().OnLogOut();
                            } else if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
                                // A success gives the listener the whole raw response, so the
                                // listener must parse it to read obj.
                                callbackListener.onSuccess(response, requestCode);
                            } else {
                                callbackListener.onError(backResultBean.getMsg(), requestCode);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            callbackListener.onError(e.getMessage(), requestCode);
                        }
                    }
            );
        } catch (Exception e) {
            // As in the other methods, a failure while starting the request closes the progress
            // dialog and is not reported to the listener.
            DialogUtil.dismissProgressDialog();
            e.printStackTrace();
        }
    }
}
