/*
 * Forwards activity lifecycle calls to the Baidu game SDK's analytics and ad-page objects through
 * a lazily created singleton. onCreate must come first: it creates both objects and starts SDK
 * setup through BDWrapper.init. The later resume, pause and stop calls use those objects, and
 * onDestroy shuts the SDK down.
 */
package com.qualemex.game;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;

public class BDActivityStubImpl extends MEActivityStubBase {
	 
	private static BDActivityStubImpl uniqueInstance = null;
	ActivityAnalytics mActivityAnalytics = null;
	ActivityAdPage mActivityAdPage = null;

	/**
	 * Creates the instance on the first call, with no locking.
	 */
	public static BDActivityStubImpl instance(){
		if (uniqueInstance == null) {uniqueInstance = new BDActivityStubImpl(); }
		return uniqueInstance;
	}
	
	public void onCreate(Activity context) {
		super.onCreate(context);
		Log.i("me-Baidu", "onCreate");
		mActivityAnalytics = new ActivityAnalytics(context);
		mActivityAdPage = new ActivityAdPage(context, new ActivityAdPage.Listener() {
            @Override
            public void onClose() {
                // 广告页关闭
            }
        });
		BDWrapper.instance().init(context);
	}

	public void onDestroy(Activity context) {
		super.onDestroy(context);
		BDGameSDK.destroy();
	}

	public void onResume(Activity context) {
		super.onResume(context);
		mActivityAnalytics.onResume();
        // 打开广告页面
        mActivityAdPage.onResume();

	}

	public void onPause(Activity context) {
		super.onPause(context);
		mActivityAnalytics.onPause();
	}

	public void onStop(Activity context) {
		super.onStop(context);
		mActivityAdPage.onStop();
	}

}
