/*
 * Talks to the game's own backend: it requests signed payment orders, validates channel logins,
 * records the chosen server and reports ad attribution with limited retries. Each request is a
 * Bundle of game, server, device and version fields taken from MEVar, MEDevice and MEUtils.
 * MEHttpClient sends it asynchronously, and MEFrameDataJson parses the reply, with its isOK
 * deciding success. The singleton also holds the retry counts used by initAd.
 */
package com.qualemex.game;

import android.content.Context;
import android.os.Bundle;

import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MEConfig;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.debug.MEDataCenter;
import com.qualemex.sdk.net.MEHttpClient;
import com.qualemex.sdk.net.MEResponseJson;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MEFrameCore {
	private static MEFrameCore uniqueInstance = null;

	private MEFrameCore() {
	}

	public static MEFrameCore instance() {
		if (uniqueInstance == null) uniqueInstance = new MEFrameCore();
		return uniqueInstance;
	}
	
	/**
	 * Any status other than OK is reported with CODE_STORE_FAIL; the order ID comes in the info
	 * bundle only on success.
	 */
	public void getOrder(final String uid, final MEChannel channel, final String channelParam, 
			final String goodsId, final int amount, final String payExt, final String orderKey,
			final MEDelegate.CommonResult _delegate) {
		// The zone is whatever initServer last stored in MEVar.serverId.
		Bundle parameters = new Bundle();
		String t_platform = MEVar.snsChannel.getName();
		String t_game = MEVar.productId;
		String t_zone = MEVar.serverId;
		
		parameters.putString("platform", t_platform);
		parameters.putString("game", t_game);
		parameters.putString("zone", t_zone);
		// A null channel parameter is sent as an empty string, and the signature below uses the
		// same substitution so both carry the same value.
		parameters.putString("channelParam", channelParam == null ? "" : channelParam);
		parameters.putInt("amount", amount);
		parameters.putString("uid", uid);
		parameters.putString("goodsId", goodsId);
		parameters.putString("payExt", payExt);
		
		String time = MEUtils.timestamp();
		parameters.putString("time", time);
 
		parameters.putString("apiVersion", "1.0");
		 
		parameters.putString("adId", MEVar.advertiseId);
		parameters.putString("ip", MEDevice.getIPAddress(true));
		parameters.putString("deviceId", MEDevice.getOpenUDID(null));
		parameters.putString("deviceType", "1");
		parameters.putString("deviceModel", MEDevice.getDeviceModel());
		parameters.putString("macAddress", MEDevice.getMACAddress(null));
		parameters.putString("deviceId", MEDevice.getOpenUDID(null));
		parameters.putString("osVersion", MEDevice.getDeviceVersion());
		parameters.putString("sdkVersion", MEConst.SDK_VERSION);
		parameters.putString("gameVersion", MEUtils.getGameVersion(null));
		parameters.putString("bundleId", MEUtils.getGamePkgName());
		parameters.putString("is_debug", (MEVar.enableDebug) ? "1" : "0");
		
		// The signature is the MD5 of platform, game, zone, amount, uid, channel parameter, time
		// and orderKey joined with no separators, so an amount of 600 adds the text 600. goodsId,
		// payExt and the device fields are sent but are not part of it.
		StringBuffer sb = new StringBuffer();
		sb.append(t_platform);
		sb.append(t_game);
		sb.append(t_zone);
		sb.append(amount);
		sb.append(uid);
		sb.append(channelParam == null ? "" : channelParam);
		sb.append(time);
		sb.append(orderKey);
		
		parameters.putString("sign", MEUtils.md5(sb.toString()));
		MEHttpClient hc= new MEHttpClient();
		hc.postAsync(MEConfig.frameGetOrderUrl, parameters,  new MEDelegate.HttpRequestDelegate() {
			public void onComplete(MEResponseJson response) {
				MEFrameDataJson dataJson = (new MEFrameDataJson()).init(response.bodyString(), true);
				MEResult result;
				Bundle info = new Bundle();
				// On success the order id is read from the response key orderid and returned as
				// orderId, alongside channelRet.
				if (dataJson.isOK()) {
					info.putString("orderId", dataJson.getString("orderid"));
					info.putString("channelRet", dataJson.getString("channelRet"));
					result = new MEResult(MEConst.CODE_SUCC, "success");
				} else {
					result = new MEResult(MEConst.CODE_STORE_FAIL, dataJson.getResult().getMsg());
				}
				if (_delegate != null) _delegate.onComplete(result, info);
			}
		});
	}
	
	private static final int RETRY_DELAY = 3000;
	
	private static final int MAX_RETRY_TIME = 5;
	
	/**
	 * Counts failed initAd attempts under the key initAd; a success leaves the count untouched.
	 */
	private HashMap<String, Integer> reTryMap=new HashMap<String, Integer>();
	
	/**
	 * The login success string built from the channel bundle is sent as data and signed with the
	 * MD5 of data followed by MEVar.signKey. The parsed result is passed through as is, with uid,
	 * name and token filled in only on success.
	 */
	public void login(Bundle bundle,final MEDelegate.CommonResult _delegate ) {
		
		Bundle parameters = new Bundle();
		
		String data = MEGameProxy.instance().getLoginSuccString(bundle);
		parameters.putString("data", data);
		parameters.putString("sign", MEUtils.md5(data + MEVar.signKey));
		MEHttpClient hc= new MEHttpClient();
		hc.postAsync(MEConfig.frameLoginUrl, parameters,  new MEDelegate.HttpRequestDelegate() {
			public void onComplete(MEResponseJson response) {
				MEFrameDataJson dataJson = (new MEFrameDataJson()).init(response.bodyString(), true);
				Bundle info = new Bundle();
				if (dataJson.isOK()) {
					info.putString("uid", dataJson.getString("uid"));
					info.putString("name", dataJson.getString("name"));
					info.putString("token", dataJson.getString("token"));
				}
				
				if (_delegate != null) _delegate.onComplete(dataJson.getResult(), info);
			}
		});
	}
	
	/**
	 * Stores the server id and name globally and completes synchronously; the delegate is called
	 * without a null check.
	 */
	public void initServer(final Context cxt, final String serverId, final String serviceName,  
			final MEDelegate.CommonResult _delegate)  {
		MEVar.serverId = serverId;
		MEVar.serverName = serviceName;
		MEDataCenter.getInstance().initServer();
		_delegate.onComplete(new MEResult(MEConst.CODE_SUCC));
	}
	

	/**
	 * Sends the attribution report with GET; failures are retried after RETRY_DELAY milliseconds,
	 * up to MAX_RETRY_TIME times.
	 */
	public void initAd(final Context cxt, final String uid) {
		
		Bundle bundle = new Bundle();
		bundle.putString("zone", MEVar.serverId);
		bundle.putString("uid", uid);
		bundle.putString("game", MEVar.productId);
		bundle.putString("adChannelId", MEVar.advertiseId);
		bundle.putString("platform", MEVar.snsChannel.getName());
		bundle.putString("ip", MEDevice.getIPAddress(true));
		bundle.putString("apiVersion", "1.0");
		bundle.putString("deviceId", MEDevice.getOpenUDID(null));
		bundle.putString("deviceType", "1");
		bundle.putString("deviceModel", MEDevice.getDeviceModel());
		bundle.putString("macAdress", MEDevice.getMACAddress(null));
		bundle.putString("osVersion", MEDevice.getDeviceVersion());
		bundle.putString("sdkVersion", MEConst.SDK_VERSION);
		bundle.putString("gameVersion", MEUtils.getGameVersion(null));
		bundle.putString("bundleId", MEUtils.getGamePkgName());
		MEHttpClient hc= new MEHttpClient();
		hc.getAsync(MEConfig.initAdUrl, null, bundle, new MEDelegate.HttpRequestDelegate() {
			public void onComplete(MEResponseJson response) {
				MEFrameDataJson dataJson = (new MEFrameDataJson()).init(response.bodyString(), true);
				if (dataJson.isOK()) {
					
				} else {
					// retry
					int retryTime = 1;
					// The first failure stores 1 and each later one adds 1. On the sixth failure
					// the count is 6, above MAX_RETRY_TIME, so no timer starts, and at most the
					// first request plus five retries are sent.
					if (reTryMap.containsKey("initAd")&& reTryMap.get("initAd")!=null) {
						retryTime = reTryMap.get("initAd") + 1;
					}
					reTryMap.put("initAd", retryTime);
					if (retryTime > MAX_RETRY_TIME) return;
					// Each retry makes a new Timer, cancelled by its task so that its thread ends.
					final Timer timer = new Timer(); 
					timer.schedule(new TimerTask() { 
			            public void run() 
			            {
			            	timer.cancel();
			            	initAd(cxt, uid);
			            } 
			        }, RETRY_DELAY); 
				}
			}
		});
	}
}
