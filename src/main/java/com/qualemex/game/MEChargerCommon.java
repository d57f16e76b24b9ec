package com.qualemex.game;

/**
 * Base of the channel chargers: a channel whose orders need no parameters of its own sends none.
 */
public abstract class MEChargerCommon implements MECharger {

	public String getChannelPayParams(MEPayParam param) {
		// Returns the empty constant, never null.
		return MEConst.S_EMPTY;
	}
}
