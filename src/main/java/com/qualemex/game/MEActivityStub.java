/*
 * Declares the hooks a channel implements for the activity lifecycle, application init and
 * destroy, activity results and new intents.
 */
package com.qualemex.game;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel's hooks into the game activity's lifecycle.
 */
public interface MEActivityStub {

	void onCreate(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void applicationInit(Activity activity);

	void applicationDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);
}
