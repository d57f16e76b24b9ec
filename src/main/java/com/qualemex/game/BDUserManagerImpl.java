/*
 * Adapts Baidu SDK login, logout and account switching to the MEUserManager interface and reports
 * outcomes to a single MEUserListener. login records the activity in a static field, registers the
 * account-change and session-invalid listeners, then starts the SDK login. Those listeners later
 * use the recorded activity to log out through MEGameProxy. setUserListener has to be called
 * before any login or logout, since every result path calls userListener without checking it.
 */
package com.qualemex.game;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

public class BDUserManagerImpl implements MEUserManager  {
	
	private static BDUserManagerImpl uniqueInstance = null;
	
	public static BDUserManagerImpl instance() {
		if (uniqueInstance == null) uniqueInstance = new BDUserManagerImpl();
		return uniqueInstance;
	}
	
	@Override
	public void login(final Activity activity, Bundle param) {
		activityUse = activity;
		setSuspendWindowChangeAccountListener();
		setSessionInvalidListener();
		// Code 0 reads the uid and access token from the SDK and packs them as uid and sid into
		// the success string, which is sent as both message and data; -20 is a cancel, and any
		// other code is a failure.
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
					case -20: { // 用户取消
						userListener.onLogin(new MEResult(MEConst.CODE_STORE_USER_CANCEL, "cancelled"));
			
						break;
					}
		
					case 0: { // 登陆成功
						String userID = BDGameSDK.getLoginUid();
						String token = BDGameSDK.getLoginAccessToken();
		
						Bundle meBundle = new Bundle();
						meBundle.putString("uid", userID);
						meBundle.putString("sid", token);
						String succString = MEGameProxy.instance().getLoginSuccString(meBundle);
						
						MEResult result = new MEResult(MEConst.CODE_SUCC, succString, succString);
						userListener.onLogin(result);
						break;
					}
		
					default: {
						userListener.onLogin(new MEResult(MEConst.CODE_STORE_FAIL, "failed"));
			
						break;
					}
				}				
			}	
		});
	}
	
	/**
	 * Logs out of the SDK and the local user, then reports success to the listener without waiting
	 * for any SDK result.
	 */
	@Override
	public void logout(Activity activity, Bundle param) {
		BDGameSDK.logout();
		MEVar.meUser.logout();

		this.userListener.onLogout(MEResult.withCode(MEConst.CODE_SUCC));
	}
	
	public MEUserListener userListener;
	
	@Override
	public void setUserListener(Activity activity, MEUserListener listener) {
		this.userListener = listener;
	}

	@Override
	public void submitExtendData(Activity activity, Bundle param) {
	}
	
	/**
	 * Static and shared by the listeners registered in login; null until the first login.
	 */
	static Activity activityUse = null;
	public void setSuspendWindowChangeAccountListener() {

		 BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
	         @Override
	         public void onResponse(int resultCode, String resultDesc,
	                                Void extraData) {
	             // On code 0 the listener first gets a logout, then a login carrying the new
	             // account's uid and token, built the same way as in login; -21 logs out through
	             // MEGameProxy.
	             switch (resultCode) {
	                 case 0: {     //当本次登录的百度账户发生变化（与上一次账户不同）后回调此接口
	                	 userListener.onLogout(MEResult.succ);
	                     // 游戏开发者需要在此处返回用户是否切换了账号，并重新获取access_token,执行登录
	                     String userID = BDGameSDK.getLoginUid();//获取最新登录用户的Uid
	                     String token = BDGameSDK.getLoginAccessToken();//获取最新登录用户的访问令牌

	        			Bundle meBundle = new Bundle();
	        			meBundle.putString("uid", userID);
	        			meBundle.putString("sid", token);
	        			String succString = MEGameProxy.instance().getLoginSuccString(meBundle);
	        			
	        			MEResult result = new MEResult(MEConst.CODE_SUCC, succString, succString);
	        			userListener.onLogin(result);
	                     break;
	                 }
	                 case -21: { // 未登录或则登陆失败
	                	 MEGameProxy.instance().logout(activityUse, null);
	                     break;
	                 }
	                 default:
	                     break;
	                 }
	         }
	     });
	}	
	
	private static void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {
                // Only code 0 triggers a logout; other codes are ignored.
                if (resultCode == 0) {
                	MEGameProxy.instance().logout(activityUse, null);
                }
            }
        });
    }

	@Override
	public void userCenter(Activity activity) {

	}

	@Override
	public boolean isHasUserCenter() {
		return false;
	}

	/**
	 * The logout reports its result before the new SDK login starts.
	 */
	@Override
	public void changeAccount(Activity activity, Bundle param) {
		logout(activity, param);
		login(activity, param);
	}

	@Override
	public boolean isSupportChangeAccount() {
		return true;
	}
	
}
