package com.qualemex.game;

import android.app.Activity;
import android.content.Intent;

import com.qualemex.sdk.utils.MEUtils;

/**
 * The lifecycle hooks of a channel that needs none: each call is only logged in debug mode.
 * Channel stubs extend it and override what their SDK needs.
 */
public class MEActivityStubBase implements MEActivityStub {

	private static final String TAG = "MEActivityStub";

	public void onCreate(Activity activity) {
		// Every hook only logs, so a subclass overrides just what its channel needs. Calling super
		// keeps the debug line.
		MEUtils.logd(TAG, "onCreate");
	}

	public void onStart(Activity activity) {
		MEUtils.logd(TAG, "onStart");
	}

	public void onResume(Activity activity) {
		MEUtils.logd(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		MEUtils.logd(TAG, "onPause");
	}

	public void onStop(Activity activity) {
		MEUtils.logd(TAG, "onStop");
	}

	public void onRestart(Activity activity) {
		MEUtils.logd(TAG, "onRestart");
	}

	public void onDestroy(Activity activity) {
		MEUtils.logd(TAG, "onDestroy");
	}

	public void applicationInit(Activity activity) {
		MEUtils.logd(TAG, "applicationInit");
	}

	public void applicationDestroy(Activity activity) {
		MEUtils.logd(TAG, "applicationDestroy");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Only the codes are logged, not the data intent.
		MEUtils.logd(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent) {
		MEUtils.logd(TAG, "onNewIntent");
	}
}
