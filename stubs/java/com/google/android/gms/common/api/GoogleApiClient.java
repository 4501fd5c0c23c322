/* Stand-in for Google Play services' GoogleApiClient: a client that signs in as the device's Google
   account (the first "com.google" account in AccountManager, else a default one). connect() finishes
   later on the main looper: onConnected when Play services are available, onConnectionFailed otherwise. */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public static final String DEFAULT_ACCOUNT = "player@gmail.com";
	private static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<Api> apis = new ArrayList<>();
		private final List<Scope> scopes = new ArrayList<>();
		private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			scopes.add(scope);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks cb) {
			callbacks.add(cb);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
			failedListeners.add(l);
			return this;
		}

		public GoogleApiClient build() {
			if (apis.isEmpty()) {
				throw new IllegalStateException("must call addApi() to add at least one API");
			}
			return new GoogleApiClient(this);
		}
	}

	private final Context context;
	private final List<Api> apis;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile int state = DISCONNECTED;
	private volatile String account;

	private GoogleApiClient(Builder b) {
		context = b.context;
		apis = new ArrayList<>(b.apis);
		callbacks = new ArrayList<>(b.callbacks);
		failedListeners = new ArrayList<>(b.failedListeners);
	}

	public void connect() {
		if (state != DISCONNECTED) {
			return;
		}
		state = CONNECTING;
		main.post(new Runnable() {
			@Override
			public void run() {
				finishConnect();
			}
		});
	}

	private void finishConnect() {
		if (state != CONNECTING) {
			return;
		}
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != ConnectionResult.SUCCESS) {
			state = DISCONNECTED;
			for (OnConnectionFailedListener l : failedListeners) {
				// Failures here carry no resolution, so hasResolution() is false for every status
				// this client reports.
				l.onConnectionFailed(new ConnectionResult(status));
			}
			return;
		}
		account = deviceAccount();
		state = CONNECTED;
		for (ConnectionCallbacks cb : callbacks) {
			cb.onConnected(null);
		}
	}

	private String deviceAccount() {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		// With no Google account on the device this stub still signs in as DEFAULT_ACCOUNT, where
		// Play services would fail the connection and ask the user to sign in.
		return accounts.length > 0 ? accounts[0].name : DEFAULT_ACCOUNT;
	}

	public void disconnect() {
		state = DISCONNECTED;
		account = null;
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	/** Forgets the signed-in account; the user has to pick one again, so the client reconnects on the
	    app's next connect(). */
	public void clearDefaultAccountAndReconnect() {
		// This only disconnects, whereas Play services' clearDefaultAccountAndReconnect also
		// starts a new connection, so the caller must call connect() itself.
		disconnect();
	}

	public boolean isConnected() {
		return state == CONNECTED;
	}

	public boolean isConnecting() {
		return state == CONNECTING;
	}

	/** The signed-in account's name; the client must be connected. */
	public String requireAccount() {
		String name = account;
		if (state != CONNECTED || name == null) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
		return name;
	}

	/** The client must be connected and built with the given API. */
	public void requireApi(Api api) {
		requireAccount();
		if (!apis.contains(api)) {
			throw new IllegalStateException("GoogleApiClient is not configured to use " + api.getName());
		}
	}
}
