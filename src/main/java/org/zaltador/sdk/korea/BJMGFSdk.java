/*
 * A process-wide facade for a game client: init stores the activity, game code, alias and
 * callbacks, sets up the account manager, the invite API and the plugin layer, and registers one
 * deferred deep-link source. Most other public methods forward to PluginAPI, the account manager
 * or InviteApiForGame, so init must run first. login and tryLogin check the account manager's init
 * status before forwarding. After login, setGameLoginFinshed records the game identity, and
 * setRoleInfo stores the role that updateRoleInfo later edits in place.
 */
package org.zaltador.sdk.korea;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.applinks.AppLinkData;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.interfaces.DeferredLinkListener;

import java.util.Map;

import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.app.BJMSdkTools;
import org.zaltador.sdk.korea.app.SdkTimelyInteface;
import org.zaltador.sdk.korea.app.api.InviteApiForGame;
import org.zaltador.sdk.korea.app.entity.AccountPassPort;
import org.zaltador.sdk.korea.app.entity.RoleInfoBean;
import org.zaltador.sdk.korea.plugin.base.inteface.BaseCallBackInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.CafeEventCallBack;
import org.zaltador.sdk.korea.plugin.base.inteface.InviteApiCallBackInteface;
import org.zaltador.sdk.korea.plugin.impl.account.LoginCallback;
import org.zaltador.sdk.korea.plugin.impl.binding.BindingCallback;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentCallback;
import org.zaltador.sdk.korea.plugin.manager.PluginAPI;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.ToastUtil;
import org.zaltador.sdk.korea.utils.Utility;

public class BJMGFSdk{

    private BJMSdkTools mBjmSdkTools = new BJMSdkTools();
    /**
     * Created lazily by getSDK and then shared by every caller, including the deep-link handlers,
     * which read the activity through it.
     */
    private static BJMGFSdk instance;

    private String mInviteHost;

    private String mAlias;

    private BaseCallBackInteface mBaseCallBackInteface;
    private SdkTimelyInteface mSdkTimelyInteface;
    private PaymentCallback mPaymentCallback;
    private CafeEventCallBack mCafeEventCallBack;

    private BJMAccountManager mBjmAccountManager = BJMAccountManager.getManager();


    private LoginCallback mLoginCallback;

    private String mGameCode;

	private PluginAPI mPluginAPI = new PluginAPI();

    private Activity mActivity;


    private int mApiSwitch;

    private static final String TAG = BJMGFSdk.class.getSimpleName();
    /**
     * The second null check runs under the class lock, so two threads that both saw null still end
     * up sharing one instance.
     */
    public static BJMGFSdk getSDK() {

        if (instance == null) {
            synchronized (BJMGFSdk.class) {
                if (null == instance) {
                    instance = new BJMGFSdk();
                }
            }
        }
        return instance;
    }


	public Activity getActivity(){

		return mActivity;
		
	}

    public BJMSdkTools getSdkTools(){
        return mBjmSdkTools;
    }
	
    /**
     * The payment and base callbacks are stored before the account manager is initialised with the
     * base callback. PluginAPI is initialised last with configMap. The deep-link source depends on
     * apiSwitch. Calling init again overwrites every stored value.
     */
    public void init(Activity aActivityCtx, String aGameID, String aGameKey, final String gameCode, String bjmID, String alias, String consumerKey,  String channel,
                     int apiSwitch, Map<String, String> configMap,
                     final BaseCallBackInteface baseCallBackInteface, LoginCallback loginCallback,
                     final PaymentCallback paymentCallback, CafeEventCallBack cafeEventCallBack,
                     InviteApiCallBackInteface inviteApiCallBackInteface) {

        setPaymentCallback(paymentCallback);

        mApiSwitch = apiSwitch;

        mActivity = aActivityCtx;
        mAlias = alias;
        mGameCode =gameCode;

        setBaseCallBackInteface(baseCallBackInteface);
        mCafeEventCallBack = cafeEventCallBack;
        mBjmAccountManager.init(aGameID, aGameKey, bjmID, consumerKey, channel, baseCallBackInteface);
        setLoginCallback(loginCallback);
        // Only apiSwitch == 1 uses the Facebook deferred app-link fetch; any other value, such as
        // 0 or 2, registers the IGAW deferred-link listener instead.
        if (mApiSwitch == 1) {
            LogProxy.i("BJMGFSdk", "AppLinkData.fetchDeferredAppLinkData");
            AppLinkData.fetchDeferredAppLinkData(mActivity, mCompletionHandler);
        } else{
        	LogProxy.i("BJMGFSdk", "IgawCommon.setDeferredLinkListener");
        	IgawCommon.setDeferredLinkListener(aActivityCtx, mDeferredLinkListener);
        }
        InviteApiForGame.getApi().setCallBack(aActivityCtx, inviteApiCallBackInteface);
        mPluginAPI.init(configMap);
    }


