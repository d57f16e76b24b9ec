/*
 * Stand-in for the Baidu game SDK (sign-in and payment are Baidu's services, not rebuilt here).
 * init accepts an app id with a key; login signs in with a uid and an access token that it
 * makes; pay answers unpaid (-31) unless a test's own call sets the next result. A test can also
 * set login's next result and fire the account-change and session-invalid listeners.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

	private static final String TAG = "BDGameSDK";

	/** Baidu's code for a payment that was not made. */
	public static final int PAY_UNPAID = -31;

	private static boolean initialised = false;
	private static String loginUid = null;
	private static String loginAccessToken = null;
	private static int nextLoginResult = 0;
	private static int nextPayResult = PAY_UNPAID;
	private static IResponse<Void> changeAccountListener;
	private static IResponse<Void> sessionInvalidListener;

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		initialised = setting.appId != 0 && setting.appKey != null && setting.appKey.length() > 0;
		Log.i(TAG, "init appId=" + setting.appId + " domain=" + setting.domain
				+ " orientation=" + setting.orientation + " ok=" + initialised);
		if (initialised) {
			response.onResponse(0, "init success", null);
		} else {
			response.onResponse(-10, "app id or app key missing", null);
		}
	}

	public static void login(IResponse<Void> response) {
		int result = initialised ? nextLoginResult : -21;
		nextLoginResult = 0;
		if (result == 0) {
			signIn();
			response.onResponse(0, "login success", null);
		} else {
			response.onResponse(result, "login failed", null);
		}
	}

	private static void signIn() {
		loginUid = String.valueOf(100000 + (UUID.randomUUID().getLeastSignificantBits() & 0xFFFFF));
		loginAccessToken = UUID.randomUUID().toString().replace("-", "");
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void logout() {
		loginUid = null;
		loginAccessToken = null;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void pay(PayOrderInfo info, String notifyUrl, IResponse<PayOrderInfo> response) {
		int result = nextPayResult;
		nextPayResult = PAY_UNPAID;
		Log.i(TAG, "pay order=" + info.getCooperatorOrderSerial() + " cent=" + info.getTotalPriceCent()
				+ " notify=" + notifyUrl + " result=" + result);
		response.onResponse(result, result == 0 ? "paid" : "not paid", info);
	}

	public static void destroy() {
		initialised = false;
		Log.i(TAG, "destroy");
	}

	/** For tests: the result of the next login (0 signs in; -20 is a cancel). */
	public static void setNextLoginResult(int result) {
		nextLoginResult = result;
	}

	/** For tests: the result of the next payment (0 is paid). */
	public static void setNextPayResult(int result) {
		nextPayResult = result;
	}

	/** For tests: the user switches account in the SDK's window; 0 signs in a new account. */
	public static void changeAccount(int result) {
		if (result == 0) {
			signIn();
		}
		changeAccountListener.onResponse(result, "account changed", null);
	}

	/** For tests: the SDK finds the session invalid. */
	public static void invalidateSession(int result) {
		sessionInvalidListener.onResponse(result, "session invalid", null);
	}
}
