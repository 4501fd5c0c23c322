/*
 * Turns a config map into plugin objects and routes SDK calls to them. init parses each config
 * value into joined names and params, asks PluginsFactory for one plugin per key and stores it in
 * pluginsMap under that key. While building, the factory calls back onFindLifeInteface, so
 * lifecycle-aware plugins land in lifeList. Feature calls such as login, pay or share look up
 * their plugin by a fixed key and fall back to a newly made Null object when that key was never
 * configured, so init has to run before any configured plugin is reached. Activity lifecycle
 * callbacks and onNewIntent are fanned out over lifeList.
 */
package org.zaltador.sdk.korea.plugin.manager;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.zaltador.sdk.korea.BJMGFSdk;
import org.zaltador.sdk.korea.plugin.base.PluginCombination;
import org.zaltador.sdk.korea.plugin.base.PluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.AccountInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.ActivityResultInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.AnalyticsInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.BindingInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.CafeEventCallBack;
import org.zaltador.sdk.korea.plugin.base.inteface.CombinationPluginInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.CsSolutionInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.GoogleGameInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.LifeInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.LiveOperationInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.NoticeInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.PaymentInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.PushInteface;
import org.zaltador.sdk.korea.plugin.base.inteface.ShareInteface;
import org.zaltador.sdk.korea.plugin.impl.account.AccountNull;
import org.zaltador.sdk.korea.plugin.impl.analytics.AnalyticsNull;
import org.zaltador.sdk.korea.plugin.impl.binding.BindingCallback;
import org.zaltador.sdk.korea.plugin.impl.binding.BindingNull;
import org.zaltador.sdk.korea.plugin.impl.cs.CsNull;
import org.zaltador.sdk.korea.plugin.impl.liveoperation.LiveOperationNull;
import org.zaltador.sdk.korea.plugin.impl.notice.NoticeCafeNull;
import org.zaltador.sdk.korea.plugin.impl.pay.PaymentNull;
import org.zaltador.sdk.korea.plugin.impl.push.PushNull;
import org.zaltador.sdk.korea.plugin.impl.share.ShareNull;
import org.zaltador.sdk.korea.support.http.callback.BaseHttpCallbackListener;
import org.zaltador.sdk.korea.utils.LogProxy;
import org.zaltador.sdk.korea.utils.http.HttpRequestCode;
import org.zaltador.sdk.korea.utils.http.HttpUtils;

public class PluginAPI extends PluginAPIAction implements LifeInteface, PluginFactoryListener {

	private final String TAG = PluginAPI.class.getSimpleName();

	/**
	 * Configured plugins keyed by config key such as kr_pay; a later plugin for the same key
	 * replaces the earlier one, and each private getter below reads one fixed key.
	 */
	private Map<String, PluginInteface> pluginsMap;
	/**
	 * Built with this instance as its listener, so each plugin it creates that implements
	 * LifeInteface is reported to onFindLifeInteface.
	 */
	private PluginsFactory factory;

	/**
	 * Receivers of the lifecycle and onNewIntent fan-out, filled only through onFindLifeInteface
	 * in the order the factory reports them; nothing in this class removes entries.
	 */
	private List<LifeInteface> lifeList;

	public PluginAPI() {
		pluginsMap = new HashMap<String, PluginInteface>();
		factory = new PluginsFactory(this);
		lifeList = new ArrayList<LifeInteface>();
	}

	/**
	 * 初始化
	 * 
	 * @param configMap
	 */
	public void init(Map<String, String> configMap) {

		// Each value is one or more name::param segments joined by ||. For example "A::k1||B"
		// gives name "A||B" and param "k1||<null>", which addPlugin receives with the map key as
		// type. Values must not be null, since contains is called on each one.
		for (String key : configMap.keySet()) {

			String parseParams = configMap.get(key);

			// A full-width colon leaves this key unconfigured; the other keys go on.
			if (parseParams.contains("：")) {
				Log.e(TAG,
						"Config Params contains Illegal character : "
								+ configMap.get(key));
				continue;
			}

			// split drops trailing empty strings, so "A::k||" yields a single segment just like
			// "A::k".
			String[] paramsArr = parseParams.split("\\|\\|");
			String[] configArr = paramsArr[0].split("::");

			// A segment needs exactly two parts to carry a param: "A", "A::" and "A::x::y" all
			// give "<null>", which keeps the param positions aligned with the names.
			String param = configArr.length == 2 ? configArr[1] : "<null>";
			String name = configArr[0];

			// Later segments are appended in order with the same || joiner, so the nth name always
			// pairs with the nth param.
			for (int i = 1; i < paramsArr.length; i++) {
				configArr = paramsArr[i].split("::");

				param += "||"
						+ (configArr.length == 2 ? configArr[1] : "<null>");

				name += "||" + configArr[0];
			}

			addPlugin(key, name, param);

		}
	}

