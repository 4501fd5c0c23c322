/* Stand-in for the Naver login SDK's OAuthLogin: one shared instance, configured with the app's client
 * id, secret and name; a sign-in finishes later on the main looper, by default successfully with an
 * access token derived from the client id; a test can make the next sign-in fail (failNextSignIn),
 * playing the user's or Naver's part. It records what it was asked. */
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class OAuthLogin {

    /** The error a failed sign-in leaves behind. */
    public static final class ErrorCode {
        private final String code;

        ErrorCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private static OAuthLogin sInstance;

    /** Every call made on the instance, e.g. "init(id, secret, name)", "startOauthLoginActivity", "logout". */
    public final List<String> calls = new ArrayList<>();

    private String clientId;
    private String clientSecret;
    private String accessToken;
    private String tokenType;
    private int signIns;
    private String failCode;
    private String failDesc;
    private ErrorCode lastErrorCode = new ErrorCode("NONE");
    private String lastErrorDesc = "";

    public static synchronized OAuthLogin getInstance() {
        if (sInstance == null) {
            sInstance = new OAuthLogin();
        }
        return sInstance;
    }

    public void init(Context context, String clientId, String clientSecret, String clientName) {
        calls.add("init(" + clientId + ", " + clientSecret + ", " + clientName + ")");
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    /** Test hook: the next sign-in ends with this error instead of a token. */
    public void failNextSignIn(String code, String desc) {
        failCode = code;
        failDesc = desc;
    }

    public void startOauthLoginActivity(Activity activity, final OAuthLoginHandler handler) {
        calls.add("startOauthLoginActivity");
        final String code = failCode;
        final String desc = failDesc;
        failCode = null;
        failDesc = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (clientId == null) {
                    finish(handler, "CLIENT_ERROR", "not initialised");
                } else if (code != null) {
                    finish(handler, code, desc);
                } else {
                    signIns++;
                    accessToken = "naver-" + clientId + "-" + Integer.toHexString((clientId + ":" + clientSecret).hashCode()) + "-" + signIns;
                    tokenType = "bearer";
                    lastErrorCode = new ErrorCode("NONE");
                    lastErrorDesc = "";
                    handler.run(true);
                }
            }
        });
    }

    private void finish(OAuthLoginHandler handler, String code, String desc) {
        accessToken = null;
        tokenType = null;
        lastErrorCode = new ErrorCode(code);
        lastErrorDesc = desc;
        handler.run(false);
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public String getTokenType(Context context) {
        return tokenType;
    }

    public ErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }

    public void logout(Context context) {
        calls.add("logout");
        accessToken = null;
        tokenType = null;
    }
}
