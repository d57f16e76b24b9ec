/*
 * Holds the activity and a shared WebView for announcements. setContext must be called before the
 * show and remove methods, which post their work to the UI thread.
 */
package com.jaeger.util;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.jaeger.sanguo.baidu.SanGuoGame;

public class WebViewManager { 

	
	 static SanGuoGame context;
	 public static WebView webView;
	 
	 private static WebViewManager instance = null; 
	 
	 public static WebViewManager getInstance()
	    {
	        if (null == instance)
	        {
	            instance = new WebViewManager();
	        }
	        return instance;
	    }
	
	
	public void setContext(SanGuoGame con)
	{
		context = con; 
	}
	 
	// 有无弹框，  关闭 公告
	public static void removeAnnouncementView()
	{
		context.runOnUiThread(new Runnable() {			 
			@Override
			public void run() { 
				// The view is only hidden (GONE), not removed. webView is not assigned in this
				// class and must be set before this runs.
				webView.setVisibility(View.GONE);
			}
		});
	}
	 
	public static int getCurrAndroidVersion()
	{
		return android.os.Build.VERSION.SDK_INT;
	}
	    
	// 显示 公告
	public static void showAnnouncementView(String file, float bgStartX, float bgStartY, float bgWidth, float bgHeight,int ccbBgWidth)
	{	
		Log.d("webView", "public static void showAnnouncementView");
		// bgStartX and bgStartY are not passed on. The task receives file, bgWidth, ccbBgWidth and
		// bgHeight, in that order.
		context.runOnUiThread(new AnnouncementViewTask(file, bgWidth,ccbBgWidth,bgHeight));
	} 
	
	
	 
	 
}