	/**
	 * 添加plugin
	 * 
	 * @param type
	 * @param name
	 * @param TPConfig
	 */
	private void addPlugin(String type, String name, String TPConfig) {
		// An empty type or name is logged and skipped, leaving the key absent so the getters below
		// fall back to their Null objects.
		if (TextUtils.isEmpty(type)) {
			Log.w(TAG, "===Type is Empty===");
		} else if (TextUtils.isEmpty(name)) {
			Log.w(TAG, "===name is Empty===");
		} else {
			// The factory never returns null here because it substitutes PluginNull, and it has
			// already reported any LifeInteface plugin into lifeList before this call returns.
			PluginInteface plugin = factory.getPluginFactory(type, name);
			// When called from init, TPConfig always holds at least "<null>", so setConfig is
			// reached for every plugin built there.
			if (!TextUtils.isEmpty(TPConfig)) {
				plugin.setConfig(TPConfig);
			}

			Log.i(TAG, "add " + type + " plugin");

			// put replaces any earlier plugin stored for the same type.
			pluginsMap.put(type, plugin);
		}
	}

	/**
	 * 获得配置好的plugin
	 * 
	 * @param type
	 */
	public PluginInteface getPlugin(String type) {

		// Returns null for a type that was never added, unlike the private getters below.
		return pluginsMap.get(type);
	}

	/**
	 * Each getter casts the stored plugin to its interface; when the key is missing it logs a
	 * warning and returns a new Null instance on every call, so callers never receive null.
	 */
	private LiveOperationInteface getLiveOperationPlugins() {
		LiveOperationInteface liveOperation = (LiveOperationInteface) pluginsMap
				.get("kr_liveoperation");
		if (liveOperation == null) {
			Log.w(TAG, "===Don't has liveOperation  plugin===");
			liveOperation = new LiveOperationNull();
		}
		return liveOperation;
	}
	
	private NoticeInteface getNoticePlugins() {
		NoticeInteface notice = (NoticeInteface) pluginsMap
				.get("kr_notice");
		if (notice == null) {
			Log.w(TAG, "===Don't has notice plugin===");
			notice = new NoticeCafeNull();
		}
		return notice;
	}
	
	private PushInteface getPushPlugins() {
		PushInteface push = (PushInteface) pluginsMap
				.get("kr_push");
		if (push == null) {
			Log.w(TAG, "===Don't has push plugin===");
			push = new PushNull();
		}
		return push;
	}
	private CsSolutionInteface getCSPlugins() {
		CsSolutionInteface cs = (CsSolutionInteface) pluginsMap
				.get("kr_cs");
		if (cs == null) {
			Log.w(TAG, "===Don't has cs plugin===");
			cs = new CsNull();
		}
		return cs;
	}

	private PaymentInteface getPaymentPlugins() {
		PaymentInteface payment = (PaymentInteface) pluginsMap
				.get("kr_pay");
		if (payment == null) {
			Log.w(TAG, "===Don't has payment plugin===");
			payment = new PaymentNull();
		}
		return payment;
	}

	private BindingInteface getBindingPlugins() {
		BindingInteface binding = (BindingInteface) pluginsMap
				.get("kr_binding");
		if (binding == null) {
			Log.w(TAG, "===Don't has binding plugin===");
			binding = new BindingNull();
		}
		return binding;
	}

	private AnalyticsInteface getAnalyticsPlugins() {
		AnalyticsInteface analytics = (AnalyticsInteface) pluginsMap
				.get("kr_analytics");
		if (analytics == null) {
			Log.w(TAG, "===Don't has analytics plugin===");
			analytics = new AnalyticsNull();
		}
		return analytics;
	}

	private ShareInteface getSharePlugins() {
		ShareInteface share = (ShareInteface) pluginsMap
				.get("kr_share");
		if (share == null) {
			Log.w(TAG, "===Don't has share plugin===");
			share = new ShareNull();
		}
		return share;
	}

