/*
 * Covers the SDK core through the mediator and HttpUtils against the test server. The tests cover
 * init fetching clientConf and posting a signed init, then guest login, logout and account switch,
 * and game login info with the role reaching the cafe, the popup and payment orders. They also
 * cover the binding view, invite events, goods-list retries, update links and the clipboard.
 * Signatures are checked by recomputing MD5 over the same concatenated fields the requests carry.
 * Effects are awaited with Game.until, and Game.settle precedes checks that something did not
 * happen.
 */
package org.zaltador.sdk.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.igaworks.liveops.IgawLiveOps;
import com.naver.glink.android.sdk.Glink;

import harness.Game;
import harness.GameRunner;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import org.zaltador.sdk.korea.app.entity.AccountPassPort;
import org.zaltador.sdk.korea.app.entity.RoleInfoBean;
import org.zaltador.sdk.korea.support.http.callback.BaseHttpCallbackListener;
import org.zaltador.sdk.korea.utils.SpUtil;
import org.zaltador.sdk.korea.utils.Utility;
import org.zaltador.sdk.korea.utils.http.HttpUtils;
import sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator;
import stubs.game.GameCalls;

@RunWith(GameRunner.class)
public class SdkCoreTest {
	private static final String INIT = "/gf/app/sdk/init.do", TRY = "/gf/pp/sdk/trylogin.do",
			LOGOUT = "/gf/pp/sdk/logout.do", BINDSET = "/gf/pp/sdk/bindset.do", INVITE = "/gf/invitesdk/invite.do";

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes. %032x pads to 32 digits because BigInteger drops
	 * leading zeros: a digest starting with byte 0x0a would otherwise print 31 digits starting
	 * with "a". Signum 1 keeps the value non-negative.
	 */
	private static String md5(String s) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
	}

	private static List<Map<String, String>> sent(String path) {
		return Game.server.requests(path);
	}

	/**
	 * Starts init directly with app id 1001, key appkey and version 1.0.0, the values the sign
	 * checks use, so a test can first stop the server or change its answers or metadata.
	 */
	private static void initRaw() {
		BJMProxyKr_GoogleplaySdkLibMediator.SendInitMessageToHandler("1001", "appkey", "game", "1.0.0",
				"", "", "", "", "", "", "", "", "", "", "0");
	}

	/**
	 * Logs in as a guest with the SDK's own login callback, waits until the game hears
	 * nativeOnLoginFinish, and returns the passport held by the account manager.
	 */
	private static AccountPassPort guestLogin() {
		BJMGFSdk.getSDK().tryLogin(BJMGFSdk.getSDK().getLoginCallback());
		Game.until(() -> GameCalls.has("nativeOnLoginFinish"));
		return BJMAccountManager.getManager().getAccountPassPort();
	}

	@Test
	public void initDownloadsTheConfigurationConfiguresPluginsAndSignsWithTheUuid() throws Exception {
		Game.launch();
		Game.init("0", "kr_notice", "naver_cafe::7;cid;secret");

		assertEquals(1, sent("/version/client/sdk_android/1/clientConf.json").size());
		Map<String, String> init = sent(INIT).get(0);
		assertEquals("haowanyou", init.get("platformid"));
		// Init sign is MD5 of app id, vtime, app key and version joined without separators, e.g.
		// "1001" + vtime + "appkey" + "1.0.0"; vtime is taken from the request itself.
		assertEquals(md5("1001" + init.get("vtime") + "appkey1.0.0"), init.get("sign"));
		// The cafe spec 7;cid;secret reaches Glink.init as (cid, secret, 7).
		assertTrue(Glink.calls.contains("init(cid, secret, 7)"));

		guestLogin();
		String uuid = SpUtil.getStringValue(Game.activity, "uuid", "");
		Map<String, String> login = sent(TRY).get(0);
		assertTrue(uuid.length() > 0);
		assertEquals(uuid, login.get("trykey"));
		// The guest login sign puts the stored uuid in front of the same concatenation, and the
		// uuid is also sent as trykey.
		assertEquals(md5(uuid + "1001" + login.get("vtime") + "appkey1.0.0"), login.get("sign"));
	}

	@Test
	public void withTheServerUnreachableInitNeverFinishesAndLoginSaysInitFailed() {
		Game.launch();
		// With the server stopped, init never reports finished, and a later login is answered only
		// by an Init Failed! toast.
		Game.server.stop();
		initRaw();
		Game.settle();

		assertFalse(GameCalls.has("nativeOnInitFinish"));
		BJMProxyKr_GoogleplaySdkLibMediator.SendLoginMessageToHandler();
		Game.until(() -> "Init Failed!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void initTriesEachConfigurationAddressUntilOneNamesAHost() {
		Game.launch();
		String url = Game.server.url();
		Game.server.answer("/empty/clientConf.json", "{}");
		// bjm.sdk.domain holds ;-separated address templates, with %s replaced by sdk_android,
		// tried in order until one names a host: the unreachable port-1 address, /missing, /empty
		// (answered {} so it names none), then /good; the host ends up as the server's own url.
		Game.metaData().putString("bjm.sdk.domain", "http://127.0.0.1:1/%s/clientConf.json;" + url
				+ "/missing/%s.json; " + url + "/empty/clientConf.json;" + url + "/good/%s/clientConf.json");
		initRaw();
		Game.until(() -> GameCalls.has("nativeOnInitFinish"));

		assertEquals(1, sent("/missing/sdk_android.json").size());
		assertEquals(1, sent("/good/sdk_android/clientConf.json").size());
		assertEquals(url, BJMGFSdk.getSDK().getSdkTools().getHostUrl());
	}

	@Test
	public void initRefusedByTheServerTakesNoHost() {
		Game.launch();
		// Refused with code 8008: init keeps no host, reports nothing and leaves the init status
		// false.
		Game.server.answer(INIT, "{\"code\":8008,\"msg\":\"bad sign\",\"obj\":\"\"}");
		initRaw();
		Game.until(() -> sent(INIT).size() == 1);
		Game.settle();

		assertFalse(GameCalls.has("nativeOnInitFinish"));
		assertNull(BJMGFSdk.getSDK().getSdkTools().getHostUrl());
		assertFalse(BJMAccountManager.getManager().getInitStatus());
	}

	@Test
	public void aSecondInitRefusedByTheServerIsNotReportedFinished() {
		Game.launch();
		Game.init("0");
		// Cleared so that the first init's nativeOnInitFinish can't satisfy the check below.
		GameCalls.calls.clear();
		Game.server.answer(INIT, "{\"code\":8008,\"msg\":\"bad sign\",\"obj\":\"\"}");
		initRaw();
		// Two init requests: the one from Game.init and the refused one.
		Game.until(() -> sent(INIT).size() == 2);
		Game.settle();

		assertFalse(GameCalls.has("nativeOnInitFinish"));
		// The refusal leaves the init status false even after the earlier init.
		assertFalse(BJMAccountManager.getManager().getInitStatus());
	}

	@Test
	public void aRefusalFromInitGuestOrNaverLoginReachesOnError() {
		Game.launch();
		Game.init("0");
		String refused = "{\"code\":8008,\"msg\":\"refused\",\"obj\":\"\"}";
		final List<String> heard = new ArrayList<>();
		BaseHttpCallbackListener<String> listener = new BaseHttpCallbackListener<String>() {
			@Override
			public void onSuccess(String msg, int requesCode) {
				heard.add(requesCode + " ok");
			}

			@Override
			public void onError(String errorMsg, int requesCode) {
				heard.add(requesCode + " " + errorMsg);
			}
		};
		for (String path : new String[] {INIT, TRY, "/gf/pp/sdk/naverlogin.do"}) {
			Game.server.answer(path, refused);
		}
		// Each call gets its own request code (1 init, 2 guest login, 3 Naver login), and a
		// refusal must reach onError with the server's msg and that code. Sets are compared
		// because the three answers may arrive in any order.
		HttpUtils.initSDK(Game.activity, Game.server.url(), 1, listener);
		HttpUtils.tryLogin(Game.activity, 2, listener);
		HttpUtils.accountNaverLogin(Game.activity, "at", "bearer", 3, listener);
		Game.until(() -> heard.size() == 3);

		assertEquals(new HashSet<>(Arrays.asList("1 refused", "2 refused", "3 refused")), new HashSet<>(heard));
	}

	@Test
	public void guestLoginGivesTheGameThePassportAndSavesTheToken() {
		Game.launch();
		Game.init("0");
		AccountPassPort pp = guestLogin();

		// The game receives pp and token together through nativeSetPortAndWord, and the token is
		// persisted under "token".
		assertTrue(GameCalls.calls.contains("nativeSetPortAndWord(" + pp.getPp() + ", " + pp.getToken() + ")"));
		assertEquals(pp.getToken(), SpUtil.getStringValue(Game.activity, "token", ""));
		assertTrue(BJMProxyKr_GoogleplaySdkLibMediator.IsLogin());
	}

	@Test
	public void logoutAndSwitchAccountLogOutOnServerPluginAndGame() {
		Game.launch();
		Game.init("0", "kr_account", "google::client1");
		String token = guestLogin().getToken();
		BJMProxyKr_GoogleplaySdkLibMediator.SendLogoutMessageToHandler();
		// Waits for both the game's logout notice and the server logout, which carries the login
		// token.
		Game.until(() -> GameCalls.has("nativeOnUserLogout") && sent(LOGOUT).size() == 1);
		assertEquals(token, sent(LOGOUT).get(0).get("token"));
		assertFalse(BJMProxyKr_GoogleplaySdkLibMediator.IsLogin());

		// Cleared so the second wait needs a new nativeOnUserLogout; the LOGOUT count of two tells
		// the two logouts apart.
		GameCalls.calls.clear();
		guestLogin();
		BJMProxyKr_GoogleplaySdkLibMediator.SendSwitchAccountMessageToHandler();
		Game.until(() -> GameCalls.has("nativeOnUserLogout") && sent(LOGOUT).size() == 2);
		assertFalse(BJMProxyKr_GoogleplaySdkLibMediator.IsLogin());
	}

	@Test
	public void gameLoginKeepsTheTokenAndTheRoleReachesPopupCafeAndPayment() {
		Game.launch();
		// Google pay is configured with FakeBilling's public key, so purchases that stub signs
		// would verify.
		Game.init("0", "kr_liveoperation", "liveoperation::x", "kr_notice", "naver_cafe::7;cid;secret",
				"kr_pay", "google::" + com.android.vending.billing.FakeBilling.publicKey());
		String token = guestLogin().getToken();
		BJMProxyKr_GoogleplaySdkLibMediator.SetSDKGameLoginInfo("u9", "pp9", "c1", "s1", Game.server.url() + "/q");
		BJMProxyKr_GoogleplaySdkLibMediator.updateSDKGameInfo("r1", "Kim", "Server One");
		Game.until(() -> IgawLiveOps.shows == 1);

		AccountPassPort pp = BJMAccountManager.getManager().getAccountPassPort();
		// Game login info replaces pp, uid and sid, but the guest token is kept.
		assertEquals("pp9|u9|s1|" + token, pp.getPp() + "|" + pp.getUid() + "|" + pp.getSid() + "|" + pp.getToken());
		RoleInfoBean role = BJMGFSdk.getSDK().getRoleInfo();
		assertEquals("c1|s1|r1|Kim|Server One", role.getComSid() + "|" + role.getServerId() + "|" + role.getRoleId()
				+ "|" + role.getRoleName() + "|" + role.getServerName());
		// The role's id and name are also handed to the cafe.
		assertTrue(Glink.calls.contains("setGameUserId(r1, Kim)"));

		BJMProxyKr_GoogleplaySdkLibMediator.SendPayForProductMessageToHandler("G1", "p1", "Gem", 1, 2f, 1f);
		Game.until(() -> sent("/gf/pay/sdk/order.do").size() == 1);
		Map<String, String> order = sent("/gf/pay/sdk/order.do").get(0);
		// The order carries the role id as ext, the uid and passport from game login info, and the
		// game order number.
		assertEquals("r1|u9|pp9|G1", order.get("ext") + "|" + order.get("userid") + "|" + order.get("passport")
				+ "|" + order.get("apporderno"));
	}

	@Test
	public void bindingViewAndUnbindAllReachTheGame() {
		Game.launch();
		Game.init("0");
		AccountPassPort pp = guestLogin();
		// The bind info the game receives is a JSON object starting with the logged-in uid.
		BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("showbind", "");
		Game.until(() -> GameCalls.has("nativeOnEventToGame(event_bind_info, "));
		assertTrue(GameCalls.has("nativeOnEventToGame(event_bind_info, {\"uid\":\"" + pp.getUid() + "\""));

		BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("unbindall", "");
		// unbindall posts the token to unbindall.do, tells the game nativeOnUnBindAll, and also
		// logs out on the server.
		Game.until(() -> GameCalls.has("nativeOnUnBindAll") && sent(LOGOUT).size() == 1);
		assertEquals(pp.getToken(), sent("/gf/pp/sdk/unbindall.do").get(0).get("token"));
	}

	@Test
	public void anExpiredTokenOnTheBindingViewLogsOut() {
		Game.launch();
		Game.init("0");
		guestLogin();
		// Code 10001 on BINDSET makes the SDK log out instead of showing bindings.
		Game.server.answer(BINDSET, "{\"code\":10001,\"msg\":\"token expired\"}");
		BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("showbind", "");
		Game.until(() -> GameCalls.has("nativeOnUserLogout") && sent(LOGOUT).size() == 1);
		assertFalse(GameCalls.has("nativeOnEventToGame(event_bind_info"));
	}

	@Test
	public void inviteEventsPostToTheInviteHostAndAnswerTheGame() {
		Game.launch();
		Game.init("0");
		guestLogin();
		BJMProxyKr_GoogleplaySdkLibMediator.updateSDKGameInfo("r1", "Kim", "S1");
		BJMProxyKr_GoogleplaySdkLibMediator.SendInviteEvent("get_invite_info", "");
		// "CODE7;12" is split at ';' into invitecode CODE7 and grade 12.
		BJMProxyKr_GoogleplaySdkLibMediator.SendInviteEvent("active_invite_info", "CODE7;12");
		BJMProxyKr_GoogleplaySdkLibMediator.SendInviteEvent("get_awards_info", "");
		// "t5" is sent as taskid.
		BJMProxyKr_GoogleplaySdkLibMediator.SendInviteEvent("active_awards_info", "t5");
		for (String event : new String[]{"get_invite_info", "active_invite_info", "get_awards_info", "active_awards_info"}) {
			Game.until(() -> GameCalls.has("nativeOnEventToGame(" + event + ", {"));
		}
		Set<String> posted = new HashSet<>();
		for (Map<String, String> p : sent(INVITE)) {
			// Params a method doesn't send print as "null" here, so the expected set also shows
			// which params each method sends; a set is used because the four posts can arrive in
			// any order.
			posted.add(p.get("m") + ":" + p.get("roleid") + ":" + p.get("invitecode") + ":" + p.get("grade") + ":" + p.get("taskid"));
		}
		assertEquals(new HashSet<>(Arrays.asList("inviteinfo:r1:null:null:null", "active:r1:CODE7:12:null",
				"awardinfo:r1:null:null:null", "takeaward:r1:null:null:t5")), posted);
	}

	@Test
	public void aMalformedActivationSendsNothingAndAServerErrorIsShown() {
		Game.launch();
		Game.init("0");
		// "abc" lacks the code;grade form, so no invite request is sent.
		BJMProxyKr_GoogleplaySdkLibMediator.SendInviteEvent("active_invite_info", "abc");
		Game.settle();
		assertTrue(sent(INVITE).isEmpty());

		// The error msg is toasted, and the game gets no answer for the event.
		Game.server.answer(INVITE, "{\"code\":3,\"msg\":\"no such invite\"}");
		BJMProxyKr_GoogleplaySdkLibMediator.SendInviteEvent("get_invite_info", "");
		Game.until(() -> "no such invite".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(GameCalls.has("nativeOnEventToGame(get_invite_info"));
	}

	/**
	 * Sends an update request, waits for the VIEW intent it starts and returns that intent's data
	 * string.
	 */
	private static String update(String url) {
		BJMProxyKr_GoogleplaySdkLibMediator.SendGameUpdateRequest(url);
		Intent[] next = new Intent[1];
		Game.until(() -> (next[0] = shadowOf(Game.activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, next[0].getAction());
		return next[0].getDataString();
	}

	@Test
	public void goodsListRetriesSavedOrdersAndUpdateAndClipboardWork() {
		Game.launch();
		Game.init("0", "kr_pay", "one_store::development");
		// A kept onestore delivery with txid TX1 is resent when the goods list arrives; the list
		// itself is stored as given.
		Utility.addUnCompleteOrder(Game.activity, "onestore", "{\"txid\":\"TX1\",\"signdata\":\"S1\",\"appid\":\"1001\"}");
		BJMProxyKr_GoogleplaySdkLibMediator.SendGoodsListEvent("101,102");
		Game.until(() -> sent("/gf/pay/OneStore/callback.do").size() == 1);
		assertEquals("101,102", BJMAccountManager.getManager().getGoodsInfo());
		assertEquals("TX1", sent("/gf/pay/OneStore/callback.do").get(0).get("txid"));

		assertEquals("http://up.example/a", update("http://up.example/a"));
		// For a "web,onestore" pair, the web address opens while the OneStore package is not
		// installed.
		assertEquals("http://up.example/b", update("http://up.example/b,onestore://x/1"));
		PackageInfo store = new PackageInfo();
		store.packageName = "com.skt.skaf.A000Z00040";
		shadowOf(Game.activity.getPackageManager()).installPackage(store);
		assertEquals("onestore://x/1", update("http://up.example/b,onestore://x/1"));

		// Settle lets the copy land before the clipboard is read.
		BJMProxyKr_GoogleplaySdkLibMediator.SendClipboardMessageToHandler("code 123");
		Game.settle();
		ClipboardManager cm = (ClipboardManager) Game.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code 123", cm.getText().toString());
	}
}
