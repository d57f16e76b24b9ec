package com.qualemex.game;

import android.os.Bundle;

import com.qualemex.game.atme.MEChannel;

/**
 * The SDK's state for this run: the configuration from MEGameConfig, what the servers answered,
 * and the signed-in user, which is never null.
 */
public class MEVar {

	/**
	 * Null until a configuration is stored here. The fields below hold its values for this run.
	 */
	public static MEGameConfig gameConfig;
	public static String location = MEConst.S_EMPTY;
	public static String productId = MEConst.S_EMPTY;
	public static String signKey = MEConst.S_EMPTY;
	public static String advertiseId = MEConst.S_EMPTY;
	public static MEChannel snsChannel = MEChannel.Unknown;
	public static int orientation = MEConst.ORIENTATION_LANDSCAPE;
	public static boolean enableDebug = false;
	public static String dataAnaChannel = MEConst.S_EMPTY;
	public static Bundle snsChannelParameter = new Bundle();
	public static String engineType = MEConst.S_EMPTY;

	/**
	 * Both stay false until their start steps have run.
	 */
	public static boolean platformHasInit = false;
	public static boolean serverHasInit = false;
	public static String serverId = MEConst.S_EMPTY;
	public static String serverName = MEConst.S_EMPTY;
	public static String productName = MEConst.S_EMPTY;
	public static String coinName = MEConst.S_EMPTY;

	/**
	 * Always an instance: logout clears it in place instead of replacing it.
	 */
	public static MEUser meUser = new MEUser();
}
