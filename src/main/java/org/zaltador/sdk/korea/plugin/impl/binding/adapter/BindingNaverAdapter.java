/*
 * Links the game account to a Naver login. bind opens the Naver OAuth screen, and on success the
 * handler sends the access token and token type to the server as a bind request. Every server
 * reply comes back through one shared listener, which picks a branch by request code and reports
 * to the stored BindingCallback. If the server answers CODE_BACK_REPLACE, the replacement uid is
 * saved, its role is looked up and shown through showReplaceBindMessage, and replaceBinding later
 * sends that saved uid. Replies go to the callback stored by the latest bind or unBind call.
 */
package org.zaltador.sdk.korea.plugin.impl.binding.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.entity.AccountBindParams;
import org.zaltador.sdk.korea.app.entity.BackResultBean;
import org.zaltador.sdk.korea.plugin.impl.binding.BindingBase;
import org.zaltador.sdk.korea.plugin.impl.binding.BindingCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.zaltador.sdk.korea.support.http.callback.BaseHttpCallbackListener;
import org.zaltador.sdk.korea.utils.DialogUtil;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.http.HttpRequestCode;
import org.zaltador.sdk.korea.utils.http.HttpUtils;

/**
 * naver bing
 */
public class BindingNaverAdapter extends BindingBase {
	private static final String TAG = BindingNaverAdapter.class.getSimpleName();

	/**
	 * These fields are static, so they are shared by all instances, and each constructor call
	 * overwrites them with the current SDK activity and Naver instance.
	 */
	private static OAuthLogin mOAuthLoginInstance;
	private static Context mContext;
	private BindingCallback mBindingCallback;
	/**
	 * Holds the repUid taken from a CODE_BACK_REPLACE bind reply. It is read by both the role
	 * lookup and replaceBinding.
	 */
	private String mCurrentUid = "";

	public BindingNaverAdapter() {
		mContext = BJMGFSdk.getSDK().getActivity();
		mOAuthLoginInstance = OAuthLogin.getInstance();
	}
	
	@Override
    public void setConfig(String configInfo) {
		// configInfo holds semicolon-separated values, and the first three go to init in order;
		// for example "a;b;c" gives init(ctx, "a", "b", "c"). Extra parts are ignored, fewer than
		// three skip init with no error, and a null configInfo throws NullPointerException on
		// split.
		String[] split = configInfo.split(";");
		  if (split.length >= 3) {
		      LogProxy.i(TAG, "BindingNaverAdapter setConfig()");
		      mOAuthLoginInstance.init(mContext, split[0], split[1], split[2]);
		  }
    }
	
	private void setCurrentUid(String curUid) {
		mCurrentUid = curUid;
	}
	
	private String getCurrentUid() {
		return mCurrentUid;
	}

	@Override
	public void bind(BindingCallback callback) {
		// The callback is stored before login starts, because the result arrives later through
		// mOAuthLoginHandler and then the HTTP listener.
		mBindingCallback = callback;
		mOAuthLoginInstance.startOauthLoginActivity(BJMGFSdk.getSDK().getActivity(),
				mOAuthLoginHandler);
	}

	@Override
	public void unBind(BindingCallback callback) {
		mBindingCallback = callback;
		DialogUtil.showProgressDialog(mContext);
		// request code 5: account unbind
		HttpUtils.accountUnbind(mContext, String.valueOf(HttpRequestCode.PLATFORM_ID_NAVER),
				HttpRequestCode.REQUEST_ACCOUNT_UNBIND, mBaseHttpCallbackListener);
	}
	
	/**
	 * Sends the role lookup for the saved replacement uid. Its reply is handled in the
	 * REQUEST_ROLEINFO_GET case, which shows the replace prompt.
	 */
	private void ShowReplaceBind() {
		DialogUtil.showProgressDialog(mContext);
		// request code 12: role info lookup
		HttpUtils.getRoleInfo(mContext, getCurrentUid(),
				HttpRequestCode.REQUEST_ROLEINFO_GET, mBaseHttpCallbackListener);
	}
	
	@Override
	public void replaceBinding() {
		// Does not set mBindingCallback, so the result goes to the callback from the last bind or
		// unBind. The uid is whatever the last CODE_BACK_REPLACE reply stored.
		DialogUtil.showProgressDialog(mContext);
		// request code 10: replace binding
		HttpUtils.replaceBind(BJMGFSdk.getSDK().getActivity(), getCurrentUid(),
				HttpRequestCode.REQUEST_ACCOUNT_REPLACE_BIND, mBaseHttpCallbackListener);
	}

