package com.qualemex.game.atme;

/**
 * What an order is for: recharging game coins, or buying goods.
 */
public enum MEOrderType {
	RECHARGE, BUY
}
