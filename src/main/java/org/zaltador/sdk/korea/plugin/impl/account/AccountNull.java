/*
 * Placeholder account plugin named "nullaccount" whose login and logout only write a warning log
 * entry and never report through a callback.
 */
package org.zaltador.sdk.korea.plugin.impl.account;

import android.util.Log;

public class AccountNull extends AccountBase {

	public AccountNull(){
		setName("nullaccount");
	}
	
	@Override
	public void login() {
		Log.w(AccountNull.class.getSimpleName(), "login()");
	}

	@Override
	public void logout() {
		Log.w(AccountNull.class.getSimpleName(), "logout()");
	}

}
