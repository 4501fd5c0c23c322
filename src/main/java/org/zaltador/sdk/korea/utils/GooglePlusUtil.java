/*
 * Wraps one GoogleApiClient that combines the Plus and Games APIs to sign a player in and reach
 * achievements and leaderboards. setConfig must come before init, which builds the client only
 * when a server client id is set; the host activity then drives the connection through onStart,
 * onStop and onActivityResult. On each connection a background task reads the profile and fetches
 * an ID token for the server client id. For a normal login it sends that token to the game server
 * through HttpUtils, and the server's answer reaches the GooglePlusListener. When achievements or
 * a leaderboard are opened while disconnected, isNeedLogin and openType remember the request, so
 * that screen opens after the connection instead of a server login.
 */
package org.zaltador.sdk.korea.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.support.http.callback.BaseHttpCallbackListener;
import org.zaltador.sdk.korea.utils.http.HttpRequestCode;
import org.zaltador.sdk.korea.utils.http.HttpUtils;

public class GooglePlusUtil {
	private static String TAG = GooglePlusUtil.class.getSimpleName();
	private Context mContext;
	private final int PROFILE_PIC_SIZE = 400;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on
	 * REQUEST_CODE_SIGN_IN.
	 */
	private final int REQUEST_CODE_SIGN_IN = 1400;
	private final int REQUEST_ACHIEVEMENTS = 1500;
	private final int REQUEST_LEADERBOARD = 1600;
	/**
	 * Last failure reported by failConnectListener. It stays null until a connection has failed,
	 * and resolveSignInError uses it to start Google's resolution screen.
	 */
	private ConnectionResult mConnectionResult = null;
	private GoogleApiClient mGoogleApiClient;
	private String personName = "";
	private String personPhotoUrl = "";
	private String personGooglePlusProfile = "";
	private String email = "";
	private String serverClientId = "";
	private GooglePlusListener listener = null;
	/**
	 * True while a connect was started only to open achievements or a leaderboard.
	 * getProfileInformation then opens that screen instead of logging in to the server, and resets
	 * the flag.
	 */
	private boolean isNeedLogin = false;
	/**
	 * Read when the server login is sent; null or empty is sent as "NIL".
	 */
	private String mAdid;
	private final String GOOGLEPLUS = "GooglePlus";


	/**
	 * Shared instance. The constructor is public, so other instances can be made, each with its
	 * own client and state.
	 */
	private static final GooglePlusUtil INSTANCE = new GooglePlusUtil();

	public static GooglePlusUtil getInstance(){
		return INSTANCE;
	}

	public GooglePlusUtil() {
	}

