/*
 * Turns each store command into one JSON request string with insertion-ordered keys. A param
 * object is built first from the app id and, where needed, the product ids, and build then wraps
 * it with the command's method name. Every public method is independent and the builder keeps no
 * state, so one instance can serve any number of requests.
 */
package org.zaltador.sdk.korea.utils.onestore;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Builds the JSON request text of each store command:
 * {"method":"<command>","param":{"appid":"...", "product_id":[...], ...}}.
 * A null product id array is sent as an empty list.
 */
public class CommandBuilder {

	public String requestProductInfo(String appId) {
		return build(Command.request_product_info, param(appId));
	}

	public String requestPurchaseHistory(String appId, String[] productIds) {
		return build(Command.request_purchase_history, products(param(appId), productIds));
	}

	/**
	 * The "action" key goes in after "product_id", because param keys keep the order they were put
	 * in.
	 */
	public String chnageProductProperties(String appId, String action, String[] productIds) {
		JSONObject param = products(param(appId), productIds);
		param.put("action", action);
		return build(Command.change_product_properties, param);
	}

	public String checkPurchasability(String appId, String[] productIds) {
		return build(Command.check_purchasability, products(param(appId), productIds));
	}

	public String authItem(String appId, String[] productIds) {
		return build(Command.auth_item, products(param(appId), productIds));
	}

	public String wholeAuthItem(String appId) {
		return build(Command.whole_auth_item, param(appId));
	}

	public String itemUse(String appId, String[] productIds) {
		return build(Command.item_use, products(param(appId), productIds));
	}

	public String monthlyWithdraw(String appId, String[] productIds) {
		return build(Command.monthly_withdraw, products(param(appId), productIds));
	}

	private JSONObject param(String appId) {
		// With the fastjson flag true, keys keep insertion order, so "appid" always comes first. A
		// null app id is sent as "".
		JSONObject param = new JSONObject(true);
		param.put("appid", appId == null ? "" : appId);
		return param;
	}

	/**
	 * Even a null array yields "product_id":[]. Entries of a non-null array are copied one by one,
	 * without any checks.
	 */
	private JSONObject products(JSONObject param, String[] productIds) {
		JSONArray ids = new JSONArray();
		if (productIds != null) {
			for (String id : productIds) {
				ids.add(id);
			}
		}
		param.put("product_id", ids);
		return param;
	}

	private String build(Command command, JSONObject param) {
		JSONObject request = new JSONObject(true);
		request.put("method", command.method());
		request.put("param", param);
		// For example, requestProductInfo("A") yields
		// {"method":"request_product_info","param":{"appid":"A"}}.
		return request.toJSONString();
	}
}
