/*
 * Configures and initializes the Baidu game SDK from channel parameters and reports the result
 * through MEGameProxy.initCallBack. The app id is read as an int and the app key as a string from
 * MEVar.snsChannelParameter, and the debug switch picks the SDK domain.
 */
package com.qualemex.game;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;

public class BDWrapper {
	private static BDWrapper uniqueInstance=null;
	
	public static BDWrapper instance() {
		if (uniqueInstance ==null) uniqueInstance=new BDWrapper();
		return uniqueInstance;
		
	}
	
	private Activity mainActivity = null;
	
	/**
	 * Stores the activity before setup so the SDK init uses it. Any exception thrown while reading
	 * parameters or starting init, such as from a null parameter bundle, is reported as
	 * CODE_UNKNOWN_ERR with its message instead of propagating.
	 */
	void init(Activity act) {
		 mainActivity = act;
		 
		try {

			Bundle info = MEVar.snsChannelParameter;
			BDGameSDKSetting sdkSetting = new BDGameSDKSetting();
			sdkSetting.setAppID(info.getInt("BD_APP_ID")); // 设置百度游戏在百度开发者中心上的appId
			sdkSetting.setAppKey(info.getString("BD_APP_KEY")); // 设置百度游戏在百度开发者中心上的appKey
			if (MEVar.enableDebug) {
				sdkSetting.setDomain(BDGameSDKSetting.Domain.DEBUG);
			} else {
				sdkSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
			}
			// Only ORIENTATION_PORTRAIT selects portrait; every other value gives landscape.
			if (MEVar.orientation == MEConst.ORIENTATION_PORTRAIT) {
				sdkSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
			} else {
				sdkSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
			}

			BDGameSDK.init(mainActivity, sdkSetting, new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc, Void extraData) {
						// Only code 0 counts as success; every other code is reported as an init
						// failure.
						switch (resultCode) {
							case 0: {
								MEGameProxy.instance().initCallBack(MEResult.succ);
								break;
							}
				
							default: {
								MEGameProxy.instance().initCallBack(MEResult.withCodeMsgLocal(MEConst.CODE_UNKNOWN_ERR, "init failed"));
								break;
							}
						
						}
					}
				});
			
		} catch (Exception e) {
			MEGameProxy.instance().initCallBack(MEResult.withCodeMsgLocal(MEConst.CODE_UNKNOWN_ERR, e.getLocalizedMessage()));
		}
		
		
	
	}

	
}
