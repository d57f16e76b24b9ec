/*
 * setContext must run first. It stores the activity, fills an MEGameConfig from the manifest
 * meta-data and MEUtils, starts MEGameProxy with that config and forwards onCreate. The static
 * lifecycle methods then pass each event to MEGameProxy with the stored activity.
 */
package com.jaeger.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.jaeger.sanguo.baidu.SanGuoGame;
import com.qualemex.game.MEConst;
import com.qualemex.game.MEGameConfig;
import com.qualemex.game.MEGameProxy;
import com.qualemex.game.MEResult;
import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.MEUtils;

/**
 * Starts the SDK with the manifest's meta-data and hands it the game activity's lifecycle.
 */
public class SDKManager {

	private static final String TAG = "SDKManager";

	private static SDKManager instance = null;
	private static Activity activity;

	/** Set once the player has chosen to leave the game. */
	public static boolean isExit = false;

	public static SDKManager getInstance() {
		if (null == instance) {
			instance = new SDKManager();
		}
		return instance;
	}

	public void setContext(SanGuoGame con) {
		activity = con;
		Bundle meta;
		try {
			meta = con.getPackageManager().getApplicationInfo(con.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure for the app's own package stops start-up with an unchecked error.
			throw new IllegalStateException("no meta-data", e);
		}
		MEGameConfig config = new MEGameConfig();
		// The channel string must parse as an int or parseInt throws. A code that matches no
		// MEChannel becomes Unknown.
		config.setChannel(channelOf(Integer.parseInt(MEUtils.getChannel(con))));
		config.setProductId(MEUtils.getProductCode(con));
		config.setLocation(MEUtils.getManifestMeta(con, "ME_GAME_LOCATION"));
		config.setSignKey(MEUtils.getManifestMeta(con, "ME_GAME_SIGN_KEY"));
		// Missing keys fall back to landscape here and to debug off below.
		config.setOrientation(meta.getInt("ME_GAME_ORIENTATION", MEConst.ORIENTATION_LANDSCAPE));
		config.setDebugState(meta.getBoolean("ME_GAME_DEBUG", false));
		// The whole meta-data bundle is passed on as the channel's parameters.
		config.setChannelParameter(meta);

		// The init result is only logged. Nothing waits for it, and onCreate is forwarded straight
		// after.
		MEGameProxy.instance().initWithConfig(con, config, new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult ret, Bundle info) {
				Log.i(TAG, "SDK init: code=" + ret.getCode() + " msg=" + ret.getMsg());
			}
		});
		MEGameProxy.instance().onCreate(con);
	}

	/**
	 * Linear search over every channel by its code.
	 */
	private static MEChannel channelOf(int code) {
		for (MEChannel channel : MEChannel.values()) {
			if (channel.getCode() == code) {
				return channel;
			}
		}
		return MEChannel.Unknown;
	}

	public static void onStart() {
		MEGameProxy.instance().onStart(activity);
	}

	public static void onResume() {
		MEGameProxy.instance().onResume(activity);
	}

	public static void onPause() {
		MEGameProxy.instance().onPause(activity);
	}

	public static void onStop() {
		MEGameProxy.instance().onStop(activity);
	}

	public static void onRestart() {
		MEGameProxy.instance().onRestart(activity);
	}

	public static void onDestroy() {
		MEGameProxy.instance().onDestroy(activity);
	}
}