	private AccountInteface getAccountPlugins() {

		AccountInteface account = (AccountInteface) pluginsMap
				.get("kr_account");
		if (account == null) {
			Log.w(TAG, "===Don't has account plugin===");
			account = new AccountNull();
		}
		return account;
	}

	/**
	 * 排行榜
	 * 
	 * @param leaderboardId
	 * @param score
	 */
	public void sendLeaderboardScore(String leaderboardId, long score) {

		// The game service call only goes through when the account plugin implements
		// GoogleGameInteface; otherwise nothing happens and nothing extra is logged.
		if (getAccountPlugins() instanceof GoogleGameInteface)
			((GoogleGameInteface) getAccountPlugins()).sendLeaderboardScore(
					leaderboardId, score);

	}

	public void showLeaderboard(String leaderboardId) {
		if (getAccountPlugins() instanceof GoogleGameInteface)
			((GoogleGameInteface) getAccountPlugins())
					.showLeaderboard(leaderboardId);

	}

	public void unlockAchievement(String achievementId) {
		if (getAccountPlugins() instanceof GoogleGameInteface)
			((GoogleGameInteface) getAccountPlugins())
					.unlockAchievement(achievementId);
	}

	public void incrementAchievement(String achievementId, int incrementStep) {
		if (getAccountPlugins() instanceof GoogleGameInteface)
			((GoogleGameInteface) getAccountPlugins())
					.incrementAchievement(achievementId, incrementStep);
	}

	public void openAchievements() {
		if (getAccountPlugins() instanceof GoogleGameInteface)
			((GoogleGameInteface) getAccountPlugins()).openAchievements();
	}

	public void login() {
		getAccountPlugins().login();
	}

	public void logout() {
		
		// The server logout request is issued first with a callback that only logs the outcome.
		// The account plugin's logout runs next, and that call does not depend on the request's
		// result.
		HttpUtils.accountLogout(BJMGFSdk.getSDK().getActivity(), HttpRequestCode.REQUEST_ACCOUNT_LOGOUT,
				new BaseHttpCallbackListener() {
					@Override
					public void onSuccess(Object response, int requesCode) {
						LogProxy.i(TAG, "BJMGFSdk Logout Success!");
					}

					@Override
					public void onError(String errorMsg, int requesCode) {
						LogProxy.i(TAG, "BJMGFSdk Logout fail! errorMsg = "
								+ errorMsg);
					}
				});
		getAccountPlugins().logout();
	}

	@Override
	public void onDestroy() {
		// Entries that implement CombinationPluginInteface are cast to PluginCombination, and each
		// member gets the call as a LifeInteface, so such entries must be PluginCombination
		// instances whose members all implement LifeInteface. Other entries get the call directly.
		// The same pattern repeats in onResume, onPause, onStart, onStop and onNewIntent.
		Iterator<LifeInteface> it = lifeList.iterator();
		while (it.hasNext()) {
			LifeInteface life = it.next();
			if (life instanceof CombinationPluginInteface) {
				ArrayList<PluginInteface> list = ((PluginCombination) life)
						.getList();
				Iterator<PluginInteface> lit = list.iterator();
				while (lit.hasNext()) {
					LifeInteface l = (LifeInteface) lit.next();
					l.onDestroy();
				}
			} else {
				life.onDestroy();
			}
		}
	}

	@Override
	public void onResume() {
		Iterator<LifeInteface> it = lifeList.iterator();
		while (it.hasNext()) {
			LifeInteface life = it.next();
			if (life instanceof CombinationPluginInteface) {
				ArrayList<PluginInteface> list = ((PluginCombination) life)
						.getList();
				Iterator<PluginInteface> lit = list.iterator();
				while (lit.hasNext()) {
					LifeInteface l = (LifeInteface) lit.next();
					l.onResume();
				}
			} else {
				life.onResume();
			}
		}
	}

	@Override
	public void onPause() {
		Iterator<LifeInteface> it = lifeList.iterator();
		while (it.hasNext()) {
			LifeInteface life = it.next();
			if (life instanceof CombinationPluginInteface) {
				ArrayList<PluginInteface> list = ((PluginCombination) life)
						.getList();
				Iterator<PluginInteface> lit = list.iterator();
				while (lit.hasNext()) {
					LifeInteface l = (LifeInteface) lit.next();
					l.onPause();
				}
			} else {
				life.onPause();
			}
		}
	}

