/* Stand-in for Google Play services' ConnectionResult: the outcome of a GoogleApiClient connection,
   with an optional resolution screen that the caller may start. */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_DISABLED = 3;

	private final int errorCode;
	private final Intent resolution;

	public ConnectionResult(int errorCode) {
		this(errorCode, null);
	}

	public ConnectionResult(int errorCode, Intent resolution) {
		this.errorCode = errorCode;
		this.resolution = resolution;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		switch (errorCode) {
			case SUCCESS: return null;
			case SERVICE_MISSING: return "Google Play services is missing";
			case SERVICE_DISABLED: return "Google Play services is disabled";
			default: return "Connection failed with code " + errorCode;
		}
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (resolution == null) {
			throw new IntentSender.SendIntentException("no resolution for code " + errorCode);
		}
		// A plain Intent is started here, while Play services keeps a PendingIntent and starts it
		// with startIntentSenderForResult.
		activity.startActivityForResult(resolution, requestCode);
	}
}
