/*
 * Maps a store answer onto public fields that fastjson fills by name, with one nested result
 * holding the code, the ids and the product list.
 */
package org.zaltador.sdk.korea.utils.onestore;

import java.util.List;

/**
 * A store answer: {"result":{"code":"0000","message":"...","txid":"...","receipt":"...",
 * "count":1,"product":[{"id":"0101","validity":1}]}}. Fields missing in the answer stay null / 0.
 */
public class Response {

	/**
	 * This is null when the answer has no "result" key, so check it before reading any fields.
	 */
	public Result result;

	public static class Result {
		public String code;
		public String message;
		public String txid;
		public String receipt;
		/**
		 * A primitive int, so a missing count reads as 0 instead of null.
		 */
		public int count;
		public List<Product> product;

		@Override
		public String toString() {
			return "code=" + code + ",message=" + message + ",txid=" + txid + ",count=" + count + ",product=" + product;
		}
	}

	public static class Product {
		public String id;
		public int validity;

		@Override
		public String toString() {
			return id + "(" + validity + ")";
		}
	}
}
