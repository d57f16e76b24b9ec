/*
 * A holder that SDKManager fills through its setters before starting the SDK. Every field has a
 * default: the Unknown channel, MEConst.S_EMPTY strings, landscape, debug off and an empty bundle.
 */
package com.qualemex.game;

import android.os.Bundle;

import com.qualemex.game.atme.MEChannel;

/**
 * What the game tells the SDK at start: its channel, product, platform server location, sign
 * key, orientation, debug flag and the channel's own parameters.
 */
public class MEGameConfig {

	private MEChannel channel = MEChannel.Unknown;
	private String productId = MEConst.S_EMPTY;
	private String location = MEConst.S_EMPTY;
	private String signKey = MEConst.S_EMPTY;
	/**
	 * advertiseId, channelAnaDataKey and engineType have no setter, so they always keep these
	 * defaults.
	 */
	private String advertiseId = MEConst.S_EMPTY;
	private String channelAnaDataKey = MEConst.S_EMPTY;
	private String engineType = MEConst.S_EMPTY;
	private int orientation = MEConst.ORIENTATION_LANDSCAPE;
	private boolean debugState = false;
	private Bundle channelParameter = new Bundle();

	public MEChannel getChannel() {
		return channel;
	}

	public void setChannel(MEChannel channel) {
		this.channel = channel;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	/** The ad channel; MEGameProxy prefers the packaged properties' adChannelId. */
	public String getAdvertiseId() {
		return advertiseId;
	}

	public String getChannelAnaDataKey() {
		return channelAnaDataKey;
	}

	public String getEngineType() {
		return engineType;
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Takes an MEConst orientation code; no range is checked.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public boolean isDebugState() {
		return debugState;
	}

	public void setDebugState(boolean debugState) {
		this.debugState = debugState;
	}

	public Bundle getChannelParameter() {
		return channelParameter;
	}

	public void setChannelParameter(Bundle channelParameter) {
		// The bundle reference is stored as given, so the caller's later changes to it show
		// through.
		this.channelParameter = channelParameter;
	}
}
