/*
 * Stand-in for the Baidu game SDK's activity analytics: it logs the lifecycle calls it gets.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAnalytics {

	private final Activity activity;

	public ActivityAnalytics(Activity activity) {
		this.activity = activity;
	}

	public void onResume() {
		Log.d("BDGameSDK", "analytics onResume " + activity.getLocalClassName());
	}

	public void onPause() {
		Log.d("BDGameSDK", "analytics onPause " + activity.getLocalClassName());
	}
}
