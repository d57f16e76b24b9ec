package com.qualemex.game.atme;

/**
 * How an order is charged: THIRD is a third party's payment (the channel's).
 */
public enum MEChargeType {

	THIRD(2);

	/**
	 * The code the server takes for the type. THIRD sends 2.
	 */
	private final int nCode;

	private MEChargeType(int code) {
		this.nCode = code;
	}

	/**
	 * The code as text, e.g. "2" for THIRD.
	 */
	public String getCodeAsString() {
		return String.valueOf(nCode);
	}
}
