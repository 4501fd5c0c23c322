/*
 * Bridges a native game engine to a Korean mobile platform SDK (BJMGFSdk), carrying commands one
 * way and results the other. Static Send* methods, callable from any thread, pack their arguments
 * into a Bundle and post a Message to one shared Handler bound to the activity's main looper; its
 * switch turns each code into an SDK call on the UI thread. SDK results come back through callback
 * objects, which post to the GL thread with sGLView.queueEvent before calling BJMProxyJniMethod
 * natives. Nothing can be sent until the constructor has built the handler, and Init must run
 * before the other SDK calls. Login state and the current role id are static and shared between
 * both directions.
 */
package sdk.proxy.android_kr_googleplay;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import base.proxy.BJMProxyJniMethod;
import base.proxy.mediator.BJMProxyMediator;
import base.proxy.utils.BJMProxyUtils;

import com.igaworks.IgawCommon;

import java.util.HashMap;
import java.util.Map;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.app.SdkTimelyInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.BaseCallBackInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.CafeEventCallBack;
import org.zaltador.sdk.korea.plugin.base.inteface.InviteApiCallBackInteface;
import org.zaltador.sdk.korea.plugin.impl.account.LoginCallback;
import org.zaltador.sdk.korea.plugin.impl.binding.BindingCallback;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentCallback;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.ReflectResourceId;
import org.zaltador.sdk.korea.utils.Utility;

/**
 * Single live mediator: the constructor stores itself both in mMediator and through
 * BJMProxyMediator.setInstance, so the latest instance is the one the static senders and the base
 * class use.
 */
public class BJMProxyKr_GoogleplaySdkLibMediator extends BJMProxyMediator {
    private static final String TAG = "BJMProxyKr_GoogleplaySdkLibMediator";

    /**
     * Message codes for the shared handler. Each must stay unique, because handleMessage picks its
     * branch from msg.what alone. Any code with no case, including 0, falls through to
     * CustomizeMsgHandler.
     */
    private static final int MSG_INIT = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_SWITCH_ACCOUNT = 3;
    private static final int MSG_LOGOUT = 4;
    private static final int MSG_PAY_FOR_PRODUCT = 5;
    private static final int MSG_SHOW_USER_CENTER = 6;
    private static final int MSG_SHOW_EXIT_AD = 7;
    private static final int MSG_SHOW_PAUSE_AD = 8;
    private static final int MSG_SHARE = 9;
    private static final int MSG_ON_GAME_LOGIN_FINISH = 10;
    private static final int MSG_SET_GAME_LOGIN_INFO = 11;
    private static final int MSG_ANALYTICS_CALL = 12;
    private static final int MSG_ACCOUNT_BIND = 13;
    private static final int MSG_ACCOUNT_UNBIND = 14;
    private static final int MSG_ACCOUNT_UNBINDALL = 15;
    private static final int MSG_ACCOUNT_SHOWBIND = 16;
    private static final int MSG_CAFE = 17;
    private static final int MSG_SUPDATE_GAME_LOGIN_INFO = 18;
    private static final int MSG_SHOW_QA = 19;
    private static final int MSG_GAME_UPDATE = 20;
    private static final int MSG_REPLACE_BIND = 21;
    private static final int MSG_SEND_GOODS_INFO = 22;

    /**
     * The quit, invite and clipboard codes continue the same numbering. MSG_CLIPBOARD is 25 and
     * MSG_QUIT_TRUE is 26, which keeps every value distinct.
     */
    private static final int MSG_QUIT_CANCEL = 23;
    private static final int MSG_INVITE = 24;
    private static final int MSG_CLIPBOARD = 25;
    private static final int MSG_QUIT_TRUE = 26;

    /**
     * Bundle keys. Each sender writes its values under these keys and the matching handler method
     * reads them back, so a key renamed on one side only makes that handler read null.
     */
    private static final String PARAM_INIT_APPID = "PARAM_INIT_APPID";
    private static final String PARAM_INIT_APPKEY = "PARAM_INIT_APPKEY";
    private static final String PARAM_INIT_GAMECODE = "PARAM_INIT_GAMECODE";
    private static final String PARAM_INIT_GAMEVERSION = "PARAM_INIT_GAMEVERSION";
    private static final String PARAM_INIT_ACCOUNT_PARAM = "PARAM_INIT_ACCOUNT_PARAM";
    private static final String PARAM_INIT_BIND_PARAM = "PARAM_INIT_BIND_PARAM";
    private static final String PARAM_INIT_PAY_PARAM = "PARAM_INIT_PAY_PARAM";
    private static final String PARAM_INIT_MKT_PARAM = "PARAM_INIT_MKT_PARAM";
    private static final String PARAM_INIT_PUSH_PARAM = "PARAM_INIT_PUSH_PARAM";
    private static final String PARAM_INIT_NOTICE_PARAM = "PARAM_INIT_NOTICE_PARAM";
    private static final String PARAM_INIT_ANALYTICS_PARAM = "PARAM_INIT_ANALYTICS_PARAM";
    private static final String PARAM_INIT_CS_PARAM = "PARAM_INIT_CS_PARAM";
    private static final String PARAM_INIT_LIVEOPERATION_PARAM = "PARAM_INIT_LIVEOPERATION_PARAM";
    private static final String PARAM_INIT_SHARE_PARAM = "PARAM_INIT_SHARE_PARAM";

    private static final String PARAM_INIT_APITYPE_PARAM = "PARAM_INIT_APITYPE_PARAM";

    private static final String PARAM_PAY_PRODUCT_ORDER_SERIAL = "PARAM_PAY_PRODUCT_ORDER_SERIAL";
    private static final String PARAM_PAY_PRODUCT_ID = "PARAM_PAY_PRODUCT_ID";
    private static final String PARAM_PAY_PRODUCT_NAME = "PARAM_PAY_PRODUCT_NAME";
    private static final String PARAM_PAY_PRODUCT_COUNT = "PARAM_PAY_PRODUCT_COUNT";
    private static final String PARAM_PAY_PRODUCT_MONEY = "PARAM_PAY_PRODUCT_MONEY";