	@Override
	public void onStart() {
		Iterator<LifeInteface> it = lifeList.iterator();
		while (it.hasNext()) {
			LifeInteface life = it.next();
			if (life instanceof CombinationPluginInteface) {
				ArrayList<PluginInteface> list = ((PluginCombination) life)
						.getList();
				Iterator<PluginInteface> lit = list.iterator();
				while (lit.hasNext()) {
					LifeInteface l = (LifeInteface) lit.next();
					l.onStart();
				}
			} else {
				life.onStart();
			}
		}
	}

	@Override
	public void onStop() {
		Iterator<LifeInteface> it = lifeList.iterator();
		while (it.hasNext()) {
			LifeInteface life = it.next();
			if (life instanceof CombinationPluginInteface) {
				ArrayList<PluginInteface> list = ((PluginCombination) life)
						.getList();
				Iterator<PluginInteface> lit = list.iterator();
				while (lit.hasNext()) {
					LifeInteface l = (LifeInteface) lit.next();
					l.onStop();
				}
			} else {
				life.onStop();
			}
		}
	}

	@Override
	public void onFindLifeInteface(LifeInteface life) {
		// Called by PluginsFactory while addPlugin builds a plugin. There is no duplicate check,
		// so a plugin reported twice gets each lifecycle call twice.
		lifeList.add(life);
	}

	@Override
	public void pay(double cash, double money, int amount, String ext,
			String sendurl, String channel, String extend2,
			String paycurrency, String productId, String productName,
			String gameOrder) {
		// Arguments pass straight through. With no kr_pay plugin configured, they reach a new
		// PaymentNull.
		getPaymentPlugins().pay(cash, money, amount, ext, sendurl, channel,
				extend2, paycurrency, productId, productName, gameOrder);

	}

	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The result is offered to the payment plugin first and then to the account plugin, each
		// only if it implements ActivityResultInteface, so both may receive the same result.
		if (getPaymentPlugins() instanceof ActivityResultInteface)
			((ActivityResultInteface) getPaymentPlugins()).onActivityResult(
					requestCode, resultCode, data);

		if (getAccountPlugins() instanceof ActivityResultInteface)
			((ActivityResultInteface) getAccountPlugins()).onActivityResult(
					requestCode, resultCode, data);

	}

	@Override
	public void bind(BindingCallback callback) {
		getBindingPlugins().bind(callback);

	}

	public void unBind(BindingCallback callback) {
		getBindingPlugins().unBind(callback);

	}

	@Override
	public void showFAQs() {
		getCSPlugins().showFAQs();

	}

	@Override
	public void startNotice() {
		getNoticePlugins().startNotice();
	}

	@Override
	public void showPopupNoti() {
		getLiveOperationPlugins().showPopupNoti();
	}

	@Override
	public void analyticsAction(String type, String key, String param) {
		getAnalyticsPlugins().analyticsAction(type, key, param);

	}

	@Override
	public void onNewIntent(Intent intent) {
		Iterator<LifeInteface> it = lifeList.iterator();
		while (it.hasNext()) {
			LifeInteface life = it.next();
			if (life instanceof CombinationPluginInteface) {
				ArrayList<PluginInteface> list = ((PluginCombination) life)
						.getList();
				Iterator<PluginInteface> lit = list.iterator();
				while (lit.hasNext()) {
					LifeInteface l = (LifeInteface) lit.next();
					l.onNewIntent(intent);
				}
			} else {
				life.onNewIntent(intent);
			}
		}
	}

	public void openUrl(String url) {
		// An empty or null URL is ignored. Otherwise a generic ACTION_VIEW intent is started from
		// the SDK activity, and Android picks the handler by the URI.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			BJMGFSdk.getSDK().getActivity().startActivity(intent);
		}
	}

	@Override
	public void replaceBinding() {
		getBindingPlugins().replaceBinding();
	}

	@Override
	public void share(String strText, String strImageFullPath, String strURL) {
		getSharePlugins().share(strText, strImageFullPath, strURL);

	}

	@Override
	public void checkFailedOrder() {
		getPaymentPlugins().checkFailedOrder();

	}

	@Override
	public void setCafeCallback(CafeEventCallBack callBack) {
		// The callback is set on whatever the getter returns. With no kr_notice plugin it goes to
		// a new NoticeCafeNull, and later calls get a different instance.
		getNoticePlugins().setCafeCallback(callBack);
	}
}
