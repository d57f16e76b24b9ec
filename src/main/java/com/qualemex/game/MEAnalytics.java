package com.qualemex.game;

import android.app.Activity;

/**
 * A channel's data analytics, told of the game activity's lifecycle.
 */
public interface MEAnalytics {

	/**
	 * Only create, resume and pause are reported.
	 */
	void onCreate(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);
}
