/*
 * Loads the native game library when the class loads, hands the activity to Util on create and
 * builds the back-key dialog. Each lifecycle callback runs the engine's own handling first and
 * then passes the event to Util.
 */
package com.jaeger.sanguo.baidu;

import android.os.Bundle;
import android.view.KeyEvent;

import com.jaeger.util.Util;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's activity: the engine's activity with the shell's managers and the SDK joined to it.
 */
public class SanGuoGame extends Cocos2dxActivity {

	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util.setContextAndInstance(this, this);
		// onKeyDown shows this dialog directly, so it has to be set here, before the first back
		// press.
		Cocos2dxGLSurfaceView.dialog = Util.alertDialog(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here: the dialog opens and the engine never sees the key. Any other key
		// goes on to the engine's handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Cocos2dxGLSurfaceView.dialog.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Util.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Util.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Util.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Util.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Util.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Util.onDestroy();
	}
}
