/*
 * Drives the partner plugins (Naver account binding, Naver Cafe, Helpshift and Kakao share)
 * through the mediator's static entry points and checks what each reaches. The checks cover calls
 * recorded by the stubbed partner libraries, requests seen by the test server, toasts, and native
 * calls to the game recorded in GameCalls. Each test launches the game and inits one plugin from a
 * "name::args" spec whose semicolon-separated args reappear in the library's init or start call.
 * Results arrive after the triggering call returns, so every check first waits with Game.until on
 * an expected effect.
 */
package org.zaltador.sdk.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.helpshift.Helpshift;
import com.naver.glink.android.sdk.Glink;
import com.nhn.android.naverlogin.OAuthLogin;

import harness.Game;
import harness.GameRunner;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;
import sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator;
import stubs.game.GameCalls;

@RunWith(GameRunner.class)
public class PartnerPluginsTest {
	/**
	 * Receives the Naver token on bind; one test answers it to simulate an account already bound
	 * to another uid.
	 */
	private static final String BIND = "/gf/pp/sdk/naver/bind.do";

	/**
	 * The spec nid;nsecret;MyGame becomes OAuthLogin init(nid, nsecret, MyGame), as asserted
	 * below.
	 */
	private void naver() {
		Game.launch();
		Game.init("0", "kr_binding", "naver::nid;nsecret;MyGame");
	}

	@Test
	public void naverBindSendsTheTokenThenUnbindRemovesIt() {
		naver();
		// Bind signs in with Naver, posts the token to BIND, toasts success and reports bind info
		// naming naver to the game.
		BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("bind", "");
		Game.until(() -> GameCalls.has("nativeOnEventToGame(event_bind_info"));

		assertTrue(OAuthLogin.getInstance().calls.contains("init(nid, nsecret, MyGame)"));
		Map<String, String> sent = Game.server.requests(BIND).get(0);
		// Only the prefix the stub sign-in gives its token is checked.
		assertTrue(sent.get("access_token").startsWith("naver-nid-"));
		assertEquals("bearer", sent.get("token_type"));
		assertTrue(ShadowToast.showedToast("Bind Success!"));
		assertTrue(GameCalls.calls.stream().anyMatch(c -> c.startsWith("nativeOnEventToGame(event_bind_info") && c.contains("naver")));

		// Unbind posts otype 5 to unbind.do and reports bind info again.
		BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("unbind", "");
		// Counts to two because the first event_bind_info, from binding, stays in GameCalls.
		Game.until(() -> GameCalls.calls.stream().filter(c -> c.startsWith("nativeOnEventToGame(event_bind_info")).count() == 2);
		assertTrue(ShadowToast.showedToast("Unbind Success!"));
		assertEquals("5", Game.server.requests("/gf/pp/sdk/unbind.do").get(0).get("otype"));
		// The latest native call must be the unbind's report, ending in an empty bind array.
		assertTrue(GameCalls.calls.get(GameCalls.calls.size() - 1).endsWith("\"bind\":[]})"));
	}

	@Test
	public void accountBoundElsewhereOffersItsRoleThenReplaceLogsOut() {
		naver();
		// Must come before bind: it gives the SDK the comSid c1 and the query URL used below.
		BJMProxyKr_GoogleplaySdkLibMediator.SetSDKGameLoginInfo("u1", "pp1", "c1", "s1", Game.server.url() + "/query");
		// Code 25026 with repuid u2 makes the SDK look up the role of the uid the Naver account is
		// already bound to.
		Game.server.answer(BIND, "{\"code\":25026,\"msg\":\"bound\",\"obj\":{\"repuid\":\"u2\"}}");
		Game.server.answer("/query", "{\"code\":0,\"obj\":{\"player_name\":\"Hero\",\"level\":\"35\"}}");
		BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("bind", "");
		Game.until(() -> GameCalls.has("nativeOnReplaceBindRequest"));

		// The role's name and level from /query reach the game as the replace-bind offer, and no
		// success toast is shown.
		assertTrue(GameCalls.calls.contains("nativeOnReplaceBindRequest(Hero,35)"));
		Map<String, String> query = Game.server.requests("/query").get(0);
		// The query uses the uid from repuid and the comSid from SetSDKGameLoginInfo as sid.
		assertEquals("u2", query.get("uid"));
		assertEquals("c1", query.get("sid"));
		assertFalse(ShadowToast.showedToast("Bind Success!"));

		// replacebind posts the other uid and logs the game out.
		BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("replacebind", "");
		Game.until(() -> GameCalls.has("nativeOnUserLogout"));
		assertEquals("u2", Game.server.requests("/gf/pp/sdk/replacebind.do").get(0).get("uid"));
	}

