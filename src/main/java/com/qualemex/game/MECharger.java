package com.qualemex.game;

import android.content.Context;

/**
 * A channel's payment.
 */
public interface MECharger {

	/**
	 * payFixed is for a set price, payUnFixed for an amount the user picks. These are MEPayParam's
	 * types 0 and 1.
	 */
	void payFixed(Context context, MEPayParam param);

	void payUnFixed(Context context, MEPayParam param);

	/** The channel's own parameters for the order, sent with it to the frame server. */
	String getChannelPayParams(MEPayParam param);
}