	/**
	 * Set related information in advance
	 */
	public void setConfig(String clientId, Context context) {
		// The context is used by check(), the token fetch and the toasts, so this must run before
		// init or any Games call.
		this.serverClientId = clientId;
		this.mContext = context;
	}
	/**
	 * Initialization
	 */
	public void init() {
		// serverClientId starts as "", so without setConfig this only logs and leaves
		// mGoogleApiClient null.
		if (serverClientId.equals("")) {
			LogProxy.i(TAG, "serverClientId is null");
		} else {
			try {
				mGoogleApiClient = buildGoogleApiClient(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 *Initialization client
	 */
	public void initClient() {
		// Builds the client even without a server client id, but never replaces one that already
		// exists.
		if (mGoogleApiClient == null) {
			mGoogleApiClient = buildGoogleApiClient(true);
		}
	}

	public void init(GooglePlusListener listener) {
		// The listener is set first because the connection callbacks report to it.
		setListener(listener);
		init();
	}

	/**
	 * Sign out the GooglePlus
	 */
	public void SignOut() {
		if (mGoogleApiClient != null) {
			try {
				// Clears the chosen account so the next sign-in asks for one again, then
				// reconnects.
				mGoogleApiClient.clearDefaultAccountAndReconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Simple builder, before calling mGoogleApiClient
	 */
	private GoogleApiClient buildGoogleApiClient(boolean useProfileScope) {
		Log.i(TAG, "buildGoogleApiClient start");
		// Built against the SDK's activity rather than mContext. Building does not connect;
		// connecting happens in onStart, onConnectionSuspended or resolveSignInError.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(
				BJMGFSdk.getSDK().getActivity()).addApi(Plus.API).addScope(
				Plus.SCOPE_PLUS_LOGIN);

		builder.addApi(Games.API).addScope(Games.SCOPE_GAMES);
		builder.addConnectionCallbacks(connectCallBack);
		builder.addOnConnectionFailedListener(failConnectListener);
		return builder.build();
	}


	private GoogleApiClient.ConnectionCallbacks connectCallBack = new GoogleApiClient.ConnectionCallbacks() {

		@Override
		public void onConnectionSuspended(int cause) {
			Log.i(TAG, "google plus okb");
			mGoogleApiClient.connect();

		}
		
		@Override
		public void onConnected(Bundle connectionHint) {
			Log.i(TAG, "google plus oka");
			// The account is marked logged in once Google connects, before the server login has
			// answered.
			BJMAccountManager.getManager().setLoginStatus(true);
			// The profile and token calls block, so they run on an AsyncTask rather than on the
			// main thread.
			new GetAuthToken().execute();

		}
	};

	private GoogleApiClient.OnConnectionFailedListener failConnectListener = new GoogleApiClient.OnConnectionFailedListener() {
		@Override
		public void onConnectionFailed(ConnectionResult result) {
			Log.i(TAG, "google plus okc");
			// Only stored for resolveSignInError; the listener is not told here.
			mConnectionResult = result;
			LogProxy.i(TAG, "result = " + result.getErrorMessage() + ", code = " + result.getErrorCode());
		}
	};

	/**
	 * Fetch profile information in the background after connecting
	 */
	private class GetAuthToken extends AsyncTask<String, Void, String> {
		@Override
		protected void onPostExecute(String result) {
		}

		@Override
		protected String doInBackground(String... params) {
			getProfileInformation();
			return "";
		}
	}

	/**
	 * Obtain basic information. After landing, you can obtain it directly
	 */
	private void getProfileInformation() {
		try {
			// If there is no current person, everything is skipped and the listener hears nothing.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				personName = currentPerson.getDisplayName();
				personPhotoUrl = currentPerson.getImage().getUrl();
				personGooglePlusProfile = currentPerson.getUrl();
				email = Plus.AccountApi.getAccountName(mGoogleApiClient);

				// The audience scope asks for an ID token meant for the server client id; this
				// token is what the server login receives.
				String SCOPE = "audience:server:client_id:" + serverClientId;
				String token = GoogleAuthUtil.getToken(mContext, email, SCOPE);

				// replace the last two characters of the image url (the size value)
				// with PROFILE_PIC_SIZE
				personPhotoUrl = personPhotoUrl.substring(0,
						personPhotoUrl.length() - 2)
						+ PROFILE_PIC_SIZE;

				Log.i(TAG, "IdToken received");
				Log.e(TAG, "Name: " + personName + ", plusProfile: "
						+ personGooglePlusProfile + ", email: " + email
						+ ", Image: " + personPhotoUrl);
				// Normal login path. The dialog is shown through the handler because this code
				// runs on the AsyncTask thread, and mBaseCallBackInteface dismisses it when the
				// server answers.
				if (!isNeedLogin) {
					mDialogHandle.sendEmptyMessage(0);
					if (mAdid == null || "".equals(mAdid)){
						mAdid = "NIL";
					}
					Log.i(TAG, "mAdid = " + mAdid);
					HttpUtils.accountGoogleLogin(mContext, serverClientId, token, mAdid, HttpRequestCode.REQUEST_ACCOUNT_GOOGLE_LOGIN, mBaseCallBackInteface);
				} else {
					SpUtil.setStringValue(mContext, "loginSign", "0");
					isNeedLogin = false;
					// Deferred-screen path: now that the client is connected, the pending screen
					// opens. openType 0 opens achievements and any other value opens the
					// leaderboard.
					if (openType == 0) {
						openAchievements();
					} else {
						displayLeaderboard(mLeaderboardId);
					}
					// Clears the pending screen so a later connection takes the normal login path.
					openType = -1;

				}

			}
		} catch (Exception e) {
			// A failure during login, such as the token fetch, fails the login.
			e.printStackTrace();
			// During a deferred-screen connection, errors are only printed and the listener is not
			// called.
			if (!isNeedLogin) {
				mBaseCallBackInteface.onError(e.getMessage(), HttpRequestCode.REQUEST_ACCOUNT_GOOGLE_LOGIN);
			}
		}
	}
	/**
	 *Display loading box
	 */
	Handler mDialogHandle = new Handler() {
		// Created on the thread that constructs this object and bound to its looper. What 0 shows,
		// 1 dismisses the progress dialog.
		public void handleMessage(android.os.Message msg) {
			LogProxy.i(TAG, "mDialogHandle : " + msg.what);
			switch (msg.what) {
				case 0:
					DialogUtil.showProgressDialog(BJMGFSdk.getSDK().getActivity());
					break;
				case 1:
					DialogUtil.dismissProgressDialog();
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Receives the server login result, and is also called directly from getProfileInformation's
	 * catch. Both branches dismiss the dialog and then call listener, so setListener must have
	 * been called first.
	 */
	BaseHttpCallbackListener mBaseCallBackInteface = new BaseHttpCallbackListener<String>() {

		@Override
		public void onSuccess(String response, int requesCode) {
			mDialogHandle.sendEmptyMessage(1);
			listener.loginSuccess(response);
		}

		@Override
		public void onError(String errorMsg, int requesCode) {
			LogProxy.i(TAG, "Login Failed : errorMsg = " + errorMsg);
			mDialogHandle.sendEmptyMessage(1);
			listener.loginFailed();
		}
	};
	/**
	 *Login GooglePlus
	 */
	public void signInWithGplus() {
		// Does nothing while a connection is pending or up, so repeated calls don't start a second
		// sign-in. mGoogleApiClient must already be built.
		if (!mGoogleApiClient.isConnecting()
				&& !mGoogleApiClient.isConnected()) {
			LogProxy.i(TAG, "start login google plus");
			resolveSignInError();
		}

	}

	/**
	 * Method to resolve any signin errors
	 */
	private void resolveSignInError() {
		// check() returns true when Play services can't be used, after it has shown Google's error
		// dialog.
		if (check()) {
			return;
		}
		// connect() always runs first. If an earlier attempt failed with a resolution, Google's
		// resolution screen also starts, and its outcome returns through onActivityResult. A
		// stored failure without a resolution reports loginFailed.
		mGoogleApiClient.connect();
		if (null != mConnectionResult) {
			if (mConnectionResult.hasResolution()) {
				try {
					mConnectionResult.startResolutionForResult(BJMGFSdk.getSDK().getActivity(),
							REQUEST_CODE_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					// If the resolution intent can't be sent, the code falls back to another
					// connect attempt.
					mGoogleApiClient.connect();
				}
			} else {
				listener.loginFailed();
			}
		}
	}
	/**
	 *Life Cycle - Connection
	 */
	public void onStart() {
		if (null != mGoogleApiClient) {
			// A successful connect here fires onConnected and so starts the whole server login
			// each time the activity starts.
			mGoogleApiClient.connect();
		}

	}

	public void onStop() {
		if (null != mGoogleApiClient && mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		Log.i(TAG, "google plus onActivityResult");
		if (mGoogleApiClient != null) {
			Log.i(TAG, "google plus onActivityResult requestCode = " + requestCode);
			// Results for REQUEST_ACHIEVEMENTS and REQUEST_LEADERBOARD fall through the switch and
			// are ignored.
			switch (requestCode) {
				case REQUEST_CODE_SIGN_IN: // SignIN
					Log.i(TAG, "google plus sign in");
					// Nothing is done on RESULT_OK; login goes on only through onConnected. On
					// cancel or failure, the client reconnects if it isn't connected.
					if (responseCode == Activity.RESULT_OK) {
						Log.i(TAG, "google plus sign in ok");

					} else {
						if (!mGoogleApiClient.isConnected()) {
							Log.i(TAG, "google plus sign in error");
							mGoogleApiClient.reconnect();
						}
					}

					break;
			}
		}
	}

	public void onDestroy() {
		try {
			// Leaving the activity clears the default account, so the next session has to pick an
			// account again.
			SignOut();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setListener(GooglePlusListener listener) {
		this.listener = listener;
	}

	public interface GooglePlusListener {
		public void loginSuccess(String response);

		public void loginFailed();
	}

	/**
	 * GooglePlus - Achievments
	 */

	public void unlock(String achievementId) {
		// The result of the Games call is not read, so a failed unlock goes unreported.
		if (!check()) {
			if (null != mGoogleApiClient) {
				Games.Achievements.unlock(mGoogleApiClient, achievementId);
			}
		}

	}

	public void increment(String achievementId, int numSteps) {
		// Unlike unlock, this skips the Play services check.
		if (null != mGoogleApiClient) {
			Games.Achievements.increment(mGoogleApiClient, achievementId, numSteps);
		}
	}

	/**
	 * Pending screen for the deferred path: 0 is achievements, 1 is the leaderboard, -1 is none.
	 */
	private int openType = -1;
	public void openAchievements() {
		if (!check()) {
			if (null != mGoogleApiClient) {
				LogProxy.i(TAG, "open achievements");
				// When disconnected, the request is recorded and sign-in starts; the screen opens
				// later from getProfileInformation.
				if (!mGoogleApiClient.isConnected()) {
					isNeedLogin = true;
					openType = 0;
					resolveSignInError();
				} else {
					BJMGFSdk.getSDK().getActivity().startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient),
							REQUEST_ACHIEVEMENTS);
				}
			}
		} else {
			// When Play services can't be used, a toast is shown through han as well as the dialog
			// from check().
			han.sendEmptyMessage(0);
		}

	}

	/**
	 * Shows the service-error toast; the message's contents are not read.
	 */
	private Handler han = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			ToastUtil.showMessage(mContext, StringUtil.getString(mContext, "bjmgf_sdk_google_service_error"));
		}
	};

	/**
	 * GooglePlus - Leaderboard
	 * @param leaderboardId
	 * @param score
	 */
	public void updateLeaderboardScore(String leaderboardId, long score) {
		if (!check()) {
			if (null != mGoogleApiClient) {
				LogProxy.i(TAG, "leaderboardId = " + leaderboardId + " score = " + score );
				Games.Leaderboards.submitScore(mGoogleApiClient, leaderboardId, score);
			}
		} else {
			han.sendEmptyMessage(0);
		}


	}

	/**
	 * Leaderboard to open after a deferred sign-in.
	 */
	private String mLeaderboardId = "";
	public void displayLeaderboard(String leaderboardId) {
		if (!check()) {
			if (null != mGoogleApiClient) {
				LogProxy.i(TAG, "leaderboardId = " + leaderboardId);
				if (!mGoogleApiClient.isConnected()) {
					isNeedLogin = true;
					openType = 1;
					mLeaderboardId = leaderboardId;
					resolveSignInError();
				} else {
					BJMGFSdk.getSDK().getActivity().startActivityForResult(Games.Leaderboards.getLeaderboardIntent(
							mGoogleApiClient, leaderboardId),
							REQUEST_LEADERBOARD);
				}
			}
		} else {
			han.sendEmptyMessage(0);
		}
	}

	/**
	 * Check whether google api can be used normally
	 * @return true if Google Play services are not available
     */
	public boolean check() {
		// Any status other than SUCCESS shows Google's error dialog on the SDK activity on every
		// call and returns true. Callers therefore treat true as "unusable".
		int statusCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mContext);

		if (statusCode == ConnectionResult.SUCCESS) {
			return false;
		} else {
			GooglePlayServicesUtil.getErrorDialog(statusCode,
					BJMGFSdk.getSDK().getActivity(), 0).show();
			return true;
		}
	}

	public String getAdid() {
		return mAdid;
	}

	public void setAdid(String mAdid) {
		this.mAdid = mAdid;
	}
}
