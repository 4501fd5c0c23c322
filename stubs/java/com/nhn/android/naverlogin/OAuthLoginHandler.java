/* Stand-in for the Naver login SDK's OAuthLoginHandler: the callback OAuthLogin.startOauthLoginActivity
 * answers once the user's sign-in ends, with whether it succeeded. */
package com.nhn.android.naverlogin;

public abstract class OAuthLoginHandler {

    public abstract void run(boolean success);
}
