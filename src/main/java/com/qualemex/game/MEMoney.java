package com.qualemex.game;

import java.math.BigDecimal;

/**
 * An amount of RMB, kept in fen (1 yuan is 100 fen).
 */
public class MEMoney {

	private static final BigDecimal FEN_PER_YUAN = new BigDecimal(100);

	private final BigDecimal fen;

	private MEMoney(BigDecimal fen) {
		this.fen = fen;
	}

	public static MEMoney createFromRMBFen(BigDecimal fen) {
		return new MEMoney(fen);
	}

	public BigDecimal valueOfRMBFen() {
		return fen;
	}

	public BigDecimal valueOfRMBYuan() {
		// Dividing by 100 always terminates, so the unscaled divide never throws. For example, 650
		// fen gives 6.5.
		return fen.divide(FEN_PER_YUAN);
	}
}
