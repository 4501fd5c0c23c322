/*
 * Checks Google account login and the Play Games calls of the Korea Google Play mediator. start
 * launches the game, adds one Google account to the shadow AccountManager, inits the SDK with the
 * config "google::client1" and returns the mediator. login posts the login message and waits until
 * the game hears either outcome. What was sent is read from Game.server, and what the game heard
 * from GameCalls.
 */
package org.zaltador.sdk.korea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;

import base.proxy.mediator.BJMProxyMediator;
import harness.Game;
import harness.GameRunner;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.zaltador.sdk.korea.app.entity.AccountPassPort;
import org.zaltador.sdk.korea.app.BJMAccountManager;
import sdk.proxy.android_kr_googleplay.BJMProxyKr_GoogleplaySdkLibMediator;
import stubs.game.GameCalls;

@RunWith(GameRunner.class)
public class GoogleAccountTest {
	private static final String LOGIN = "/gf/pp/sdk/googlelogin.do";
	private static final String ACCOUNT = "kim@gmail.com";

	private BJMProxyKr_GoogleplaySdkLibMediator start() {
		Game.launch();
		// One Google account is present for the login and the Play Games calls to use.
		shadowOf(AccountManager.get(Game.activity)).addAccount(new Account(ACCOUNT, "com.google"));
		// The part after "google::" is the client id, which the login request carries as client_id
		// and inside the token audience.
		Game.init("0", "kr_account", "google::client1");
		return (BJMProxyKr_GoogleplaySdkLibMediator) BJMProxyMediator.sInstance;
	}

	private void login() {
		BJMProxyKr_GoogleplaySdkLibMediator.SendLoginMessageToHandler();
		// Waiting on either outcome keeps a failed login from hanging the test.
		Game.until(() -> GameCalls.has("nativeOnLoginFinish") || GameCalls.has("nativeOnLoginFail"));
	}

	private Intent nextScreen() {
		Intent[] next = new Intent[1];
		// The one-slot array carries the intent out of the lambda. Each poll consumes one started
		// intent, so the first one found is the one returned.
		Game.until(() -> (next[0] = shadowOf(Game.activity).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void loginSendsTheAccountsTokenAndTellsTheGame() throws Exception {
		start();
		login();

		Map<String, String> sent = Game.server.requests(LOGIN).get(0);
		assertEquals("client1", sent.get("client_id"));
		// id_token must equal the token GoogleAuthUtil gives for the account, with an audience
		// built from the client id.
		assertEquals(GoogleAuthUtil.getToken(Game.activity, ACCOUNT, "audience:server:client_id:client1"),
				sent.get("id_token"));
		AccountPassPort pp = BJMAccountManager.getManager().getAccountPassPort();
		// The passport and token from the server's answer must reach the game immediately before
		// nativeOnLoginFinish.
		int port = GameCalls.calls.indexOf("nativeSetPortAndWord(" + pp.getPp() + ", " + pp.getToken() + ")");
		assertTrue(port >= 0 && GameCalls.calls.indexOf("nativeOnLoginFinish") == port + 1);
		assertTrue(BJMProxyKr_GoogleplaySdkLibMediator.IsLogin());
	}

	@Test
	public void refusedTesterFailsTheLogin() {
		start();
		// A -201 answer fails the login: the game hears nativeOnLoginFail and IsLogin stays false.
		Game.server.answer(LOGIN, "{\"code\":-201,\"msg\":\"x\"}");
		login();

		assertTrue(GameCalls.has("nativeOnLoginFail"));
		assertFalse(GameCalls.has("nativeOnLoginFinish"));
		assertFalse(BJMProxyKr_GoogleplaySdkLibMediator.IsLogin());
	}

	@Test
	public void withoutPlayServicesTheErrorDialogShowsAndNothingIsSent() {
		start();
		// With Play services missing, the login shows the error dialog and sends no request to the
		// server.
		GooglePlayServicesUtil.setStatus(ConnectionResult.SERVICE_MISSING);
		BJMProxyKr_GoogleplaySdkLibMediator.SendLoginMessageToHandler();
		Game.settle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
		assertTrue(Game.server.requests(LOGIN).isEmpty());
		assertFalse(GameCalls.has("nativeOnLogin"));
	}

	@Test
	public void playGamesScoresUnlocksAndScreensWhenSignedIn() {
		BJMProxyKr_GoogleplaySdkLibMediator mediator = start();
		login();

		mediator.SendLeaderboardScore("board", "1200");
		// The blank score is not submitted; only the 1200 score reaches the leaderboard, under the
		// signed-in account.
		mediator.SendLeaderboardScore("board", " ");
		mediator.GoogleUnLock("ach1");
		assertEquals(Collections.singletonList(ACCOUNT + ":board=1200"), Games.Leaderboards.submitted);
		assertEquals(Collections.singletonList(ACCOUNT + ":ach1"), Games.Achievements.recorded);

		mediator.OpenAchievements();
		assertEquals(Games.AchievementsApi.ACTION_SHOW, nextScreen().getAction());
	}

	@Test
	public void leaderboardSignsInFirstThenOpensTheBoardAsked() {
		BJMProxyKr_GoogleplaySdkLibMediator mediator = start();
		// Without a prior login, showing a leaderboard signs in to Play Games without the SDK
		// server login, then opens the board asked for that account.
		mediator.ShowLeaderboard("board");

		Intent screen = nextScreen();
		assertEquals(Games.LeaderboardsApi.ACTION_SHOW, screen.getAction());
		assertEquals("board", screen.getStringExtra("leaderboardId"));
		assertEquals(ACCOUNT, screen.getStringExtra("account"));
		assertTrue(Game.server.requests(LOGIN).isEmpty());
	}
}
