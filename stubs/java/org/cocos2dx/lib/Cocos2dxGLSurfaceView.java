/*
 * Stand-in for the cocos2d-x engine's GL surface view. There is no GL thread here: queueEvent
 * runs the event on the main looper, where the engine would run it on its GL thread.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

/**
 * Unlike the engine's view, this one has no onPause or onResume that reach the renderer.
 */
public class Cocos2dxGLSurfaceView extends SurfaceView {

	public static Cocos2dxGLSurfaceView instance;

	/** The game's exit dialog, shown by the back key. */
	public static Dialog dialog;

	public Cocos2dxRenderer mCocos2dxRenderer;

	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		mCocos2dxRenderer = new Cocos2dxRenderer();
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	public void queueEvent(Runnable r) {
		mGLHandler.post(r);
	}
}
