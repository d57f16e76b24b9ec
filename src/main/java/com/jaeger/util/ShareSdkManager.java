package com.jaeger.util;

import com.jaeger.sanguo.baidu.SanGuoGame;

/**
 * Holds the game activity for sharing; this build's channel shares nothing yet.
 */
public class ShareSdkManager {

	private static ShareSdkManager instance = null;

	static SanGuoGame context;

	/**
	 * The one instance, made on the first call.
	 */
	public static ShareSdkManager getInstance() {
		if (null == instance) {
			instance = new ShareSdkManager();
		}
		return instance;
	}

	public void setContext(SanGuoGame con) {
		context = con;
	}
}