    private static final String PARAM_SHARE_TEXT = "PARAM_SHARE_TEXT";
    private static final String PARAM_SHARE_IMAGE_FULL_PATH = "PARAM_SHARE_IMAGE_FULL_PATH";
    private static final String PARAM_SHARE_URL = "PARAM_SHARE_URL";

    private static final String PARAM_ANALYTICS_TYPE = "PARAM_ANALYTICS_TYPE";
    private static final String PARAM_ANALYTICS_NAME = "PARAM_ANALYTICS_NAME";
    private static final String PARAM_ANALYTICS_VALUE = "PARAM_ANALYTICS_VALUE";

    private static final String PARAM_GAMELOGINFINSH_UID = "PARAM_GAMELOGINFINSH_UID";
    private static final String PARAM_GAMELOGINFINSH_PP = "PARAM_GAMELOGINFINSH_PP";
    private static final String PARAM_GAMELOGINFINSH_COMBINED_SID = "PARAM_GAMELOGINFINSH_COMBINED_SID";
    private static final String PARAM_GAMELOGINFINSH_SERVERID = "PARAM_GAMELOGINFINSH_SERVERID";
    private static final String PARAM_GAMELOGINFINSH_QUERY_USERURL = "PARAM_GAMELOGINFINSH_QUERY_USERURL";

    private static final String PARAM_GAMELOGINFINSH_ROLEID = "PARAM_GAMELOGINFINSH_ROLEID";
    private static final String PARAM_GAMELOGINFINSH_ROLENAME = "PARAM_GAMELOGINFINSH_ROLENAME";
    private static final String PARAM_GAMELOGINFINSH_SERVERNAME = "PARAM_GAMELOGINFINSH_SERVERNAME";

    private static final String PARAM_GAME_UPDATE_URL = "PARAM_GAME_UPDATE_URL";

    private static final String PARAM_INVITE_TYPE = "PARAM_INVITE_TYPE";
    private static final String PARAM_INVITE_PARAMS = "PARAM_INVITE_PARAMS";

    private static final String PARAM_GOODSLIST_VALUE = "PARAM_GOODSLIST_VALUE";

    private static final String PARAM_CLIPBOARD_VALUE = "PARAM_CLIPBOARD_VALUE";


    /**
     * Monitor notified once the handler exists, so a thread that waits on it can go on after
     * construction.
     */
    private static Object block = new Object();
    /**
     * Static, so every static Send* method can post without an instance. It stays null until
     * InitHandler runs, and any send before that throws a NullPointerException.
     */
    private static Handler sKr_GoogleplaySdkHandler;
    /**
     * Written from the login callbacks and from Logout/SwitchAccount, and read by IsLogin. It is a
     * plain static with no synchronization.
     */
    private static boolean isLogin = false;

    /**
     * 当前的RoleId, 在支付的时候使用
     */
    private static String mRoleId = "";

    /**
     * Passed as msg.obj by the obtainMessage senders. No handler branch shown here reads obj.
     */
    private static BJMProxyKr_GoogleplaySdkLibMediator mMediator;
    private BJMGFSdk mBJMGFSdk;

    /**
     * Field initializers, including all the callback objects, have already run before this body,
     * so mSdkTimelyInteface is non-null when it is handed to the SDK. InitHandler needs
     * sCurActivity to be set already.
     */
    public BJMProxyKr_GoogleplaySdkLibMediator() {
        mBJMGFSdk = BJMGFSdk.getSDK();
        mMediator = this;
        isUseSdkExit = true;
        BJMProxyMediator.setInstance(this);
        InitHandler();
        mBJMGFSdk.setSdkTimelyInteface(mSdkTimelyInteface);
    }

