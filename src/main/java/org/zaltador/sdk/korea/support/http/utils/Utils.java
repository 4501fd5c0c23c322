/*
 * Builds a query URL by appending a map's key=value pairs to a base URL.
 */
package org.zaltador.sdk.korea.support.http.utils;

import java.util.Map;

public class Utils {

	/**
	 * 解析服务器web接口域名和接口路径之后加上后面拼接在后面的参数字符串
	 * @param strUrl 服务器web接口域名和接口路径
	 * @param params 表单参数
	 * @return 拼接参数后的地址
	 */
	public static String parseParamsStr(String strUrl,Map<String, String> params) {
		// The '?' is always added, so a null or empty map gives "base?". Values are appended as
		// they are, without URL encoding.
		StringBuilder sb = new StringBuilder(strUrl + "?");
		if (params != null && !params.isEmpty()) {
			for (String key : params.keySet()) {
				sb.append(key).append("=").append(params.get(key)).append("&");
			}
			// Drops the trailing '&'. For example {a=1, b=2} gives "base?a=1&b=2", in the map's
			// iteration order.
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();

	}

}
