/*
 * Stand-in for the Baidu game SDK's ad page. It has no ads to show: it logs the lifecycle
 * calls it gets and never calls the listener's onClose.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	private final Activity activity;

	public ActivityAdPage(Activity activity, Listener listener) {
		this.activity = activity;
	}

	public void onResume() {
		Log.d("BDGameSDK", "ad page onResume " + activity.getLocalClassName());
	}

	public void onStop() {
		Log.d("BDGameSDK", "ad page onStop " + activity.getLocalClassName());
	}
}
