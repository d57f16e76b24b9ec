package com.qualemex.game.atme;

/**
 * What the server does with the coins an order recharges: keep them in the balance, or spend
 * them on the order's goods.
 */
public enum MEBalanceDealType {
	/**
	 * KEEP leaves the recharged coins in the balance; SPEND uses them on the order's goods.
	 */
	KEEP, SPEND
}
