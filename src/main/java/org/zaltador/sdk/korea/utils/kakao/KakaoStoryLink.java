/*
 * Builds a posting deep link from the app's details and an optional JSON block of URL info, then
 * fires it as a VIEW intent. Call isAvailableIntent first: openKakaoLink starts the activity
 * without any check, and startActivity throws when nothing handles the link.
 */
package org.zaltador.sdk.korea.utils.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds a KakaoStory posting link (storylink://posting?...) and opens it in the KakaoStory app.
 */
public class KakaoStoryLink {

	static final String STORY_LINK_URL = "storylink://posting";
	static final String API_VERSION = "1.0";

	/**
	 * This context is used only to reach the PackageManager in isAvailableIntent.
	 */
	private final Context context;

	private KakaoStoryLink(Context context) {
		this.context = context;
	}

	public static KakaoStoryLink getLink(Context context) {
		return new KakaoStoryLink(context);
	}

	/**
	 * True when some installed activity (the KakaoStory app) handles posting links.
	 */
	public boolean isAvailableIntent() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORY_LINK_URL));
		// MATCH_DEFAULT_ONLY counts only activities that can take an implicit VIEW intent, which
		// is the kind openKakaoLink sends.
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * Opens a posting of post with the app's id, version and name; urlInfo (title, desc, imageurl,
	 * type) travels as JSON. Every value is URL-encoded with the given encoding.
	 */
	public void openKakaoLink(Activity activity, String post, String appId, String appVer,
			String appName, String encoding, Map<String, Object> urlInfo) {
		// Parameters go in a fixed order. Each one ends with '&', and the last '&' is cut off
		// below.
		StringBuilder link = new StringBuilder(STORY_LINK_URL).append('?');
		appendParam(link, "post", post, encoding);
		appendParam(link, "appid", appId, encoding);
		appendParam(link, "appver", appVer, encoding);
		appendParam(link, "apiver", API_VERSION, encoding);
		appendParam(link, "appname", appName, encoding);
		if (urlInfo != null) {
			// The map becomes one JSON string, which is then URL-encoded as a single value. Null
			// map values are left for JSONObject to handle.
			appendParam(link, "urlinfo", new JSONObject(urlInfo).toString(), encoding);
		}
		// At least five params are always appended, so a trailing '&' is always there to remove.
		// For example, "...&appname=Game&" becomes "...&appname=Game".
		link.setLength(link.length() - 1);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString()));
		activity.startActivity(intent);
	}

	private static void appendParam(StringBuilder link, String name, String value, String encoding) {
		try {
			// A null value is sent as an empty parameter. With UTF-8, the value "a b&c" encodes as
			// "a+b%26c".
			link.append(name).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, encoding)).append('&');
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name is rethrown as an unchecked IllegalArgumentException, so
			// callers need no try block.
			throw new IllegalArgumentException("unsupported encoding " + encoding, e);
		}
	}
}
