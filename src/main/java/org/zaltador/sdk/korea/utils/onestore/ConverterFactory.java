/*
 * Offers a single shared converter that maps store JSON onto Response through fastjson, and
 * returns null instead of throwing when that fails.
 */
package org.zaltador.sdk.korea.utils.onestore;

import com.alibaba.fastjson.JSON;

/**
 * Hands out the converter that turns the store's JSON answers into {@link Response}.
 */
public class ConverterFactory {

	public interface Converter {
		/** Returns null when the text is not a JSON object. */
		Response fromJson(String json);
	}

	/**
	 * The converter holds no state, so one instance is shared by every caller.
	 */
	private static final Converter JSON_CONVERTER = new Converter() {
		@Override
		public Response fromJson(String json) {
			try {
				return JSON.parseObject(json, Response.class);
			} catch (Exception e) {
				return null;
			}
		}
	};

	public static Converter getConverter() {
		return JSON_CONVERTER;
	}
}
