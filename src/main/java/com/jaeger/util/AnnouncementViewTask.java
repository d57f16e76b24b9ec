/*
 * Shows an announcement page in the one WebView held by WebViewManager. The view is centred and
 * scaled from the game's design size to the screen width, and then the given file is loaded into
 * it.
 */
package com.jaeger.util;

import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows the announcement in a WebView in the middle of the screen, sized as the announcement's
 * background is on the game's design width.
 */
public class AnnouncementViewTask implements Runnable {

	private final String file;
	private final float bgWidth;
	private final int ccbBgWidth;
	private final float bgHeight;

	public AnnouncementViewTask(String file, float bgWidth, int ccbBgWidth, float bgHeight) {
		this.file = file;
		this.bgWidth = bgWidth;
		this.ccbBgWidth = ccbBgWidth;
		this.bgHeight = bgHeight;
	}

	@Override
	public void run() {
		// The float cast avoids integer division. With Util.sw 1280 and ccbBgWidth 960 the scale
		// is 1.333, so a 600 by 400 background becomes 800 by 533 pixels.
		float scale = (float) Util.sw / ccbBgWidth;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				Math.round(bgWidth * scale), Math.round(bgHeight * scale), Gravity.CENTER);
		// A new WebView is built when there is none or when the stored one belongs to another
		// activity. Otherwise the same view is only resized, so repeated runs do not stack views.
		if (WebViewManager.webView == null || WebViewManager.webView.getContext() != WebViewManager.context) {
			WebViewManager.webView = new WebView(WebViewManager.context);
			WebViewManager.context.addContentView(WebViewManager.webView, params);
		} else {
			WebViewManager.webView.setLayoutParams(params);
		}
		WebViewManager.webView.setVisibility(View.VISIBLE);
		WebViewManager.webView.loadUrl(file);
	}
}
