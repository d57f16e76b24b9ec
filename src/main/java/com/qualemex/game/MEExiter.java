package com.qualemex.game;

import android.app.Activity;

/**
 * A channel's exit flow.
 */
public interface MEExiter {

	/**
	 * The callback may be null.
	 */
	void exit(Activity activity, MEExitCallback callback);
}