    /**
     * If the account manager reports it is not initialised, a toast is shown and the callback is
     * never passed on, so the caller gets no answer.
     */
    public void tryLogin(LoginCallback callback) {
        if (checkInit()) {
            mBjmAccountManager.tryLogin(callback);
        }
    }

    public void  login(){
		if (checkInit())
        mPluginAPI.login();
		}

	/**
	 * Unlike login, this method and the other forwarders below skip checkInit.
	 */
	public void logout() {
		mPluginAPI.logout();
	}

    public void clearAllBinding(BindingCallback callback) {
        mBjmAccountManager.clearAllBinding(callback);
    }


    public void sendLeaderboardScore(String boardKey, long point){
    	mPluginAPI.sendLeaderboardScore(boardKey,point);
    }
    
    
    public void showLeaderboard(String boardKey){

    	mPluginAPI.showLeaderboard(boardKey);
    }
    public void unlockAchievement(String achievementID){
    mPluginAPI.unlockAchievement(achievementID);
    }
    
    public void openAchievements(){
    	mPluginAPI.openAchievements();
    	}
    
	public void accountBinding(BindingCallback callback){
		mPluginAPI.bind(callback);
	}
	
	public void accountUnBinding(BindingCallback callback){
		mPluginAPI.unBind(callback);
	}

    public void showAccountBind(BindingCallback callback){
        mBjmAccountManager.showAccountBind(callback);
	}
	
	public void pay(double cash, double money, int amount, String ext, String sendurl, String channel,
                    String extend2, String paycurrency, String productId, String productName, String orderId){

		// A tap that Utility treats as a fast repeat is dropped silently. Otherwise all eleven
		// arguments reach PluginAPI in the same order.
		if(!Utility.isFastDoubleClick()){
		mPluginAPI.pay(cash,money,amount,ext,sendurl,channel,extend2,paycurrency, productId, productName,orderId);}
		}
	
	public void onDestroy(){

		mPluginAPI.onDestroy();
		
		}

	/**
	 * Starts an IGAW session on the activity saved by init. onPause ends it, so the two lifecycle
	 * calls must stay paired.
	 */
	public void onResume() {
        IgawCommon.startSession(getSDK().getActivity());
		mPluginAPI.onResume();
	}

	public void onPause(){
        IgawCommon.endSession();
		mPluginAPI.onPause();
		}
	
	public void onStart(){
		
		mPluginAPI.onStart();
		
		
		}
	public void onStop(){
		
		mPluginAPI.onStop();
		}
	
	public void csHelp() {

		mPluginAPI.showFAQs();
	}

	public void onNewIntent(Intent intent){

		mPluginAPI.onNewIntent(intent);
		}

	public void analyticsAction(String actionTitle, String category1, String category2){

		mPluginAPI.analyticsAction(actionTitle, category1, category2);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){

		mPluginAPI.onActivityResult(requestCode, resultCode, data);
		}
	
	public void startNoticeCafe(){
		mPluginAPI.startNotice();
		
		}

    public void replaceBinding(){
        mPluginAPI.replaceBinding();
    }


    public String getGameCode(){
        return mGameCode;
    }





	/**
	 * Builds a new passport but copies the token from the one the account manager already holds,
	 * so a passport must be present before this call. loginID goes to IgawCommon as the user id,
	 * while uid goes to IgawAdbrix.
	 */
	public void setGameLoginFinshed(String loginID, String uid, String server) {
		AccountPassPort passPort=new AccountPassPort();
		passPort.setPp(loginID);
		passPort.setUid(uid);
		passPort.setSid(server);
		passPort.setToken(mBjmAccountManager.getAccountPassPort()
				.getToken());
		IgawCommon.setUserId(loginID);
		mBjmAccountManager.setAccountPassPort(passPort);
		IgawAdbrix.setUserId(uid);
    }

	public void setRoleInfo(String comSid,String queryUrl, String roleID,String roleName,String sid,String serverName){
		RoleInfoBean roleInfoBean = new RoleInfoBean();
		roleInfoBean.setComSid(comSid);
		roleInfoBean.setQueryUserUrl(queryUrl);
		roleInfoBean.setRoleId(roleID);
		roleInfoBean.setRoleName(roleName);
		roleInfoBean.setServerId(sid);
		roleInfoBean.setServerName(serverName);
		mBjmAccountManager.setmRoleInfoBean(roleInfoBean);
	}

