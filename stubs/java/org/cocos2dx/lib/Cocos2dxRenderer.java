/*
 * Stand-in for the cocos2d-x engine's renderer: it has no native scene to pause or resume,
 * so it logs each call where the engine would pause or resume its scene.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxRenderer {

	private static final String TAG = "Cocos2dxRenderer";

	public void handleOnPause() {
		Log.d(TAG, "handleOnPause");
	}

	public void handleOnResume() {
		Log.d(TAG, "handleOnResume");
	}
}
