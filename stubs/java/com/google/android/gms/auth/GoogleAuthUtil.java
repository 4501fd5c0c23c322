/* Stand-in for Google Play services' GoogleAuthUtil: issues a token for an account and scope. The token
   is derived from both (account, scope and a digest over them), so each pair gets its own token. */
package com.google.android.gms.auth;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GoogleAuthUtil {
	private GoogleAuthUtil() {
	}

	public static String getToken(Context context, String accountName, String scope) throws IOException {
		if (accountName == null || accountName.isEmpty()) {
			throw new IllegalArgumentException("Account name cannot be empty");
		}
		if (scope == null || scope.isEmpty()) {
			throw new IllegalArgumentException("Scope cannot be empty");
		}
		int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
		String claims = "{\"sub\":\"" + accountName + "\",\"scope\":\"" + scope + "\"}";
		try {
			// The token is computed locally, so the same account and scope always give the same
			// token, whereas the real getToken asks Google's servers for one.
			byte[] digest = MessageDigest.getInstance("SHA-256")
					.digest((accountName + "\n" + scope).getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + "."
					+ Base64.encodeToString(digest, flags);
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
