/*
 * The contract the game calls on the SDK: lifecycle forwarding, application init and destroy,
 * sign-in with a listener and the current user, role reporting, two kinds of payment, a user
 * center and the exit flow. In the exit flow, the MEExitCallback result decides whether the game
 * quits.
 */
package com.qualemex.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * What the game calls on the SDK: the activity's lifecycle, sign-in, payment, role data and exit.
 */
public interface MEGameProxyBase {

	void onCreate(Activity activity);

	void onStop(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void applicationInit(Activity activity);

	void applicationDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);

	void exit(Activity activity, MEExitCallback exitCallback);

	MEAnalytics getDataAnalytics();

	void login(Activity context, Bundle bundle);

	void logout(Activity context, Bundle bundle);

	void setUserListener(Activity context, MEUserListener userListener);

	MEUser getUser();

	/**
	 * These role setters feed the game-role fields that MEUser keeps beside the account.
	 */
	void setUserRoleId(String id);

	void setUserRoleName(String name);

	void setUserRoleLevel(String level);

	/**
	 * Prices are integers in fen, so 6 yuan is passed as 600. payUnFixed is for an amount the user
	 * picks and payFixed for a set price.
	 */
	void payUnFixed(Context context, String name, String desc, int priceRMBFen, int amount,
			String callBackInfo, MEPayCallBack callBack);

	void payFixed(Context context, String name, String desc, int priceRMBFen, int amount,
			String callBackInfo, MEPayCallBack callBack);

	boolean userCenter(Activity context);
}
