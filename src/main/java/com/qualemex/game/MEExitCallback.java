package com.qualemex.game;

/**
 * Told how the channel's exit ended: succ lets the game quit, any other code keeps it running.
 */
public interface MEExitCallback {

	/**
	 * Called when the channel's exit flow ends.
	 */
	void onExit(MEResult result);
}
