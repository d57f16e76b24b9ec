package com.qualemex.sdk.debug;

import android.util.Log;

/**
 * Sends a crash's stack info to the log.
 */
public class PrintStackInfoSender {

	private static final String TAG = "MECrash";

	public void send(String stackInfo) {
		// Logged at error level under "MECrash". Logcat may cut a long trace at its entry size
		// limit.
		Log.e(TAG, stackInfo);
	}
}
