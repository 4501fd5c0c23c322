/*
 * Lists the store commands, and each constant's name is the exact method string sent in a request.
 */
package org.zaltador.sdk.korea.utils.onestore;

/**
 * The commands the One Store plugin takes through sendCommandRequest. method() is the name sent
 * as the "method" of the request.
 */
public enum Command {
	request_product_info,
	request_purchase_history,
	change_product_properties,
	check_purchasability,
	auth_item,
	whole_auth_item,
	item_use,
	monthly_withdraw;

	public String method() {
		// This returns the constant's own name. Renaming a constant therefore changes the string
		// that goes over the wire.
		return name();
	}
}
