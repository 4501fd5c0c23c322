/*
 * Gathers params in put order and builds a form-encoded string with UTF-8 encoding of both keys
 * and values.
 */
package org.zaltador.sdk.korea.utils.onestore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the payment request's params and joins them as URL-encoded "key=value" pairs with "&",
 * in the order they were put. A null value is sent as "".
 */
public class ParamsBuilder {

	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public ParamsBuilder put(String key, String value) {
		// Putting a key twice replaces its value but keeps the first position.
		params.put(key, value == null ? "" : value);
		return this;
	}

	public String build() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// '&' goes before every pair except the first, so an empty builder yields "".
			if (sb.length() > 0) {
				sb.append('&');
			}
			// For example, put("a b", "x&y") builds "a+b=x%26y".
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported by Java, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
