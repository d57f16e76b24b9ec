package com.qualemex.game;

/**
 * Told when the user signs in or out of the channel.
 */
public interface MEUserListener {

	/**
	 * Both calls carry an MEResult, so check isOK instead of assuming success.
	 */
	void onLogin(MEResult result);

	void onLogout(MEResult result);
}
