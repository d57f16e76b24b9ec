/*
 * Bridges the game activity and the Android side through static state. setContextAndInstance must
 * run first: it stores the context and activity, hands the activity to the video, web, push, share
 * and SDK managers, and records the screen size in sw and sh, which the other methods and
 * VideoViewManager read. Lifecycle calls are forwarded to SDKManager, and GL resume and pause are
 * queued onto the renderer thread. updateStart posts a message to a handler, which creates the
 * update manager and then either checks for an update or shows a warning, depending on the network
 * type.
 */
package com.jaeger.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import com.jaeger.sanguo.baidu.SanGuoGame;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class Util {
	
	private static Context context;
	public static SanGuoGame instance;
	public static int sw = 0;
	public static int sh = 0;
	private static final int UPDATE_START = 1;//更新开始
	
	/**
	 * The screen size is read only once, here. A later rotation or size change does not update sw
	 * and sh.
	 */
	public static void setContextAndInstance(Context con, SanGuoGame ins){
		context = con;
		instance = ins;
		VideoViewManager.getInstance().setContext(instance);
		WebViewManager.getInstance().setContext(instance);
		PushManager.getInstance().setContext(instance);
		ShareSdkManager.getInstance().setContext(instance);
		
		DisplayMetrics dm = new DisplayMetrics();
		instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		sh = dm.heightPixels;
		sw = dm.widthPixels;
		Log.i("cocos2d-x-android"," sw "+sw+" sh "+sh);
		// 初始化sdkmanager
		SDKManager.getInstance().setContext(instance);
	}

	/**
	 * 确认退出框
	 */
	public static Dialog alertDialog(Context context) {
		// The positive button has an empty listener, so it only closes the dialog. The negative
		// button sets SDKManager.isExit and queues the push manager's destroy callback on the GL
		// thread through the stored instance.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("是否退出");
		builder.setMessage("确定要退出游戏吗？");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				SDKManager.isExit = true;
				onDestroyAppCallback(instance);
				return;
			}
		});

		Dialog dialog = builder.create();
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Every branch returns true, so the dialog consumes all keys. Search keys and any
				// non-down events are swallowed, and only a back key press (ACTION_DOWN) reaches
				// the dismiss branch.
				if (keyCode == KeyEvent.KEYCODE_SEARCH
						|| event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_SEARCH) {
					dialog.dismiss();
					return true;
				}
				return true;
			}
		});
		return dialog;
	}
	
	

	
	public static PacketUpdateManager mUpdateManager;
	
	public static String apkUrl = "http://gdown.baidu.com/data/wisegame/86ad7bc264a4e5d6/baidushoujizhushou_16785204.apk";

	
	

	/**
	 * The no-argument Handler binds to the looper of the thread that first loads Util, and
	 * handleMessage runs on that thread.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_START:
					// The manager is built only on the first UPDATE_START, with apkUrl as it
					// stands then. Later messages reuse this same instance instead of constructing
					// one with the new URL.
					if (null == mUpdateManager) {
						mUpdateManager = new PacketUpdateManager(instance, apkUrl);
					}
	
					// 当网络环境为WIFI时才检查更新
					if (Util.getNetworkEnvironment() == 2) {
						mUpdateManager.checkUpdateInfo();
					}else{
						mUpdateManager.showWarnningDialog() ; //当设置更新时弹出弹框
					}
					break;
				default:
					break;
			}
		}
	};	

	
	/**
	 * 获取网络环境
	 *
	 * @return 0:network is invalid; 1:2g/3g network; 2:wifi network
	 */
	public static int getNetworkEnvironment() {
		// Wi-Fi is checked first and wins, so a device on both Wi-Fi and mobile returns 2.
		// CONNECTING counts the same as CONNECTED. context must already be set, or
		// getSystemService throws a NullPointerException.
		int net = 0;
		ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null) {
			NetworkInfo.State wifi = networkInfo.getState();
			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
				return 2;
			}
		}

		networkInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null) {
			NetworkInfo.State mobile = networkInfo.getState();
			if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
				net = 1;
			}
		}

		return net;
	}
	
	public static void glSurfaceViewOnResum(){		
		// queueEvent runs the renderer's resume handler on the GL thread rather than the caller's
		// thread. Cocos2dxGLSurfaceView.instance must be non-null when this is called.
		Cocos2dxGLSurfaceView.instance.queueEvent(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxGLSurfaceView.instance.mCocos2dxRenderer.handleOnResume();
			}
		});
	}
	
	public static void glSurfaceViewOnPause(){
		Cocos2dxGLSurfaceView.instance.queueEvent(new Runnable() {
			
			@Override
			public void run() {
				Cocos2dxGLSurfaceView.instance.mCocos2dxRenderer.handleOnPause();
			}
		});
	}

	// 添加本地推送消息：内容和延迟的时间
	public static void sendLocalNotification(final String content, final int time) {
		Log.d("push", "显示内容 = " + content + "时间 = " + time);
		// The Thread is used only as a Runnable. runOnUiThread calls run on the UI thread, and no
		// new thread is started.
		instance.runOnUiThread(new Thread() {
			public void run() {
				PushManager.setReminder(content, time);
			}
		});
	}
	
	public static void cancelAllLocalNotification(final int NotificationCount) {
		Log.d("push", "NotificationCount = " + NotificationCount);
		PushManager.cancelAllLocalNotification(context, NotificationCount);
	}
	
	
	// 获取机器的UUID
	public static String getUUID() {
		Log.i("cocos2d-x-android","----------------------------");
		String result = "";
		// Without a context, the result is an empty string.
		if (context == null) {
			return result;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null ID into the text "null", so a missing ID still hashes
		// to a fixed value.
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// The high 64 bits come from the Android ID's hash. The low 64 bits hold the device ID
		// hash shifted into the upper half, ORed with the SIM serial hash.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		result = deviceUuid.toString();
		Log.i("cocos2d-x-android",result);
		return result;
	}
    
    public static String getVersionAndroid (){
    	String versionName = "";
        try {
        	// The null check only logs. The lookup itself goes through SanGuoGame.getContext(),
        	// not through instance.
        	if(instance == null){
        		Log.d("cocos2dx", "instance 为空");
        	}
            PackageManager pm = SanGuoGame.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(SanGuoGame.getContext().getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            // On failure, versionName keeps whatever was last assigned: "" if getPackageInfo
            // threw.
            Log.e("VersionInfo", "Exception", e);
        }
        Log.d("", "versionName = " + versionName);
        return versionName;
    }
    
    public static void onDestroyAppCallback(final SanGuoGame context)
    {
        // A null activity makes this a no-op. Otherwise the push callback runs on the GL thread.
        if (context != null)
        {
        	context.runOnGLThread(new Runnable() {
        		@Override
        		public void run() {
        			PushManager.getInstance().onDestroyAppCallback(); 
        		}
        	});
        }
    }
    
    public static void onDestroy()
    {
    	Log.d("util", "onDestroy");
    	// This and the lifecycle methods below only log and delegate to the matching SDKManager
    	// call.
    	SDKManager.onDestroy();
    }
    public static void onPause()
    {
        SDKManager.onPause();
    }
    public static void onStop()
    {
    	SDKManager.onStop();
    }
    public static void onResume()
    { 
		Log.i("cocos2d-x-android","onResume" + sw +" sh "+sh); 
		SDKManager.onResume();    		
    }
    public static void onRestart()
    {
    	Log.d("util", "onRestart");
		SDKManager.onRestart();
    }
    public static void onStart()
    {
    	Log.d("util", "onStart");
		SDKManager.onStart();
    }

	public static void updateStart(String apkUrlStr) {
		// apkUrl is set before the message is sent, so the handler sees the new URL if it builds
		// the manager for the first time.
		apkUrl = apkUrlStr;
		mHandler.sendEmptyMessage(UPDATE_START);
	}
}
