/*
 * Connects the SDK's account plugin contract to the GooglePlusUtil singleton. setConfig configures
 * and initialises that helper with this adapter and caches the SDK's LoginCallback. login and
 * logout drive sign-in and sign-out, and loginSuccess or loginFailed relay results to the cached
 * callback while BJMAccountManager's login status is updated. Lifecycle events, activity results
 * and leaderboard or achievement calls are forwarded unchanged to the same helper.
 */
package org.zaltador.sdk.korea.plugin.impl.account.adapter;

import android.content.Intent;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.plugin.base.inteface.ActivityResultInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.GoogleGameInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.GooglePlusInitInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;
import org.zaltador.sdk.korea.plugin.impl.account.AccountBase;
import org.zaltador.sdk.korea.plugin.impl.account.LoginCallback;
import org.zaltador.sdk.korea.utils.GooglePlusUtil;
import org.zaltador.sdk.korea.utils.LogProxy;

public class AccountGoogleAdapter extends AccountBase implements
		GooglePlusUtil.GooglePlusListener, LifeInteface, GooglePlusInitInteface,GoogleGameInteface , ActivityResultInteface{

	private static final String TAG = AccountGoogleAdapter.class
			.getSimpleName();
	private LoginCallback mLoginCallback;
	public final static int REQUESCODE_GOOGLE_LOGIN = 1;
	
	@Override
	public void onNewIntent(Intent intent) {
		
		
	}

	/**
	 * Must run before logout, loginSuccess or loginFailed, because mLoginCallback is only assigned
	 * here.
	 */
	@Override
	public void setConfig(String key) {

		LogProxy.i(TAG, "AccountGoogleAdapter setConfig key : " + key);
		
		// The key and the SDK's activity are set before init, which receives this adapter as its
		// argument.
		GooglePlusUtil.getInstance().setConfig(key, BJMGFSdk.getSDK().getActivity());
		GooglePlusUtil.getInstance().init(this);
		
		mLoginCallback = BJMGFSdk.getSDK().getLoginCallback();
		
	}

	@Override
	public void login() {

		LogProxy.i(TAG, "AccountGoogleAdapter login");
		
		// Nothing is reported here; the callback hears of a result only through loginSuccess or
		// loginFailed.
		GooglePlusUtil.getInstance().signInWithGplus();
		
		
	}

	@Override
	public void logout() {

		LogProxy.i(TAG, "AccountGoogleAdapter logout");

		GooglePlusUtil.getInstance().SignOut();
		// The callback is told of the logout before the game login status is cleared.
		mLoginCallback.onLogout();
		
		// 更新游戏登录状态
		BJMAccountManager.getManager().setLoginStatus(false);
		
	}

	@Override
	public void loginSuccess(String token) {

		LogProxy.i(TAG, "AccountGoogleAdapter login Success!");
		
		// The passport name comes from the account manager, not from Google, and the status
		// becomes true only after the callback returns.
		mLoginCallback.onLoginSuccess(BJMAccountManager.getManager()
				.getAccountPassPort().getPp(), token);
		
		// 更新游戏登录状态
		BJMAccountManager.getManager().setLoginStatus(true);
	}

	@Override
	public void onDestroy() {

		GooglePlusUtil.getInstance().onDestroy();
		
	}

	@Override
	public void onResume() {

		
	}

	@Override
	public void onPause() {

		
	}

	@Override
	public void onStart() {

		GooglePlusUtil.getInstance().onStart();
		
	}

	@Override
	public void onStop() {

		GooglePlusUtil.getInstance().onStop();
		
	}

	@Override
	public void showLeaderboard(String key) {

		GooglePlusUtil.getInstance().displayLeaderboard(key);
		
	}

	@Override
	public void sendLeaderboardScore(String key, long score) {

		GooglePlusUtil.getInstance().updateLeaderboardScore(key, score);
		
	}

	@Override
	public void unlockAchievement(String key) {

		GooglePlusUtil.getInstance().unlock(key);
		
	}

	/**
	 * id is passed on as the second argument of GooglePlusUtil.increment.
	 */
	@Override
	public void incrementAchievement(String key, int id) {

		GooglePlusUtil.getInstance().increment(key, id);
		
	}

	@Override
	public void openAchievements() {

		GooglePlusUtil.getInstance().openAchievements();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		
		// Every request and result code is forwarded without filtering.
		GooglePlusUtil.getInstance().onActivityResult(requestCode, resultCode, resultData);
		
	}

	@Override
	public void loginFailed() {

		mLoginCallback.onLoginFail();
	}
	
}
