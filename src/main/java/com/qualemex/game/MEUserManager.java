/*
 * The sign-in operations a channel provides: login, logout, a listener and extended data, plus a
 * user center and an account switch whose support the two boolean queries report.
 */
package com.qualemex.game;

import android.app.Activity;
import android.os.Bundle;

/**
 * A channel's sign-in.
 */
public interface MEUserManager {

	void login(Activity activity, Bundle param);

	void logout(Activity activity, Bundle param);

	void setUserListener(Activity activity, MEUserListener listener);

	void submitExtendData(Activity activity, Bundle param);

	void userCenter(Activity activity);

	boolean isHasUserCenter();

	void changeAccount(Activity activity, Bundle param);

	boolean isSupportChangeAccount();
}
