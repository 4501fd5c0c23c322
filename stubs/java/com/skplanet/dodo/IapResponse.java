/* Stand-in for the ONE store IAP plugin's IapResponse: the body of one answer of the IapPlugin stand-in. */
package com.skplanet.dodo;

import java.nio.charset.StandardCharsets;

public class IapResponse {

	private final byte[] content;

	IapResponse(String content) {
		this.content = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
	}

	public int getContentLength() {
		return content.length;
	}

	public String getContentToString() {
		return new String(content, StandardCharsets.UTF_8);
	}
}
