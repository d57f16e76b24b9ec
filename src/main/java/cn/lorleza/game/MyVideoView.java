/*
 * Plays the bundled video sized to fit the game window, and reports its end to the script engine.
 * The static playVideo builds a view on the UI thread, sizes it to fit the screen, adds it to the
 * window's decor view and starts playback. Completion reaches onVideoFinish, which removes the
 * view on the UI thread. When a nonzero callback id was given, onVideoFinish also passes that id
 * to the native doLuaFinishCallback on the GL thread. extFlag is the shared play state: playVideo
 * sets it, init and onVideoFinish clear it, and isPlaying returns it.
 */
package cn.lorleza.game;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jaeger.sanguo.baidu.R;
import com.jaeger.sanguo.baidu.SanGuoGame;
import com.jaeger.util.Util;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MyVideoView extends VideoView implements OnCompletionListener, OnErrorListener {

	/**
	 * Implemented natively; receives the script callback id stored by setLuaOnFinishCallback.
	 */
	public native void doLuaFinishCallback(final int finishCallback);
	
	private int luaOnFinishCallback;
	private boolean extFlag;
	private static final String TAG = "VideoView";
	private int position;

	public MyVideoView(Context context) {
		super(context);
	}

	public void setPosition(int pos) {
		this.position = pos;
	}

	public int getPosition() {
		return this.position;
	}

	public void setPlayFlag(boolean flag) {
		extFlag = flag;
	}

	/**
	 * Reports the flag set through setPlayFlag rather than the media player's own state, so it
	 * stays true from playVideo until onVideoFinish.
	 */
	@Override
	public boolean isPlaying() {
		return extFlag;
	}

	/**
	 * Must run before playback so that completion and error events reach this object; it also
	 * resets the flag and the stored position.
	 */
	public void init() {
		this.setOnCompletionListener(this);
		this.setOnErrorListener(this);
		extFlag = false;
		this.setPosition(0);
	}
	
	/**
	 * The view takes focus in playVideo, so keys arrive here while it is shown: Menu is consumed,
	 * Back opens the engine's shared dialog instead of leaving, and other keys go to VideoView.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			return true;
		case KeyEvent.KEYCODE_BACK: {
			Cocos2dxGLSurfaceView.dialog.show();
			return true;
		}
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Only logs; returning false leaves the error to VideoView's default handling.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i(TAG, "onError play error:" + what + ","+extra );
		return false;
	}
	
	public void setLuaOnFinishCallback(int cb) {
		this.luaOnFinishCallback = cb;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.onVideoFinish();
	}

	/**
	 * Removing the view is posted to the UI thread; the script callback is queued on the engine's
	 * GL thread, where the script engine runs.
	 */
	public void onVideoFinish() {
		Log.i(TAG, "onVideoFinish");
		final MyVideoView videoView = this;
		
		SanGuoGame context = Util.instance;

		try {
			extFlag = false;
			if (context != null) {
				context.runOnUiThread(new Runnable() {
					public void run() {
						try {
							ViewGroup viewGroup = (ViewGroup) context.getWindow().getDecorView();
							viewGroup.removeView(videoView);
						} catch (Exception e) {
							Log.i(TAG, "removeViDeoView error");
							e.printStackTrace();
						}
					}
				});

				if (luaOnFinishCallback != 0) {
					context.runOnGLThread(new Runnable() {
						public void run() {
							try {
								doLuaFinishCallback(luaOnFinishCallback);
							} catch (Exception e) {
								Log.i(TAG, "removeViDeoView error");
								e.printStackTrace();
							}
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creation, layout and start all run inside the posted Runnable because views must be built on
	 * the UI thread; nothing happens when Util.instance is null. The name is only logged, and the
	 * resource played is always R.raw.video.
	 */
	public static void playVideo(final String name, final int luaCallback) {

		final SanGuoGame context = Util.instance;
		if (context != null) {
			context.runOnUiThread(new Runnable() {
				public void run() {
					final MyVideoView videoView = new MyVideoView(context);
					videoView.init();
					videoView.setPlayFlag(true);
					videoView.setLuaOnFinishCallback(luaCallback);

					Log.i(TAG, name);
					Uri mUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.video);
					videoView.setVideoURI(mUri);

					int wWidth = Util.sw;
					int wHeight = Util.sh;
					Log.i("cocos2d-x-android", " wWidth " + wWidth + " wHeight " + wHeight);
					int vWidth = 960;
					int vHeight = 640;
					Log.i("cocos2d-x-android", " vWidth " + vWidth + " vHeight " + vHeight);
					// Scales the 960x640 source by the larger ratio so that both sides fit on
					// screen at the same aspect: on a 1920x1600 screen the ratios are 0.5 and 0.4,
					// and the larger, 0.5, gives 1920x1280, centered with bands above and below.
					float wRatio = (float) vWidth / wWidth;
					float hRatio = (float) vHeight / wHeight;

					float ratio = Math.max(wRatio, hRatio);
					vWidth = (int) Math.ceil(vWidth / ratio);
					vHeight = (int) Math.ceil(vHeight / ratio);

					FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(vWidth, vHeight);
					fl.gravity = Gravity.CENTER;
					videoView.setLayoutParams(fl);

					ViewGroup viewGroup = (ViewGroup) context.getWindow().getDecorView();
					viewGroup.addView(videoView);
					// Focus lets onKeyDown receive the Back and Menu keys.
					videoView.requestFocus();

					videoView.start();
					videoView.setZOrderMediaOverlay(true);
				}

			});
		}
	}
}