	@Test
	public void failedNaverSignInShowsItsErrorAndBindsNothing() {
		naver();
		// Makes the stub's next sign-in fail with this code and message, which the SDK shows as a
		// toast.
		OAuthLogin.getInstance().failNextSignIn("user_cancel", "Sign-in was cancelled");
		BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("bind", "");
		Game.until(() -> ShadowToast.showedToast("Sign-in was cancelled"));
		// Lets pending work finish, so the absence checks below can't pass only because it hasn't
		// run yet.
		Game.settle();

		assertTrue(Game.server.requests(BIND).isEmpty());
		assertFalse(GameCalls.has("nativeOnEventToGame(event_bind_info"));
	}

	@Test
	public void cafeOpensItsHomeAndForwardsTheUsersEvents() {
		Game.launch();
		// In the spec 7;cid;csecret, 7 is what startHome receives, as the wait below shows.
		Game.init("0", "kr_notice", "naver_cafe::7;cid;csecret");
		BJMProxyKr_GoogleplaySdkLibMediator.updateSDKGameInfo("r1", "Kim", "S1");
		BJMProxyKr_GoogleplaySdkLibMediator.SendExtend("startNoticeCafe", "");
		Game.until(() -> Glink.calls.contains("startHome(7)"));

		// These act as the user inside the cafe; the game hears each as nativeOnEventToGame, join
		// and comment with an empty payload, the article with its id.
		Glink.join();
		Glink.postArticle(42);
		Glink.postComment(42);
		// Waits on the comment event, the last one posted, then checks all three.
		Game.until(() -> GameCalls.has("nativeOnEventToGame(CAFE_POSTED_COMMENT"));
		assertTrue(GameCalls.calls.contains("nativeOnEventToGame(CAFE_JOINED, )"));
		assertTrue(GameCalls.calls.contains("nativeOnEventToGame(CAFE_POSTED_ARTICLE, 42)"));
		assertTrue(GameCalls.calls.contains("nativeOnEventToGame(CAFE_POSTED_COMMENT, )"));
	}

	@Test
	public void helpShowsTheFaqsWithTheGamesCurrentFigures() {
		Game.launch();
		Game.init("0", "kr_cs", "helpshift::hskey;game.helpshift.com;game_app_1");
		// Set before SendShowQA so the metadata gathered for the FAQ carries them.
		GameCalls.roleLevel = "27";
		GameCalls.roleVIP = "5";
		GameCalls.totalPay = "990";
		BJMProxyKr_GoogleplaySdkLibMediator.SendShowQA();
		Game.until(() -> Helpshift.faqShows == 1);

		// Identity check: the FAQ must be shown on the game's own activity.
		assertTrue(Helpshift.lastFaqActivity == Game.activity);
		Map<String, Object> meta = Helpshift.lastMetadata();
		assertEquals("27", meta.get("UserLevel"));
		assertEquals("5", meta.get("VIPLevel"));
		assertEquals("990", meta.get("TotalPay"));
		// The FAQ config asks for the user's email.
		assertEquals(Boolean.TRUE, Helpshift.lastFaqConfig.get("requireEmail"));
	}

	@Test
	public void kakaoShareNeedsKakaoStoryThenPostsTheTextUrlAndImage() {
		// Share first runs with nothing handling storylink VIEW intents from com.kakao.story; the
		// SDK then toasts and starts no activity.
		Game.launch();
		Game.init("0", "kr_share", "kakao");
		BJMProxyKr_GoogleplaySdkLibMediator.SendShareMessageToHandler("Come play", "/sdcard/shot.png", "https://play.example/g?a=1");
		Game.until(() -> ShadowToast.showedToast("Not installed KakaoStory."));
		assertNull(shadowOf(Game.activity).getNextStartedActivity());

		ComponentName story = new ComponentName("com.kakao.story", "com.kakao.story.Posting");
		// Both the activity and its intent filter are registered, because resolution matches VIEW
		// with the DEFAULT category and storylink scheme against the filter.
		shadowOf(Game.activity.getPackageManager()).addActivityIfNotPresent(story);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("storylink");
		shadowOf(Game.activity.getPackageManager()).addIntentFilterForActivity(story, filter);
		BJMProxyKr_GoogleplaySdkLibMediator.SendShareMessageToHandler("Come play", "/sdcard/shot.png", "https://play.example/g?a=1");
		// A one-element array lets the lambda hand out the started intent.
		Intent[] next = new Intent[1];
		Game.until(() -> (next[0] = shadowOf(Game.activity).getNextStartedActivity()) != null);

		Uri link = next[0].getData();
		assertEquals(Intent.ACTION_VIEW, next[0].getAction());
		assertEquals("storylink", link.getScheme());
		// post is the shared URL, appid the game's package, and urlinfo a JSON with the text as
		// desc and the image path first in imageurl.
		assertEquals("https://play.example/g?a=1", link.getQueryParameter("post"));
		assertEquals(Game.activity.getPackageName(), link.getQueryParameter("appid"));
		JSONObject info = JSON.parseObject(link.getQueryParameter("urlinfo"));
		assertEquals("Come play", info.getString("desc"));
		assertEquals("/sdcard/shot.png", info.getJSONArray("imageurl").getString(0));
	}
}