    @Override
    public void InitHandler() {
        // Builds the handler only once per process. A second mediator reuses the existing one,
        // whose inner methods still belong to the first instance that created it.
        if (sKr_GoogleplaySdkHandler == null) {
            // Binding to the activity's main looper means every handle method below runs on the UI
            // thread, whichever thread sent the message.
            sKr_GoogleplaySdkHandler = new Handler(sCurActivity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_INIT:
                            Init(msg);
                            break;
                        case MSG_LOGIN:
                            Login(msg);
                            break;
                        case MSG_LOGOUT:
                            Logout(msg);
                            break;
                        case MSG_SWITCH_ACCOUNT:
                            SwitchAccount(msg);
                            break;
                        case MSG_PAY_FOR_PRODUCT:
                            PayForProduct(msg);
                            break;
                        case MSG_SHOW_USER_CENTER:
                            ShowUserCenter(msg);
                            break;
                        case MSG_SHOW_EXIT_AD:
                            ShowExitAD(msg);
                            break;
                        case MSG_SHOW_PAUSE_AD:
                            ShowPauseAD(msg);
                            break;
                        case MSG_SHARE:
                            Share(msg);
                            break;
                        case MSG_ON_GAME_LOGIN_FINISH:
                            OnGameLoginFinish(msg);
                            break;
                        case MSG_SET_GAME_LOGIN_INFO:
                            setGameLoginInfo(msg);
                            break;
                        case MSG_ANALYTICS_CALL:
                            sendAnalyticsAction(msg);
                            break;
                        case MSG_ACCOUNT_BIND:
                            // The four binding actions share mBindingCallback, so the results of
                            // bind, unbind, clear-all and show all arrive at the same callback
                            // object.
                            mBJMGFSdk.accountBinding(mBindingCallback);
                            break;
                        case MSG_ACCOUNT_UNBIND:
                            mBJMGFSdk.accountUnBinding(mBindingCallback);
                            break;
                        case MSG_ACCOUNT_UNBINDALL:
                            mBJMGFSdk.clearAllBinding(mBindingCallback);
                            break;
                        case MSG_ACCOUNT_SHOWBIND:
                            mBJMGFSdk.showAccountBind(mBindingCallback);
                            break;
                        case MSG_CAFE:
                            mBJMGFSdk.startNoticeCafe();
                            break;
                        case MSG_SUPDATE_GAME_LOGIN_INFO:
                            updateSDKGameInfo(msg);
                            break;
                        case MSG_SHOW_QA:
                            mBJMGFSdk.csHelp();
                            break;
                        case MSG_GAME_UPDATE:
                            gameUpdate(msg);
                            break;
                        case MSG_REPLACE_BIND:
                            mBJMGFSdk.replaceBinding();
                            break;
                        case MSG_SEND_GOODS_INFO:
                            setGoodsInfo(msg);
                            break;
                        case MSG_QUIT_CANCEL:
                            cancelQuit();
                            break;
                        case MSG_QUIT_TRUE:
                            trueQuit();
                            break;
                        case MSG_INVITE:
                            sendInviteEvent(msg);
                            break;
                        case MSG_CLIPBOARD:
                            sendToClipboard(msg);
                            break;
                        // Messages with an unknown code land here, such as a SendExtend event name
                        // that matched nothing and left what at 0.
                        default:
                            CustomizeMsgHandler(msg);
                            break;

                    }
                }
            };
            // The notify must be inside synchronized(block), or Java throws
            // IllegalMonitorStateException.
            synchronized (block) {
                block.notify();
            }
        }
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onPause() {
        Log.i(TAG, TAG + " : onPause()");
        mBJMGFSdk.onPause();

    }

    @Override
    public void onResume() {
        Log.i(TAG, TAG + " : onResume()");
        mBJMGFSdk.onResume();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, TAG + " : onDestroy()");
        mBJMGFSdk.onDestroy();
    }

    @Override
    public void onStop() {
        Log.i(TAG, TAG + " : onStop()");
        mBJMGFSdk.onStop();
    }

    @Override
    public void onExitGame() {
        // Exits through the native side instead of the platform's exit flow. isUseSdkExit is set
        // true in the constructor.
        doGameKillProcessExit();
    }

    private void doGameKillProcessExit() {
        Log.i(TAG, "doGameKillProcessExit()");
        // Native code must run on the GL thread, so the exit notice is queued there rather than
        // called from the UI thread.
        sGLView.queueEvent(new Runnable() {

            @Override
            public void run() {
                BJMProxyJniMethod.nativeOnExitGame();

            }
        });
    }

    private void cancelQuit() {
        Log.i(TAG, "cancelQuit");
    }

    /**
     * Ends the IgawCommon session before the process exit, so the session close happens while the
     * app is still alive.
     */
    private void trueQuit() {
        Log.i(TAG, "trueQuit");
        IgawCommon.endSession();
        BJMProxyUtils.ExitGame(sCurActivity);
    }

    /**
     * Entry point for SDK initialisation. All fifteen strings go into one Bundle, and Init later
     * splits them into the config map and the positional init arguments.
     */
    public static void SendInitMessageToHandler(String appId,
                                                String appKey,
                                                String gameCode,
                                                String gameVersion,
                                                String accountParam,
                                                String bindParam,
                                                String payParam,
                                                String mktParam,
                                                String pushParam,
                                                String noticeParam,
                                                String analyticsParam,
                                                String csParam,
                                                String liveOperationParam,
                                                String shareParam,
                                                String apiType
    ) {
        Log.i(TAG, "SendInitMessageToHandler");
        Log.i(TAG, "SendInitMessageToHandler : apiType = " + apiType);
        // The payload rides in setData rather than msg.obj, so these senders build a fresh Message
        // instead of using obtainMessage with an object.
        Message msg = new Message();
        msg.what = MSG_INIT;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_INIT_APPID, appId);
        bundle.putString(PARAM_INIT_APPKEY, appKey);
        bundle.putString(PARAM_INIT_GAMECODE, gameCode);
        bundle.putString(PARAM_INIT_GAMEVERSION, gameVersion);
        bundle.putString(PARAM_INIT_ACCOUNT_PARAM, accountParam);
        bundle.putString(PARAM_INIT_BIND_PARAM, bindParam);
        bundle.putString(PARAM_INIT_PAY_PARAM, payParam);
        bundle.putString(PARAM_INIT_MKT_PARAM, mktParam);
        bundle.putString(PARAM_INIT_PUSH_PARAM, pushParam);
        bundle.putString(PARAM_INIT_NOTICE_PARAM, noticeParam);
        bundle.putString(PARAM_INIT_ANALYTICS_PARAM, analyticsParam);
        bundle.putString(PARAM_INIT_CS_PARAM, csParam);
        bundle.putString(PARAM_INIT_LIVEOPERATION_PARAM, liveOperationParam);
        bundle.putString(PARAM_INIT_SHARE_PARAM, shareParam);
        bundle.putString(PARAM_INIT_APITYPE_PARAM, apiType);

        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }

    public static void SendLoginMessageToHandler() {
        Log.i(TAG, "SendLoginMessageToHandler");

        // obtainMessage reuses a pooled Message; sendToTarget posts it to the handler it came
        // from.
        Message msg = sKr_GoogleplaySdkHandler.obtainMessage(MSG_LOGIN, mMediator);
        msg.sendToTarget();
    }

    public static void SendSwitchAccountMessageToHandler() {
        Log.i(TAG, "SendSwitchAccountMessageToHandler");

        Message msg = sKr_GoogleplaySdkHandler.obtainMessage(MSG_SWITCH_ACCOUNT, mMediator);
        msg.sendToTarget();
    }

    public static void SendLogoutMessageToHandler() {
        Log.i(TAG, "SendLogoutMessageToHandler");

        Message msg = sKr_GoogleplaySdkHandler.obtainMessage(MSG_LOGOUT, mMediator);
        msg.sendToTarget();
    }

    public static void SendShowUserCenterMessageToHandler() {
        Log.i(TAG, "SendShowUserCenterMessageToHandler");
        Message msg = sKr_GoogleplaySdkHandler.obtainMessage(MSG_SHOW_USER_CENTER, mMediator);
        msg.sendToTarget();
    }

    public static void SendShowExitAdMessageToHandler() {
        Message msg = sKr_GoogleplaySdkHandler.obtainMessage(MSG_SHOW_EXIT_AD, mMediator);
        msg.sendToTarget();
    }

    public static void SendShowPauseAdMessageToHandler() {
        Message msg = sKr_GoogleplaySdkHandler.obtainMessage(MSG_SHOW_PAUSE_AD, mMediator);
        msg.sendToTarget();
    }

    /**
     * Static overload called from outside. It does nothing and never reaches the private
     * OnGameLoginFinish(Message) handler.
     */
    public static void OnGameLoginFinish(String strParam1, String strParam2) {

    }

    public static void SendClipboardMessageToHandler(String strContent) {
        Message msg = new Message();
        msg.what = MSG_CLIPBOARD;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CLIPBOARD_VALUE, strContent);
        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }


    /**
     * Runs on the UI thread through MSG_CLIPBOARD. It uses the android.content.ClipboardManager
     * setText form to put plain text on the system clipboard.
     */
    private void sendToClipboard(Message msg) {
        String clipContent = msg.getData().getString(PARAM_CLIPBOARD_VALUE);

        LogProxy.i(TAG, "sendToClipboard : clipContent = " + clipContent);

        ClipboardManager cm =  (ClipboardManager)sCurActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(clipContent);

    }

    /**
     * Packs the share text, image path and URL for Share. Null values pass through unchanged to
     * mBJMGFSdk.share.
     */
    public static void SendShareMessageToHandler(String strText,
                                                 String strImageFullPath,
                                                 String strURL
    ) {
        Log.i(TAG, "SendShareMessageToHandler : strText = " + strText + ";strImageFullPath" + strImageFullPath + ";strURL = " + strURL);
        Message msg = new Message();
        msg.what = MSG_SHARE;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_SHARE_TEXT, strText);
        bundle.putString(PARAM_SHARE_IMAGE_FULL_PATH, strImageFullPath);
        bundle.putString(PARAM_SHARE_URL, strURL);
        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }

    /**
     * Only fCount and fMoney are written as floats, and nCount is not put in the Bundle.
     * PayForProduct reads the count back as a float and casts it to int.
     */
    public static void SendPayForProductMessageToHandler(String strOrderSerial,
                                                         String strProductID,
                                                         String strProductName,
                                                         int nCount,
                                                         float fMoney,
                                                         float fCount
                                                         ) {
        Message msg = new Message();
        msg.what = MSG_PAY_FOR_PRODUCT;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_PAY_PRODUCT_ORDER_SERIAL, strOrderSerial);
        bundle.putString(PARAM_PAY_PRODUCT_ID, strProductID);
        bundle.putString(PARAM_PAY_PRODUCT_NAME, strProductName);
        bundle.putFloat(PARAM_PAY_PRODUCT_COUNT, fCount);
        bundle.putFloat(PARAM_PAY_PRODUCT_MONEY, fMoney);
        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);

    }

    /**
     * Maps a string event name to a message code. eventName must be non-null, since equals is
     * called on it. A name that matches no branch leaves what at 0, and the message goes to
     * CustomizeMsgHandler. strExtra is not placed in the message.
     */
    public static void SendExtend(String eventName, String strExtra) {
        Message msg = new Message();
        Log.i(TAG, "SendExtend : " + eventName);
        if (eventName.equals("bind")) {
            msg.what = MSG_ACCOUNT_BIND;
        } else if (eventName.equals("unbind")) {
            msg.what = MSG_ACCOUNT_UNBIND;
        } else if (eventName.equals("unbindall")) {
            msg.what = MSG_ACCOUNT_UNBINDALL;
        } else if (eventName.equals("showbind")) {
            msg.what = MSG_ACCOUNT_SHOWBIND;
        } else if (eventName.equals("startNoticeCafe")) {
            msg.what = MSG_CAFE;
        } else if (eventName.equals("replacebind")) {
            msg.what = MSG_REPLACE_BIND;
        } else if(eventName.equals("cancel_quit")) {
            msg.what = MSG_QUIT_CANCEL;
        } else if(eventName.equals("send_to_quitApp")) {
            msg.what = MSG_QUIT_TRUE;
        }
        // Sent even when nothing matched; see the default case above.
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }

    /**
     * No payload is needed, so an empty message with just the code is enough.
     */
    public static void SendShowQA() {
        sKr_GoogleplaySdkHandler.sendEmptyMessage(MSG_SHOW_QA);
    }

    /****************************************************************
     * Customize Handler
     ****************************************************************/
    private void CustomizeMsgHandler(Message msg) {
        int what = msg.what;
    }

    /**************************************************************************
     * SDK API Methods
     **************************************************************************/
    public void Init(Message msg) {

        // The keys kr_account through kr_share map one-to-one to the module parameters from
        // SendInitMessageToHandler. Missing values go in as null.
        Map<String, String> sdkConfigMap = new HashMap<String, String>();
        final Bundle bundle = msg.getData();

        sdkConfigMap.put("kr_account", bundle.getString(PARAM_INIT_ACCOUNT_PARAM));
        sdkConfigMap.put("kr_binding", bundle.getString(PARAM_INIT_BIND_PARAM));
        sdkConfigMap.put("kr_pay", bundle.getString(PARAM_INIT_PAY_PARAM));
        sdkConfigMap.put("kr_mkt", bundle.getString(PARAM_INIT_MKT_PARAM));
        sdkConfigMap.put("kr_push", bundle.getString(PARAM_INIT_PUSH_PARAM));
        sdkConfigMap.put("kr_notice", bundle.getString(PARAM_INIT_NOTICE_PARAM));
        sdkConfigMap.put("kr_analytics", bundle.getString(PARAM_INIT_ANALYTICS_PARAM));
        sdkConfigMap.put("kr_cs", bundle.getString(PARAM_INIT_CS_PARAM));
        sdkConfigMap.put("kr_liveoperation", bundle.getString(PARAM_INIT_LIVEOPERATION_PARAM));
        sdkConfigMap.put("kr_share", bundle.getString(PARAM_INIT_SHARE_PARAM));

        // apiType is optional and defaults to 0. "2" becomes 2, an empty or null value keeps 0,
        // and a non-numeric value such as "x" throws NumberFormatException on the UI thread.
        String apiType = bundle.getString(PARAM_INIT_APITYPE_PARAM);
        int apiStatusType = 0;
        if (!TextUtils.isEmpty(apiType) && !"".equals(apiType)) {
            apiStatusType = Integer.valueOf(apiType);
        }

        // The invite host must be set before init and is read from a string resource called
        // app_invite_host, looked up by name through ReflectResourceId.
        mBJMGFSdk.setInviteHost(sCurActivity.getString(ReflectResourceId.getStringId(sCurActivity, "app_invite_host")));
        // Hands the SDK every callback it will use: the inline base callback plus the login,
        // payment, cafe and invite fields. Results of later calls arrive through these objects.
        mBJMGFSdk.init(sCurActivity,
                bundle.getString(PARAM_INIT_APPID),
                bundle.getString(PARAM_INIT_APPKEY),
                bundle.getString(PARAM_INIT_GAMECODE),
                "haowanyou",
                "sdk_android",
                bundle.getString(PARAM_INIT_GAMEVERSION),
                "",
                apiStatusType,
                sdkConfigMap,
                new BaseCallBackInteface() {
                    // Init success reaches native only as nativeOnInitFinish on the GL thread.
                    @Override
                    public void OnSuccess() {
                        sGLView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                BJMProxyJniMethod.nativeOnInitFinish();
                            }
                        });
                    }

                    @Override
                    public void OnFailed() {

                    }

                    // An SDK-driven logout during the session is forwarded the same way the login
                    // callback's onLogout is.
                    @Override
                    public void OnLogOut() {
                        sGLView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                BJMProxyJniMethod.nativeOnUserLogout();
                            }
                        });
                    }
                },
                mLoginCallback,
                mPaymentCallback,
                mCafeEventCallBack,
                mInviteApiCallBackInteface
        );


    }

    //登录
    private void Login(Message msg) {
        // The result comes back later through mLoginCallback, not through a return value.
        mBJMGFSdk.login();
    }


    //登出
    private void Logout(Message msg) {
        // Clears the flag before asking the SDK, so IsLogin reports false at once, without waiting
        // for the onLogout callback.
        isLogin = false;
        mBJMGFSdk.logout();
    }


    //切换账号
    private void SwitchAccount(Message msg) {
        // Switching account is done as a plain logout. Choosing a new account is left to the next
        // login that follows.
        isLogin = false;
        mBJMGFSdk.logout();
    }

    //支付
    private void PayForProduct(Message msg) {
        // The count is read as a float, matching how the sender stored fCount. A missing key reads
        // as 0.0.
        Bundle bundle = msg.getData();
        String strProductOrderSerial = bundle.getString(PARAM_PAY_PRODUCT_ORDER_SERIAL);
        String strProductID = bundle.getString(PARAM_PAY_PRODUCT_ID);
        String strProductName = bundle.getString(PARAM_PAY_PRODUCT_NAME);
        float nProductCount = bundle.getFloat(PARAM_PAY_PRODUCT_COUNT);
        float fProductMoney = bundle.getFloat(PARAM_PAY_PRODUCT_MONEY);

        Log.i(TAG, "PayForProduct : nProductCount = " + nProductCount);

        // mRoleId comes from the last updateSDKGameInfo and is "" if none has run yet. The count
        // is truncated toward zero: 3.0 gives 3 and 2.9 gives 2.
        mBJMGFSdk.pay(
                fProductMoney,
                fProductMoney,
                (int) nProductCount,
                mRoleId,
                "",
                "",
                "",
                "K",
                strProductID,
                strProductName,
                strProductOrderSerial
        );

    }

    /**
     * ShowUserCenter, ShowExitAD and ShowPauseAD are dispatched but perform no action.
     */
    private void ShowUserCenter(Message msg) {
    }

    private void ShowExitAD(Message msg) {
    }

    private void ShowPauseAD(Message msg) {
    }

    //分享
    private void Share(Message msg) {
        Bundle bundle = msg.getData();
        String strShareText = bundle.getString(PARAM_SHARE_TEXT);
        String strShareImageFullPath = bundle.getString(PARAM_SHARE_IMAGE_FULL_PATH);
        String strShareURL = bundle.getString(PARAM_SHARE_URL);

        mBJMGFSdk.share(strShareText, strShareImageFullPath, strShareURL);
    }



    /**
     * Reads the five values packed by SetSDKGameLoginInfo. The passport and uid go to
     * setGameLoginFinshed in the order (pp, uid), the reverse of the sender's argument order.
     */
    private void setGameLoginInfo(Message msg) {
        Bundle bundle = msg.getData();

        String uid = bundle.getString(PARAM_GAMELOGINFINSH_UID);
        String pp = bundle.getString(PARAM_GAMELOGINFINSH_PP);
        String comSid = bundle.getString(PARAM_GAMELOGINFINSH_COMBINED_SID);
        String serverId = bundle.getString(PARAM_GAMELOGINFINSH_SERVERID);
        String queryUserUrl = bundle.getString(PARAM_GAMELOGINFINSH_QUERY_USERURL);
        // The combined server id and query URL go to setRoleInfo, and the remaining role fields
        // are passed as empty strings.
        mBJMGFSdk.setGameLoginFinshed(pp, uid, serverId);
        mBJMGFSdk.setRoleInfo(comSid, queryUserUrl, "", "", serverId, "");
    }

    /**
     * Handler half of the static sendAnalyticsAction(String, String, String). It forwards the
     * three strings unchanged on the UI thread.
     */
    private void sendAnalyticsAction(Message msg) {
        Bundle bundle = msg.getData();
        String analyticsType = bundle.getString(PARAM_ANALYTICS_TYPE);
        String analyticsName = bundle.getString(PARAM_ANALYTICS_NAME);
        String analyticsValue = bundle.getString(PARAM_ANALYTICS_VALUE);

        mBJMGFSdk.analyticsAction(analyticsType, analyticsName, analyticsValue);
    }

    /**
     * Target of MSG_ON_GAME_LOGIN_FINISH. No sender in this class posts that code, and the method
     * is empty.
     */
    private void OnGameLoginFinish(Message msg) {

    }

    /**************************************************************************
     * Built-in Functions
     **************************************************************************/
    public static void SetDeviceOrientation(int nOrientation) {

    }

    /**
     * SetDebugMode, GetDebugMode and the paying-state methods are fixed stubs: the setters ignore
     * their argument and the getters always return false.
     */
    public static void SetDebugMode(boolean bDebugMode) {
    }

    public static boolean GetDebugMode() {
        return false;
    }

    public static void FinishTransaction(String strTransactionID) {
    }

    public static boolean GetIsPaying() {
        return false;
    }

    public static void SetIsPaying(boolean bIsPaying) {
    }

    /**
     * Static overload with the same name as the private handler. Java tells them apart by
     * parameter types, so this one posts MSG_ANALYTICS_CALL and the handler consumes it.
     */
    public static void sendAnalyticsAction(String analyticsType, String analyticsName, String analyticsValue) {
        Message msg = new Message();
        msg.what = MSG_ANALYTICS_CALL;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_ANALYTICS_TYPE, analyticsType);
        bundle.putString(PARAM_ANALYTICS_NAME, analyticsName);
        bundle.putString(PARAM_ANALYTICS_VALUE, analyticsValue);
        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }

    /**
     * Passes the goods list string through untouched. Its format matters only to
     * BJMAccountManager.
     */
    public static void SendGoodsListEvent(String goodsList) {
        Log.i(TAG, "SendGoodsListEvent : goodsList = " + goodsList);
        Message msg = new Message();
        msg.what = MSG_SEND_GOODS_INFO;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_GOODSLIST_VALUE, goodsList);
        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }

    /**
     * The goods info is stored before checkFailedOrder is called, so that check runs after the
     * manager holds the list.
     */
    private void setGoodsInfo(Message msg) {
        String goodsInfo = msg.getData().getString(PARAM_GOODSLIST_VALUE);
        BJMAccountManager.getManager().setGoodsInfo(goodsInfo);
        mBJMGFSdk.checkFailedOrder();
    }


    /**
     * Reflects only the local flag: true after onLoginSuccess, false after any logout, switch or
     * failure.
     */
    public static boolean IsLogin() {
        return isLogin;
    }

    /**
     * Unlike the Send* methods, the achievement and leaderboard calls skip the handler and run on
     * the caller's thread.
     */
    public void GoogleUnLock(String achievementId) {
        mBJMGFSdk.unlockAchievement(achievementId);
    }

    /**
     * A blank score such as "  " is ignored. "150" is sent as 150L, a non-numeric score throws
     * NumberFormatException, and a null score throws NullPointerException at trim.
     */
    public void SendLeaderboardScore(String leaderboardId, String score) {
        if (score.trim().length() == 0)
            return;

        mBJMGFSdk.sendLeaderboardScore(leaderboardId, Long.valueOf(score));
    }

    public void ShowLeaderboard(String leaderboardId) {
        mBJMGFSdk.showLeaderboard(leaderboardId);
    }

    public void OpenAchievements() {
        mBJMGFSdk.openAchievements();
    }

    /**
     * Binding Callback
     */
    BindingCallback mBindingCallback = new BindingCallback() {

        // Bind info goes to native as a generic event named event_bind_info carrying the SDK's
        // string.
        @Override
        public void showBinding(final String bindingInfo) {
            Log.i(TAG, "showBinding : " + bindingInfo);
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnEventToGame("event_bind_info", bindingInfo);
                }
            });
        }

        // Shows a toast, waits one second on the callback's thread, then reopens the bind screen
        // with the same callback so it reflects the unbind.
        @Override
        public void onUnBindingSuccess(String result) {
            Log.i(TAG, "onUnBindingSuccess : " + result);
            Toast.makeText(sCurActivity, "Unbind Success!", Toast.LENGTH_SHORT).show();
            try {
                Thread.sleep(1000);
                mBJMGFSdk.showAccountBind(mBindingCallback);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUnBindingFail(String msg) {
            Log.i(TAG, "onUnBindingFail : " + msg);
            Toast.makeText(sCurActivity, "Unbind Fail!", Toast.LENGTH_SHORT).show();
        }

        // A successful replace is reported to native as a user logout, so the game returns to its
        // logged-out state.
        @Override
        public void onReplaceBindingSuccess(String result) {
            Log.i(TAG, "onReplaceBindingSuccess : " + result);
            Toast.makeText(sCurActivity, "Replace Bind Success!", Toast.LENGTH_SHORT).show();
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnUserLogout();
                }
            });
        }

        @Override
        public void onReplaceBindingFail(String errorMsg) {
            Log.i(TAG, "onReplaceBindingFail : " + errorMsg);
            Toast.makeText(sCurActivity, "Replace Bind Fail!", Toast.LENGTH_SHORT).show();
        }

        // Native hears nativeOnUnBindAll on the GL thread, and then the SDK is logged out. The
        // later logout result arrives through mLoginCallback.onLogout.
        @Override
        public void onCleanAllBindingSuccess(String result) {
            Log.i(TAG, "onCleanAllBindingSuccess : " + result);
            Toast.makeText(sCurActivity, "UnbindAll Success!", Toast.LENGTH_SHORT).show();
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnUnBindAll();
                }
            });
            mBJMGFSdk.logout();
        }

        @Override
        public void onCleanAllBindingFailed(String errorMsg) {
            Toast.makeText(sCurActivity, "UnbindAll Fail!", Toast.LENGTH_SHORT).show();
        }

        // Same pattern as onUnBindingSuccess: toast, a one-second sleep, then the bind screen is
        // shown again.
        @Override
        public void onBindingSuccess(String result) {
            Toast.makeText(sCurActivity, "Bind Success!", Toast.LENGTH_SHORT).show();
            try {
                Thread.sleep(1000);
                mBJMGFSdk.showAccountBind(mBindingCallback);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindingFail(String msg) {
            Toast.makeText(sCurActivity, "Bind Fail!", Toast.LENGTH_SHORT).show();
        }

        // The SDK's replace prompt text goes to native, which is expected to answer by sending
        // replacebind through SendExtend.
        @Override
        public void showReplaceBindMessage(final String msg) {
            Log.i(TAG, "BJMProxyKr_GoogleplaySdkLibMediator : showReplaceBindMessage = " + msg);
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnReplaceBindRequest(msg);
                }
            });
        }

    };

    /**
     * Cafe CallBack
     **/
    CafeEventCallBack mCafeEventCallBack = new CafeEventCallBack() {

        // Only the event name reaches native; commentId is logged but the payload is an empty
        // string.
        @Override
        public void onPostedComment(int commentId) {
            Log.i(TAG, "onPostedComment : " + commentId);
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnEventToGame("CAFE_POSTED_COMMENT", "");
                }
            });
        }

        // articleId is declared final so the Runnable can capture it, and it is sent as a decimal
        // string, so 42 becomes "42".
        @Override
        public void onPostedArticle(final int articleId) {
            Log.i(TAG, "onPostedArticle : " + articleId);

            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnEventToGame("CAFE_POSTED_ARTICLE", String.valueOf(articleId));
                }
            });
        }

        @Override
        public void onJoined() {
            Log.i(TAG, "onJoined");
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnEventToGame("CAFE_JOINED", "");
                }
            });
        }
    };

    /**
     * Lets the SDK pull live role data on demand. Each getter calls a native method directly on
     * whatever thread the SDK uses, with no GL-thread queueing, and returns its string unchanged.
     */
    SdkTimelyInteface mSdkTimelyInteface = new SdkTimelyInteface() {

        @Override
        public String getRoleBalance() {
            return BJMProxyJniMethod.nativeGetRoleBalance();
        }

        @Override
        public String getRoleVIP() {
            return BJMProxyJniMethod.nativeGetRoleVIP();
        }

        @Override
        public String getRoleParty() {
            return BJMProxyJniMethod.nativeGetRoleParty();
        }

        @Override
        public String getTotalPay() {
            return BJMProxyJniMethod.nativeGetTotalPay();
        }

        @Override
        public String getRoleLevel() {
            return BJMProxyJniMethod.nativeGetRoleLevel();
        }

    };

    /**
     * Invite CallBack
     **/
    InviteApiCallBackInteface mInviteApiCallBackInteface = new InviteApiCallBackInteface() {

        // Each invite result is forwarded under the same event name the game uses as inviteType in
        // SendInviteEvent, so native can match a reply to its request. Only success paths exist
        // here.
        @Override
        public void OnInviteInfoSuccess(final String result) {
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnEventToGame("get_invite_info", result);
                }
            });
        }

        @Override
        public void OnInviteActiveSuccess(final String result) {
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnEventToGame("active_invite_info", result);
                }
            });
        }

        @Override
        public void OnInviteCheckSuccess(final String result) {
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnEventToGame("get_awards_info", result);
                }
            });
        }

        @Override
        public void OnInvitePrizeSuccess(final String result) {
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnEventToGame("active_awards_info", result);
                }
            });
        }
    };

    /**
     * Accepts either one URL or a comma-separated list, which gameUpdate splits and picks from.
     */
    public static void SendGameUpdateRequest(String url) {
        Log.i("Kr_Googleplay", "Kr_Googleplay : url = " + url);
        Message msg = new Message();
        msg.what = MSG_GAME_UPDATE;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_GAME_UPDATE_URL, url);
        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }

    /**
     * An empty or null value does nothing. "A,B" splits into two parts: an entry containing http
     * becomes httpUrl, one containing onestore: becomes onestoreUrl, and a later match overwrites
     * an earlier one. A single entry with no comma is opened as is.
     */
    private void gameUpdate(Message msg) {
        String gameUpdateUrl = msg.getData().getString(PARAM_GAME_UPDATE_URL);

        if (!TextUtils.isEmpty(gameUpdateUrl)) {
            String[] urlArr = gameUpdateUrl.split(",");

            String httpUrl = "";
            String onestoreUrl = "";

            // split never returns null, so only the length check matters. One element means there
            // was no comma.
            if ((urlArr != null) && (urlArr.length > 1)) {
                for (String url : urlArr) {
                    if (url.contains("http")) {
                        httpUrl = url;

                    } else if (url.contains("onestore:")) {
                        onestoreUrl = url;
                    }
                }
            } else {
                mBJMGFSdk.openUrl(gameUpdateUrl);
                return;
            }

            // prefer the ONE store link when its app is installed
            if (Utility.isInstalled(sCurActivity, "com.skt.skaf.A000Z00040") && !"".equals(onestoreUrl)) {
                mBJMGFSdk.openUrl(onestoreUrl);
            } else if (!"".equals(httpUrl)) {
                mBJMGFSdk.openUrl(httpUrl);
            }
        }
    }

    /**
     * Both strings are forwarded as they are. Their meaning depends on inviteType, which
     * sendInviteEvent interprets.
     */
    public static void SendInviteEvent(String inviteType, String inviteParams) {
        Log.i(TAG, "SendInviteEvent : inviteType = " + inviteType + "; inviteParams = " + inviteParams);
        Message msg = new Message();
        msg.what = MSG_INVITE;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_INVITE_TYPE, inviteType);
        bundle.putString(PARAM_INVITE_PARAMS, inviteParams);
        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }

    /**
     * Each type starts an SDK request whose answer comes back through mInviteApiCallBackInteface.
     * An unknown type does nothing.
     */
    private void sendInviteEvent(Message msg) {
        String inviteType = msg.getData().getString(PARAM_INVITE_TYPE);
        String inviteParam = msg.getData().getString(PARAM_INVITE_PARAMS);

        if ("get_invite_info".equals(inviteType)) {
            mBJMGFSdk.getInviteinfo();

        } else if ("active_invite_info".equals(inviteType)) {
            // Needs exactly two ;-separated parts. "a;b" calls activeInvite("a","b"), while "a" or
            // "a;b;c" is dropped without a call. A null inviteParam throws NullPointerException.
            String[] params = inviteParam.split(";");
            if (params.length == 2) {
                mBJMGFSdk.activeInvite(params[0], params[1]);
            }
        } else if ("get_awards_info".equals(inviteType)) {
            mBJMGFSdk.getAwardInfo();

        } else if ("active_awards_info".equals(inviteType)) {
            // inviteParam is passed through whole, with no splitting.
            mBJMGFSdk.getAward(inviteParam);
        }
    }

    /* 玩家对游戏的支付情况 */
    PaymentCallback mPaymentCallback = new PaymentCallback() {

        @Override
        public void onPaymentSuccess(String json) {
        }

        @Override
        public void onPaymentFail(String json) {
        }

    };


    /**
     * The only place that sets isLogin to true. Every branch updates the flag on the callback
     * thread before queueing the native call.
     */
    LoginCallback mLoginCallback = new LoginCallback() {
        @Override
        public void onLogout() {
            isLogin = false;
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnUserLogout();
                }
            });
        }

        @Override
        public void onLoginSuccess(final String pp, final String token) {
            isLogin = true;
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeSetPortAndWord(pp, token);
                    BJMProxyJniMethod.nativeOnLoginFinish();
                }
            });
        }

        @Override
        public void onLoginFail() {
            isLogin = false;
            sGLView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    BJMProxyJniMethod.nativeOnLoginFail();
                }
            });

        }
    };



    /**
     * Static sender whose handler also records roleId as mRoleId for later payments, so call it
     * after role selection and before any purchase.
     */
    public static void updateSDKGameInfo(String roleId, String roleName,
                                         String serverName
    ) {
        Log.i("Kr_Googleplay", "updateSDKGameInfo : roleId=" + roleId + ";roleName=" + roleName + ";serverName=" + serverName);
        Message msg = new Message();
        msg.what = MSG_SUPDATE_GAME_LOGIN_INFO;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_GAMELOGINFINSH_ROLEID, roleId);
        bundle.putString(PARAM_GAMELOGINFINSH_ROLENAME, roleName);
        bundle.putString(PARAM_GAMELOGINFINSH_SERVERNAME, serverName);

        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }

    /**
     * mRoleId is only written here. A null roleId becomes the role id passed to the next pay call.
     */
    private void updateSDKGameInfo(Message msg) {
        Bundle bundle = msg.getData();
        String roleId = bundle.getString(PARAM_GAMELOGINFINSH_ROLEID);
        String roleName = bundle.getString(PARAM_GAMELOGINFINSH_ROLENAME);
        String serverName = bundle.getString(PARAM_GAMELOGINFINSH_SERVERNAME);

        mRoleId = roleId;

        mBJMGFSdk.updateRoleInfo(roleId, roleName, serverName);
    }


    /**
     * Logs the uid, passport and server ids before posting. setGameLoginInfo consumes the values
     * on the UI thread.
     */
    public static void SetSDKGameLoginInfo(String uid, String passport, String combinedServerId, String serverId, String queryUserUrl) {
        Log.i("Kr_Googleplay", "game login uid=" + uid + ", passport=" + passport + ", combinedServerId=" + combinedServerId +
                ", serverId=" + serverId);

        Log.i("Kr_Googleplay", "queryUserUrl=" + queryUserUrl);

        Message msg = new Message();
        msg.what = MSG_SET_GAME_LOGIN_INFO;
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_GAMELOGINFINSH_UID, uid);
        bundle.putString(PARAM_GAMELOGINFINSH_PP, passport);
        bundle.putString(PARAM_GAMELOGINFINSH_COMBINED_SID, combinedServerId);
        bundle.putString(PARAM_GAMELOGINFINSH_SERVERID, serverId);
        bundle.putString(PARAM_GAMELOGINFINSH_QUERY_USERURL, queryUserUrl);

        msg.setData(bundle);
        sKr_GoogleplaySdkHandler.sendMessage(msg);
    }

    /**
     * The base class handles the result first, then the SDK sees the same request code, so both
     * can react to the same result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mBJMGFSdk.onActivityResult(requestCode, resultCode, data);
    }


}
