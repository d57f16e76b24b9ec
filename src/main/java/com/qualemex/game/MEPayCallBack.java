package com.qualemex.game;

/**
 * Told the outcome of a payment.
 */
public interface MEPayCallBack {

	/**
	 * Called with succ, with unknown when the channel did not confirm, or with a failure code.
	 */
	void onPay(MEResult result);
}
