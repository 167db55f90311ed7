/*
 * Stand-in for the push SDK's XGPushClickedResult: a tapped notification, holding its custom
 * content as it was sent.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	@Override
	public String toString() {
		return "XGPushClickedResult [customContent=" + customContent + "]";
	}
}
