/* Stand-in for Google Play services' GooglePlayServicesRepairableException: Play services are present
   but need a user action (update, enable) first. */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
	private final int connectionStatusCode;

	public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
		super(message);
		this.connectionStatusCode = connectionStatusCode;
	}

	public int getConnectionStatusCode() {
		return connectionStatusCode;
	}
}
