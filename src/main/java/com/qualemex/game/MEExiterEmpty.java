package com.qualemex.game;

import android.app.Activity;

/**
 * The exiter of a channel without an exit page of its own: the exit goes ahead at once.
 */
public class MEExiterEmpty implements MEExiter {

	public void exit(Activity activity, MEExitCallback callback) {
		// With no callback, nobody is told, and nothing else happens.
		if (callback != null) {
			callback.onExit(MEResult.succ);
		}
	}
}
