/*
 * Static native entry points between Java and the game: the void methods report SDK events such as
 * init, login, logout, unbinding and exit to the game, and the String getters read role values
 * from it. Calling any of them before the native library is loaded throws UnsatisfiedLinkError.
 */
package base.proxy;

/**
 * Callbacks into the game's native code. The mediators call them on the GL thread.
 */
public class BJMProxyJniMethod {

	public static native void nativeOnInitFinish();

	public static native void nativeOnLoginFinish();

	public static native void nativeOnLoginFail();

	public static native void nativeOnUserLogout();

	public static native void nativeSetPortAndWord(String passport, String word);

	public static native void nativeOnEventToGame(String event, String param);

	public static native void nativeOnUnBindAll();

	public static native void nativeOnReplaceBindRequest(String msg);

	public static native void nativeOnExitGame();

	public static native String nativeGetRoleBalance();

	public static native String nativeGetRoleVIP();

	public static native String nativeGetRoleParty();

	public static native String nativeGetTotalPay();

	public static native String nativeGetRoleLevel();
}
