/*
 * Stand-in for the push SDK's XGPushManager (no registry here serves the SDK, and a push service
 * is not rebuilt). A tapped notification reaches the app as the intent that starts the activity,
 * with its custom content as an extra; everything else is only logged.
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class XGPushManager {
	private static final String TAG = "XGPushManager";
	private static final String CUSTOM_CONTENT = "custom_content";

	/**
	 * This stub only logs; the SDK's registerPush registers the device with its push service.
	 */
	public static void registerPush(Context context) {
		Log.d(TAG, "registerPush: " + context);
	}

	/** Returns the click that started the activity, once, or null when there is none. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		String customContent = intent.getStringExtra(CUSTOM_CONTENT);
		if (customContent == null) {
			return null;
		}
		intent.removeExtra(CUSTOM_CONTENT);
		return new XGPushClickedResult(customContent);
	}

	public static void onActivityStoped(Activity activity) {
		Log.d(TAG, "onActivityStoped: " + activity);
	}
}