	/**
	 * Shared by all requests in this class. Both paths dismiss the progress dialog first, then
	 * branch on the request code passed back with the reply.
	 */
	BaseHttpCallbackListener mBaseHttpCallbackListener = new BaseHttpCallbackListener<String>() {

		@Override
		public void onSuccess(String successJson, int requesCode) {
			DialogUtil.dismissProgressDialog();
			switch (requesCode) {
			case HttpRequestCode.REQUEST_ACCOUNT_NAVER_LOGIN: // naver login
				LogProxy.i(TAG, "accountNaverLogin : " + successJson);
				// Either reply to the Naver login request ends the local Naver OAuth session.
				mOAuthLoginInstance.logout(mContext);
				break;
			case HttpRequestCode.REQUEST_ACCOUNT_UNBIND: // unbind
				mBindingCallback.onUnBindingSuccess(successJson);
				break;
			case HttpRequestCode.REQUEST_ROLEINFO_GET: // role info lookup
				LogProxy.i(TAG, "REQUEST_ROLEINFO_GET : ret = " + successJson);
				JSONObject json = JSON.parseObject(successJson);
                String level = json.getString("level");
                String playerName = json.getString("player_name");
                // The message is built only when both fields are present; for example player_name
                // "Kim" and level "12" give "Kim,12". If either is missing, nothing is shown and
                // no callback runs.
                if (!TextUtils.isEmpty(level) && !TextUtils.isEmpty(playerName)) {
                	String replaceToastMessage = new StringBuilder(playerName).append(",")
            				.append(level).toString();
                	LogProxy.i(TAG, "replaceToastMessage : " + replaceToastMessage);
                	mBindingCallback.showReplaceBindMessage(replaceToastMessage);
                }
				break;
			case HttpRequestCode.REQUEST_ACCOUNT_BIND: // bind
				BackResultBean backResultBean = JSON.parseObject(successJson, BackResultBean.class);
				// With CODE_BACK_REPLACE, obj is a JSON string that is parsed as AccountBindParams
				// to get the repUid.
				if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_REPLACE) {
					// account already bound elsewhere: look up the role before offering a replacement
					AccountBindParams backParams = JSON.parseObject(backResultBean.getObj(), AccountBindParams.class);
					setCurrentUid(backParams.getRepUid());
					
					try {
						// Blocks the calling thread for one second before the lookup. If the
						// thread is interrupted, ShowReplaceBind is skipped and only the stack
						// trace is printed.
						Thread.currentThread().sleep(1000);
						ShowReplaceBind();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (backResultBean.getCode() == HttpRequestCode.CODE_BACK_SUCCESS) {
					// Only CODE_BACK_SUCCESS reports success, with the raw obj string. Any other
					// code calls neither callback method.
					mBindingCallback.onBindingSuccess(backResultBean.getObj());
				}
				break;
			case HttpRequestCode.REQUEST_ACCOUNT_REPLACE_BIND: // replace binding
				mBindingCallback.onReplaceBindingSuccess(successJson);
				break;
			default:
				break;
			}

		}

		@Override
		public void onError(String errorJson, int requesCode) {
			DialogUtil.dismissProgressDialog();
			switch (requesCode) {
			case HttpRequestCode.REQUEST_ACCOUNT_NAVER_LOGIN: // naver login
				LogProxy.i(TAG, "accountNaverLogin : " + errorJson);
				mOAuthLoginInstance.logout(mContext);
				break;
			case HttpRequestCode.REQUEST_ACCOUNT_UNBIND: // unbind
				mBindingCallback.onUnBindingFail(errorJson);
				break;
			case HttpRequestCode.REQUEST_ROLEINFO_GET: // role info lookup
				// A failed role lookup is only logged, so the replace prompt never appears and the
				// callback is not told.
				LogProxy.i(TAG, "REQUEST_ROLEINFO_GET failed : " + errorJson);
				break;
			case HttpRequestCode.REQUEST_ACCOUNT_BIND: // bind
				mBindingCallback.onBindingFail(errorJson);
				break;
			case HttpRequestCode.REQUEST_ACCOUNT_REPLACE_BIND: // replace binding
				mBindingCallback.onReplaceBindingFail(errorJson);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Called by the Naver SDK when the OAuth activity finishes. success tells whether a token is
	 * now available from mOAuthLoginInstance.
	 */
	private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
		@Override
		public void run(boolean success) {
			if (success) {
				DialogUtil.showProgressDialog(mContext);
				// The token and token type are read from the Naver SDK right after login, and the
				// server reply lands in the REQUEST_ACCOUNT_BIND case.
				HttpUtils.accountBind(
								BJMGFSdk.getSDK().getActivity(),
								"naver",
								mOAuthLoginInstance
										.getAccessToken(mContext),
								mOAuthLoginInstance.getTokenType(mContext),
								HttpRequestCode.REQUEST_ACCOUNT_BIND,
								mBaseHttpCallbackListener);
			} else {
				// On failure, only a toast with the Naver error description is shown, and no
				// BindingCallback method is called.
				String errorCode = mOAuthLoginInstance
						.getLastErrorCode(mContext).getCode();
				String errorDesc = mOAuthLoginInstance
						.getLastErrorDesc(mContext);
				Toast.makeText(mContext, errorDesc, Toast.LENGTH_SHORT).show();
			}
		};
	};

}
