package com.qualemex.game.atme;

import android.app.Activity;
import android.os.Bundle;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEUserListener;
import com.qualemex.game.MEUserManager;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.utils.MEUtils;

/**
 * Sign-in on the SDK's own platform, for channels without sign-in classes of their own: the
 * username and password in the bundle sign in, else a trial account is made and signed in.
 */
public class MEUserManagerImpl implements MEUserManager {

	private static final String TAG = "MEUserManagerImpl";

	private static MEUserManagerImpl uniqueInstance = null;

	public static MEUserManagerImpl instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MEUserManagerImpl();
		}
		return uniqueInstance;
	}

	private MEUserListener userListener;

	public void setUserListener(Activity activity, MEUserListener listener) {
		this.userListener = listener;
	}

	public void login(Activity activity, Bundle param) {
		// The listener is read when the result arrives, so a listener set in between gets it.
		MEDelegate.CommonResult done = new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult ret, Bundle info) {
				if (userListener != null) {
					userListener.onLogin(ret);
				}
			}
		};
		// A null bundle counts as no credentials and leads to a trial account.
		String userName = param == null ? null : param.getString(MEConst.S_USER_NAME);
		String userPass = param == null ? null : param.getString(MEConst.S_USER_PASS);
		// Both name and password must be non-empty. If either is missing, a trial account is made
		// instead of reporting a failed sign-in.
		if (!MEUtils.isNullOrEmpty(userName) && !MEUtils.isNullOrEmpty(userPass)) {
			MECore.instance().login(userName, userPass, done);
		} else {
			MECore.instance().trialAccount(activity, done);
		}
	}

	public void logout(Activity activity, Bundle param) {
		// The listener hears success as soon as meUser.logout() returns.
		MEVar.meUser.logout();
		if (userListener != null) {
			userListener.onLogout(MEResult.succ);
		}
	}

	public void changeAccount(Activity activity, Bundle param) {
		// The same bundle signs in again. With credentials that account signs in; without them a
		// new trial account is made.
		logout(activity, param);
		login(activity, param);
	}

	/**
	 * True because changeAccount is logout followed by login.
	 */
	public boolean isSupportChangeAccount() {
		return true;
	}

	/** The platform takes role data through the data center alone. */
	public void submitExtendData(Activity activity, Bundle param) {
		MEUtils.logd(TAG, "submitExtendData " + param);
	}

	/**
	 * False, so userCenter only logs.
	 */
	public boolean isHasUserCenter() {
		return false;
	}

	public void userCenter(Activity activity) {
		MEUtils.logd(TAG, "no user center");
	}
}
