/* Stand-in for Google Play services' Plus: the API and login scope, the signed-in user's profile
   (built from the account the client signed in as) and the account name. */
package com.google.android.gms.plus;

import android.net.Uri;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Api API = new Api("Plus.API");
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private Plus() {
	}

	public static final class People {
		/** The current user's profile, or null when the client is not connected. */
		public Person getCurrentPerson(GoogleApiClient client) {
			if (!client.isConnected()) {
				return null;
			}
			client.requireApi(API);
			final String account = client.requireAccount();
			// The display name is the part of the account before '@', whereas Plus returns the
			// name from the user's profile.
			final String name = account.contains("@") ? account.substring(0, account.indexOf('@')) : account;
			final String profile = "https://plus.google.com/+" + Uri.encode(name);
			return new Person() {
				@Override
				public String getDisplayName() {
					return name;
				}

				@Override
				public Image getImage() {
					return new Image() {
						@Override
						public String getUrl() {
							return profile + "/photo.jpg?sz=50";
						}
					};
				}

				@Override
				public String getUrl() {
					return profile;
				}
			};
		}
	}

	public static final class Account {
		public String getAccountName(GoogleApiClient client) {
			client.requireApi(API);
			return client.requireAccount();
		}
	}
}
