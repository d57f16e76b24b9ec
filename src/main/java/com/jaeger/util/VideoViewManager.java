/*
 * Plays a bundled video over the game window with a skip button, then notifies script code when
 * playback ends. setContext must run first: it builds the single video view and button and
 * registers this object for completion and error events. playVideo adds both views to the
 * activity's decor view on the UI thread. Completion and the skip button both end in
 * onVideoFinish, which removes the views and queues the stored Lua callback on the GL thread.
 * extFlag marks an active playback, so pause and resume act only during one, and position carries
 * the playback point between them.
 */
package com.jaeger.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.lorleza.game.MyVideoView;

import com.jaeger.sanguo.baidu.R;
import com.jaeger.sanguo.baidu.SanGuoGame;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class VideoViewManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener{
	private static final String TAG = "VideoView";
    private static VideoViewManager instance = null;
    /**
     * Set to true inside playVideo's UI runnable, so isPlaying stays false until the UI thread has
     * run it. Cleared at the start of onVideoFinish.
     */
    static boolean extFlag = false;
    static int position = 0;
    static SanGuoGame context;
    
    /**
     * Handle passed to doLuaFinishCallback. It is 0 until the first playVideo, and each later
     * playVideo overwrites it.
     */
    private static int luaOnFinishCallback = 0;
    
    static MyVideoView videoView;
    static Button button;
    
    public static boolean isPlaying(){
    	return extFlag;
    } 
 
    public static VideoViewManager getInstance()
    {
        if (null == instance)
        {
            instance = new VideoViewManager();
        }
 
        return instance;
    }
     
    public void setContext(SanGuoGame con){
    	context = con;
    	// Each call replaces the shared view and button with new ones.
    	videoView = new MyVideoView(context);
    	button = new Button(context);
    	button.setBackgroundResource(R.drawable.v2_button_skip);
    	button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				VideoViewManager.onVideoFinish();
			}
		});
    	videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.i(TAG, "onError play error:"+what+","+extra);
        // Only logs the error. Returning false reports it as unhandled to the video view.
        return false;
    }
    
    public static void setLuaOnFinishCallback(int callback){
    	luaOnFinishCallback = callback;
    }
 
    @Override
    public void onCompletion(MediaPlayer mp) {
    	onVideoFinish();
    }
     
    public static void pause()
    {
    	if (extFlag){
	    	Log.i(TAG,"VideoViewManager pause runOnUiThread22222" );
	        videoView.pause();
	        // The position is saved after pausing so that resume can seek back to it.
	        position = videoView.getCurrentPosition();
        }
    }
     
    public static void resume()
    {
    	if(extFlag){
	        videoView.setVisibility(View.VISIBLE);
	        videoView.resume();
	        videoView.requestFocus();
	        videoView.start();
	        // Seeking after start continues playback from the saved point.
	        videoView.seekTo(position);
	        videoView.setZOrderMediaOverlay(true);
        }
    }
     
    public static void playVideo(final String name, final int luaCallback)
    {
    	if(context != null){
    		context.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				position = 0;
    				extFlag = true;
    				setLuaOnFinishCallback(luaCallback);
    				Log.i(TAG,name);
    				// name is only logged. The resource played is always R.raw.video.
    				Uri mUri = Uri.parse("android.resource://"+context.getPackageName()+"/"+R.raw.video);
    				videoView.setVideoURI(mUri);

    				// 按屏幕尺寸缩放播放界面
    				int wWidth = Util.sw;
    				int wHeight = Util.sh;
    				Log.i("cocos2d-x-android"," wWidth "+wWidth+" wHeight "+wHeight);

    				int vWidth = 960;
    				int vHeight = 640;
    				Log.i("cocos2d-x-android"," vWidth "+vWidth+" vHeight "+vHeight);
    				
    				float wRatio = vWidth/(float)wWidth;
    				float hRatio = vHeight/(float)wHeight;
    				
    				// 选择大的缩放比  
				    float ratio = Math.max(wRatio, hRatio);
				    vWidth = (int)Math.ceil(vWidth/ratio);
				    vHeight = (int)Math.ceil(vHeight/ratio);
    				
    				FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(vWidth, vHeight);
    				fl.gravity = Gravity.CENTER;
    				videoView.setLayoutParams(fl);
					ViewGroup group = (ViewGroup)context.getWindow().getDecorView();
			        group.addView(videoView);
			        
			        int pWidth = 92;
			        int pHeight = 47;
			        Log.i("cocos2d-x-android"," vWidth "+vWidth+" vHeight "+vHeight);
			        // The skip button scales by the same ratio. On the 800x480 example, 92x47
			        // becomes ceil(69)=69 by ceil(35.25)=36.
			        pWidth = (int)Math.ceil(pWidth/ratio);
			        pHeight = (int)Math.ceil(pHeight/ratio);
			        
			        FrameLayout.LayoutParams pfl = new FrameLayout.LayoutParams(pWidth, pHeight);
			        Log.i("cocos2d-x-android"," pWidth "+pWidth+" pHeight "+pHeight);
    				pfl.gravity = Gravity.LEFT | Gravity.TOP;
    				button.setLayoutParams(pfl);
    				group.addView(button);
			        button.setVisibility(View.INVISIBLE);
			        // This Handler is created on the UI thread, so the button becomes visible on
			        // the UI thread 2000 ms after playback starts.
			        new Handler().postDelayed(new Runnable() {
			        	@Override
			        	public void run() {
			        		button.setVisibility(View.VISIBLE);
			        	}
			        }, 2000);// 2秒延迟出现 跳过按钮
			        
			        
			        videoView.requestFocus();
					videoView.start();
					videoView.seekTo(position);
					videoView.setZOrderMediaOverlay(true);
    			}
        	});
    	}
    }
    
    public static void onVideoFinish(){
    	
    	
		Log.i("VideoView","onVideoFinish");
    	try {
    		// extFlag is cleared at once on the calling thread. View removal is posted to the UI
    		// thread and the Lua callback to the GL thread, so the two run in no fixed order.
    		extFlag = false;
    		context.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				try{
    					ViewGroup group = (ViewGroup)context.getWindow().getDecorView();
    					group.removeView(videoView);
    					group.removeView(button);
    				}catch (Exception e) {
    					Log.i("VideoView","removeViDeoView error");
    					e.printStackTrace();
    				}
    			}
    		});
    		
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				
				@Override
				public void run() {
					try{
						// doLuaFinishCallback receives the handle stored by the last playVideo.
						videoView.doLuaFinishCallback(luaOnFinishCallback);
					}catch (Exception e) {
						Log.i("VideoView","removeViDeoView error");
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    
}
