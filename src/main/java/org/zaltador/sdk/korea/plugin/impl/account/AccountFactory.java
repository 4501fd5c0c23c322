/*
 * Builds the account plugin from the name alone: "google" gives a Google adapter with that name
 * set, and any other or null name gives AccountNull.
 */
package org.zaltador.sdk.korea.plugin.impl.account;

import org.zaltador.sdk.korea.plugin.base.IPluginFactory;
import org.zaltador.sdk.korea.plugin.impl.account.adapter.AccountGoogleAdapter;

public class AccountFactory implements IPluginFactory<AccountBase> {

	@Override
	public AccountBase getPluginFactory(String type, String name) {

		AccountBase base = null;
		if ("google".equals(name)) {
			base = new AccountGoogleAdapter();
		}
		// Only the real adapter is renamed; AccountNull keeps the fixed name its constructor sets.
		if (base !=null) {
			base.setName(name);
		}else {
			base = new AccountNull();
		}
		
		return base;
	}

}