	/**
	 * Edits the bean the account manager already holds, such as the one setRoleInfo stored. Its
	 * comSid, query URL and server id stay unchanged. Afterwards it shows the popup notice and
	 * hands the cafe callback from init to the plugin layer.
	 */
	public void updateRoleInfo(String roleId,String roleName,String serverName){
		mBjmAccountManager.getmRoleInfoBean().setRoleId(roleId);
		mBjmAccountManager.getmRoleInfoBean().setRoleName(roleName);
		mBjmAccountManager.getmRoleInfoBean().setServerName(serverName);
		showPopupNoti();
		mPluginAPI.setCafeCallback(mCafeEventCallBack);
	}

	public void getInviteinfo(){
		InviteApiForGame.getApi().getInviteInfo();
	}

	public void activeInvite(String code,String bojoyid){
		InviteApiForGame.getApi().activeInvite(code,bojoyid);
	}

	public void getAwardInfo(){
		InviteApiForGame.getApi().inviteCheck();
	}


    public void getAward(String id){
        InviteApiForGame.getApi().getPrize(id);
    }

    public RoleInfoBean getRoleInfo() {
        return mBjmAccountManager.getmRoleInfoBean();
	}


	public void showPopupNoti() {
		mPluginAPI.showPopupNoti();
	}
	
    public LoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    private void setLoginCallback(LoginCallback loginCallback) {
        this.mLoginCallback = loginCallback;
    }

    /**
     * Returns true unless the account manager reports it is not initialised. The failure toast
     * uses the activity from init, so before init it has only a null activity to show on.
     */
    private Boolean checkInit(){
        Boolean initialized = true;
        if(!mBjmAccountManager.getInitStatus()){
            initialized = false;
            ToastUtil.showMessage(mActivity,"Init Failed!");
        }
        return initialized;
    }

    public SdkTimelyInteface getSdkTimelyInteface() {
        return mSdkTimelyInteface;
    }

    public void setSdkTimelyInteface(SdkTimelyInteface sdkTimelyInteface) {
        this.mSdkTimelyInteface = sdkTimelyInteface;
    }

    public void openUrl(String url){
        mPluginAPI.openUrl(url);
    }

    public void checkFailedOrder(){
        mPluginAPI.checkFailedOrder();
    }

    public void share(String strText, String strImageFullPath, String strURL){
        mPluginAPI.share(strText, strImageFullPath, strURL);
    }

    /**
     * Used only when apiSwitch is not 1. Each received deep link is opened as a browsable VIEW
     * intent on the activity stored by init. Any exception, for example when no activity can
     * handle the URI, is printed rather than thrown.
     */
    DeferredLinkListener mDeferredLinkListener = new DeferredLinkListener() {

		@Override
		public void onReceiveDeeplink(String deeplink) {

			try {
				LogProxy.i("IGAWORKS", "Facebook Deeplink: " + deeplink);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setData(Uri.parse(deeplink));
				getSDK().getActivity().startActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Used only when apiSwitch is 1. A null result means there is no deferred link, and then
	 * nothing happens.
	 */
	AppLinkData.CompletionHandler mCompletionHandler = new AppLinkData.CompletionHandler() {
		@Override
		public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {

			if (appLinkData != null) {

				try {
					// The native URL is read from the app link's argument bundle. It is passed to
					// IGAW as the referral URL and then opened the same way as the IGAW listener
					// path does.
					String deeplink = appLinkData.getArgumentBundle().getString("com.facebook.platform.APPLINK_NATIVE_URL");
					LogProxy.i(TAG, "onDeferredAppLinkDataFetched : deeplink = " + deeplink);
					IgawCommon.setReferralUrl(mActivity, deeplink);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setData(Uri.parse(deeplink));
					mActivity.startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	};

    public String getAlias() {
        return mAlias;
    }


    public BaseCallBackInteface getBaseCallBackInteface() {
        return mBaseCallBackInteface;
    }

    public void setBaseCallBackInteface(BaseCallBackInteface baseCallBackInteface) {
        this.mBaseCallBackInteface = baseCallBackInteface;
    }

    public PaymentCallback getPaymentCallback() {
        return mPaymentCallback;
    }

    public void setPaymentCallback(PaymentCallback paymentCallback) {
        this.mPaymentCallback = paymentCallback;
    }

    /**
     * Set only through setInviteHost here. init leaves it untouched, so it stays null until that
     * setter runs.
     */
    public String getInviteHost() {
        return mInviteHost;
    }

    public void setInviteHost(String aInviteHost){
        mInviteHost = aInviteHost;
    }

}
