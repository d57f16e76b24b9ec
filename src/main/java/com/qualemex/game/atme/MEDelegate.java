package com.qualemex.game.atme;

import android.os.Bundle;

import com.qualemex.game.MEResult;
import com.qualemex.sdk.net.MEResponseJson;

/**
 * The callbacks of the SDK's asynchronous calls.
 */
public class MEDelegate {

	/** The outcome of an SDK call, with what it gives back in a Bundle. */
	public static abstract class CommonResult {

		/**
		 * MEChargerImpl and MEUserManagerImpl pass the result on and ignore the Bundle.
		 */
		public abstract void onComplete(MEResult ret, Bundle info);

		/** For a call that gives nothing back: the Bundle handed on is new and empty. */
		public void onComplete(MEResult ret) {
			onComplete(ret, new Bundle());
		}
	}

	/** The server's answer to one HTTP request. */
	public static abstract class HttpRequestDelegate {

		/**
		 * MEHttpClient calls this on its own request thread, not the UI thread. A failed request
		 * arrives here too, as a failure body.
		 */
		public abstract void onComplete(MEResponseJson response);
	}
}
