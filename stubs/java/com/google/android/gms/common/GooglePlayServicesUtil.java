/* Stand-in for Google Play services' GooglePlayServicesUtil: reports whether Play services can be used
   on this device (available unless a test's own call says otherwise) and builds the error dialog. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
	private static volatile int status = ConnectionResult.SUCCESS;

	private GooglePlayServicesUtil() {
	}

	/** Test hook: the status the device reports from now on (ConnectionResult.SUCCESS = available). */
	public static void setStatus(int newStatus) {
		status = newStatus;
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return status;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		if (errorCode == ConnectionResult.SUCCESS) {
			return null;
		}
		// The dialog here has only an OK button that closes it, unlike Play services, whose button
		// leads the user to install, update or enable it.
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage(new ConnectionResult(errorCode).getErrorMessage())
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
