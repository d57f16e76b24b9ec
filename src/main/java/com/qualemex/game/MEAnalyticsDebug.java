package com.qualemex.game;

import android.app.Activity;

import com.qualemex.sdk.utils.MEUtils;

/**
 * The analytics of a channel without its own: it writes each event to the log.
 */
public class MEAnalyticsDebug implements MEAnalytics {

	private static final String TAG = "MEAnalyticsDebug";

	public void onCreate(Activity activity) {
		// getLocalClassName gives the activity's name relative to the package, so each line names
		// the screen.
		MEUtils.log(TAG, "onCreate " + activity.getLocalClassName());
	}

	public void onResume(Activity activity) {
		MEUtils.log(TAG, "onResume " + activity.getLocalClassName());
	}

	public void onPause(Activity activity) {
		MEUtils.log(TAG, "onPause " + activity.getLocalClassName());
	}
}
