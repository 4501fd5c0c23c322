/* Stands in for the game's native code behind base.proxy.BJMProxyJniMethod: each native call is
 * recorded in GameCalls, and the role getters answer GameCalls' values. */
package stubs.game;

import base.proxy.BJMProxyJniMethod;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BJMProxyJniMethod.class)
public class ShadowBJMProxyJniMethod {

	@Implementation
	protected static void nativeOnInitFinish() {
		GameCalls.record("nativeOnInitFinish");
	}

	@Implementation
	protected static void nativeOnLoginFinish() {
		GameCalls.record("nativeOnLoginFinish");
	}

	@Implementation
	protected static void nativeOnLoginFail() {
		GameCalls.record("nativeOnLoginFail");
	}

	@Implementation
	protected static void nativeOnUserLogout() {
		GameCalls.record("nativeOnUserLogout");
	}

	@Implementation
	protected static void nativeSetPortAndWord(String passport, String word) {
		GameCalls.record("nativeSetPortAndWord", passport, word);
	}

	@Implementation
	protected static void nativeOnEventToGame(String event, String param) {
		GameCalls.record("nativeOnEventToGame", event, param);
	}

	@Implementation
	protected static void nativeOnUnBindAll() {
		GameCalls.record("nativeOnUnBindAll");
	}

	@Implementation
	protected static void nativeOnReplaceBindRequest(String msg) {
		GameCalls.record("nativeOnReplaceBindRequest", msg);
	}

	@Implementation
	protected static void nativeOnExitGame() {
		GameCalls.record("nativeOnExitGame");
	}

	@Implementation
	protected static String nativeGetRoleBalance() {
		GameCalls.record("nativeGetRoleBalance");
		return GameCalls.roleBalance;
	}

	@Implementation
	protected static String nativeGetRoleVIP() {
		GameCalls.record("nativeGetRoleVIP");
		return GameCalls.roleVIP;
	}

	@Implementation
	protected static String nativeGetRoleParty() {
		GameCalls.record("nativeGetRoleParty");
		return GameCalls.roleParty;
	}

	@Implementation
	protected static String nativeGetTotalPay() {
		GameCalls.record("nativeGetTotalPay");
		return GameCalls.totalPay;
	}

	@Implementation
	protected static String nativeGetRoleLevel() {
		GameCalls.record("nativeGetRoleLevel");
		return GameCalls.roleLevel;
	}
}
