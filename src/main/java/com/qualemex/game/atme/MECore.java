/*
 * Wraps the SDK's account, server, social and payment requests behind one lazily created MECore
 * instance. init checks the Context and product id, then sets up device info, crash reporting and
 * the data center, and sets MEVar.platformHasInit. Most request methods follow the same path. They
 * fill a Bundle with parameters, often the user token from MEVar.meUser, the product id and device
 * fields. They post it with MEHttpClient.postAsync to a URL from MEConfig, parse the body into
 * MEDataJson and pass its MEResult to the caller's CommonResult, sometimes with an extra Bundle.
 * State is shared through MEVar statics and through instance fields: the coin ratios set by
 * initServer and the retry counts. Login or checkSign sets the token, and initServer sets the
 * server id, that later token-bearing order and pay calls read.
 */
package com.qualemex.game.atme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.debug.DCLog;
import com.qualemex.sdk.debug.ExceptionHandler;
import com.qualemex.sdk.debug.MEDataCenter;
import com.qualemex.sdk.debug.PrintStackInfoSender;
import com.qualemex.sdk.net.MEDataJson;
import com.qualemex.sdk.net.MEHttpClient;
import com.qualemex.sdk.net.MEResponseJson;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.sdk.storage.MEDBManagerAccount;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEJson;
import com.qualemex.sdk.utils.MEUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the shared Context, the pass-through payment data, the coin ratios and the retry counters.
 * Every caller reaches these through instance().
 */
public class MECore 
{		
	/**
	 * Private so the only way to get an object is instance(), which keeps the fields above shared
	 * by all callers.
	 */
	private MECore(){	};
	
	/**
	 * Delay in milliseconds before a failed logActive or logCancelOrder request is sent again,
	 * passed straight to Timer.schedule.
	 */
	private static final int RETRY_DELAY = 3000;
	
	/**
	 * The retry count starts at 1 on the first failure and a retry is scheduled while it is at
	 * most 5. A request therefore runs at most six times: the first attempt plus five retries.
	 */
	private static final int MAX_RETRY_TIME = 5;
	
	private static MECore uniqueInstance = null;
	
	private static String TAG = "MECore";
	
	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static MECore instance()
	{
		if ( uniqueInstance == null ) 
		{
			uniqueInstance = new MECore();
		}
		
		return uniqueInstance;		
	}
	
	/**
	 * Set by init and read by addCommonInfo for the Wi-Fi name and by updateUserEntity for the
	 * account database. It is null until init has run.
	 */
	public Context mContext;

	public Context getmContext() {
		return mContext;
	}
	
	//支付回调的透传数据
	private String payExt = "";
	
	/**
	 * Ratio from the last successful initServer. It starts at 1.0, and initServer replaces a
	 * returned zero with 1.
	 */
	public double getMoneyToCoinRetio() {
		return moneyToCoinRetio;
	}

	/**
	 * Gift ratio from the last successful initServer. It stays 0 when the server omits it.
	 */
	public double getGiftCoinRetio() {
		return giftCoinRetio;
	}

	public String getPayExt() {
		return payExt;
	}

	public void setPayExt(String payExt) {
		this.payExt = payExt;
	}

	//私有变量
	private double moneyToCoinRetio = 1.0d;
	/**
	 * Defaults used until initServer succeeds; a failed initServer leaves the previous values in
	 * place.
	 */
	private double giftCoinRetio = 0d;
	
	//3秒重试一次，所以重试5次就是15秒的延迟
	private HashMap<String,Integer> reTryMap = new HashMap<String,Integer>();
	
	//初始化
	public  boolean init(Context cxt,final MEDelegate.CommonResult _delegate)
	{	
		MEUtils.logd("#### ATME SDK Version:", "V1.0.4 @2015-4-23 by Sam");
		
		// Stored before the null check, so calling init with null also clears a Context set by an
		// earlier init.
		this.mContext = cxt;
		
		if (null == cxt) 
		{			
			MEUtils.logd(TAG, "Context should not be null.");
			if ( null != _delegate ) 
			{
				// Every early exit reports CODE_SDK_NOT_INIT and returns false without touching
				// MEVar.platformHasInit.
				_delegate.onComplete(new MEResult(MEConst.CODE_SDK_NOT_INIT), new Bundle());
			}
			return false;
		}
		
		// MEVar.productId must be set before init; every later request sends it, and the local
		// account queries filter by it.
		if(MEUtils.isNullOrEmpty(MEVar.productId))
		{		
			MEUtils.logd(TAG, "productId should not be null.");
			if ( null != _delegate ) 
			{
				_delegate.onComplete(new MEResult(MEConst.CODE_SDK_NOT_INIT), new Bundle());
			}
			return false;
		}
		//更新SDK地址
		if(!MEConfig.instance().updateProductLocation(MEVar.location))
		{
			// A rejected location update also stops init. This is the only failure path that calls
			// the one-argument onComplete without a Bundle.
			if ( null != _delegate ) 
			{
				_delegate.onComplete(new MEResult(MEConst.CODE_SDK_NOT_INIT));
			}
			return false;
		}
			
		// The static device and app info is set up first, so that the crash reporter and data
		// center below can use it.
		MEUtils.initStaticInfo(cxt);
		
		ExceptionHandler.register(cxt,new PrintStackInfoSender(),true);//异常错误上报
		
		Bundle params = new Bundle();
		params.putString("productId", MEVar.productId);
		
		MEUtils.addVersionInfo(params);//添加版本 信息
		
		MEDataCenter.getInstance().init(cxt, 50, 10 * 1000);
		MEDataCenter.getInstance().logActive();

		//数据分析初始化并没有与初始化的结果绑定
		MEVar.platformHasInit = true;
		// Success is reported only after platformHasInit is set, so the delegate already sees the
		// platform as initialized.
		if ( null != _delegate ) 
		{
			_delegate.onComplete(new MEResult(MEConst.CODE_SUCC), new Bundle());
		}
		return true;
	}
	
	/////////////////////////////////////////////////////////////请求相关/////////////////////////////////////////////////////////////////
	
	//添加公共参数
		private void addCommonInfo(Bundle params)
		{
			// Callers that build a sign read this timestamp back from the Bundle afterwards, so
			// this method must run before their sign is computed.
			params.putString("timestamp",MEUtils.timestamp());
			params.putString("adChannelId",MEVar.advertiseId);
			params.putString("productId", MEVar.productId);
			params.putString("channelId",MEVar.snsChannel.getCodeAsString());
			params.putString("ip", MEDevice.getIPAddress(true));
			params.putString("deviceId", MEDevice.getOpenUDID(null));
			params.putString("deviceType", "1");
			params.putString("deviceModel", MEDevice.getDeviceModel());
			params.putString("macAdress", MEDevice.getMACAddress(null));
			params.putString("osVersion", MEDevice.getDeviceVersion());
			params.putString("sdkVersion", MEConst.SDK_VERSION);
			params.putString("gameVersion", MEUtils.getGameVersion(null));
			params.putString("bundleId",MEUtils.getGamePkgName());//包名
			// Uses the Context saved by init; before init, mContext is null here.
			params.putString("wifiSsid", MEDevice.getWifiSSID(mContext));//wifi名称
		}
	/////////////////////////////////////////////////////////////请求相关/////////////////////////////////////////////////////////////////
		
	//---------------------------------------------------------------------------业务逻辑
	
	//------------------供发行商使用
	
	//激活游戏
	public void logActive(final Context cxt)
	{
		// Sends the common parameters only. Failures are retried on a timer until the counter
		// stored under "logActive" passes MAX_RETRY_TIME.
		Bundle parameters = new Bundle();
		addCommonInfo(parameters);	//添加公参
		new MEHttpClient().postAsync(MEConfig.logActiveURL, parameters,
				
			new MEDelegate.HttpRequestDelegate() {
				
				@Override
				public void onComplete(MEResponseJson response) 
				{				
					 MEUtils.logd(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(), true);
					 
					 if(!result.isOK())
					 {
						 // Computes the number of this retry. The first failure stores 1, and each
						 // later one stores the previous count plus 1.
						 int retryTime = 1;
								 
						 if(reTryMap.containsKey("logActive")&&reTryMap.get("logActive")!=null)
							 retryTime = reTryMap.get("logActive") + 1;										

						// Counts build up in reTryMap for the life of the instance, and nothing
						// shown removes them, so all logActive calls share one budget.
						reTryMap.put("logActive",retryTime);					
						
						if(retryTime<=MAX_RETRY_TIME)
						{
							// Each retry uses its own Timer. Cancelling it inside run ends that
							// Timer's thread once its single task has fired.
							final Timer timer = new Timer();
							timer.schedule(new TimerTask()
							{

								@Override
								public void run() 
								{
									timer.cancel();
									// Sends the whole request again with the same Context, so a
									// further failure passes back through this counting.
									logActive(cxt);
								}},RETRY_DELAY);
						}
					 }
				 }
			}
		);
	}
	
	//取消订单
	public void logCancelOrder(final String orderId)
	{
		// Sends the current token, the order id and an empty JSON object "{}" as extendInfo.
		Bundle parameters = new Bundle();	
		parameters.putString("kx_token", MEVar.meUser.getToken());
		parameters.putString("orderId", orderId);
		
		JSONObject ext = new JSONObject();
		parameters.putString("extendInfo", ext.toString());
		
		MEUtils.addVersionInfo(parameters);
		
		new MEHttpClient().postAsync(MEConfig.cancelOrderURL, parameters,
				
			new MEDelegate.HttpRequestDelegate() {
				
				@Override
				public void onComplete(MEResponseJson response) 
				{				
					 MEUtils.logd(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(), true);

					 if(!result.isOK())
					 {
						 int retryTime = 1;
								 
						 // The retry key includes the order id, so each order gets its own
						 // five-retry budget. For example, "logCancelOrder" + "A1" counts
						 // separately from "logCancelOrder" + "B2".
						 if(reTryMap.containsKey("logCancelOrder" + orderId)&&reTryMap.get("logCancelOrder" + orderId)!=null)
							 retryTime = reTryMap.get("logCancelOrder" + orderId) + 1;										

						 reTryMap.put("logCancelOrder" + orderId,retryTime);					
						
						if(retryTime<=MAX_RETRY_TIME)
						{
							final Timer timer = new Timer();
							timer.schedule(new TimerTask()
							{
								@Override
								public void run() 
								{
									timer.cancel();
									logCancelOrder(orderId);
								}},RETRY_DELAY);
						}
					 }
				}
			}
		);
	}
	
	private static Bundle getBundle(){
		return new Bundle();
	}
	//主要是用于memeuser和网络请求是分开的，更新MEVar里面的userentity；登录或注册成功的账号存入本地缓存
	public void updateUserEntity(MEDataJson result)
	{
		MEVar.meUser.update(result);
		if(result.isOK() && mContext != null)
		{
			MEDBHelper dbHelper = new MEDBHelper(mContext);
			new MEDBManagerAccount(dbHelper).save(MEVar.productId, MEVar.meUser);
			dbHelper.close();
		}
	}
	
	//创建并更新用户信息的请求代理
	public MEDelegate.HttpRequestDelegate updateUserEntityDelegate(final MEDelegate.CommonResult _delegate)
	{		
		// Builds the shared callback for login and registration: parse the body, update the user,
		// then pass only the MEResult to the caller.
		return new MEDelegate.HttpRequestDelegate() 
		{			
			@Override
			public void onComplete(MEResponseJson response) 
			{
				 MEUtils.logd(TAG, response.bodyString());
				 
				 MEDataJson result = new MEDataJson().init(response.bodyString(), true);
				 
				 updateUserEntity(result);
				 
				 if ( null != _delegate ) 
				 {
					_delegate.onComplete(result.getResult());
				 }
			}
		};
	}
	
	//---------------------------------------登陆相关
		
	//用户登录 使用MD5加密
	public  void login(final String userName,final String userPass,final MEDelegate.CommonResult _delegate)
	{
		//MD5加密
		String userPassMD5 = MEUtils.md5(userPass);
		// Hashes the plain password with MD5 and passes the digest on, so the server never
		// receives the plain text from this path.
		loginWithPasswordEncrypted(userName, userPassMD5, _delegate);
	}
	
	//用户登录 不使用MD5加密
	public  void loginWithPasswordEncrypted(final String userName,final String userPass,final MEDelegate.CommonResult _delegate)
	{
		// Sends the password exactly as given; callers must pass an already hashed value.
		Bundle parameters = getBundle();
		parameters.putString("username", userName);
		parameters.putString("password", userPass);		
		addCommonInfo(parameters);	
		new MEHttpClient().postAsync(MEConfig.loginURL, parameters, updateUserEntityDelegate(_delegate));
	}
	
	//用户注册 MD5加密
	public void regist(final String userName, final String userPass,final MEDelegate.CommonResult _delegate)
	{
		String userPassMD5 = MEUtils.md5(userPass);
		// Registers by user name only, so an empty string is sent as the mobile number.
		registWithPasswordEncrypted(userName, "",userPassMD5, _delegate);
	}
	
	//用户注册 不加密 可以同时注册手机号与邮箱 现在还没有 邮箱注册
	public void registWithPasswordEncrypted(final String userName,final String mobile, final String userPass,final MEDelegate.CommonResult _delegate)
	{
		// Fetches the IP separately for the sign; addCommonInfo fetches it again for the "ip"
		// parameter.
		String ip = MEDevice.getIPAddress(true);
		Bundle parameters = getBundle();
		parameters.putString("username", userName);	
		parameters.putString("password", userPass);	
		parameters.putString("email", "");
		parameters.putString("mobile", mobile);	
		parameters.putString("gender", "");
		addCommonInfo(parameters);	
		
		// Sends the openId and third-party user name currently on MEVar.meUser, which checkSign
		// sets before its login and register chain.
		Bundle userChannel = getBundle();
		userChannel.putString("oauthId",MEVar.meUser.getOpenId());
		userChannel.putString("oauthName", MEVar.meUser.getThirdPartyUserName());
		parameters.putString("userChannel", MEJson.jsonString(userChannel));
		
		String sign = "";
		if(!MEUtils.isNullOrEmpty(userName)){
			 sign = "YOUR_SIGN_SALT"//设置
					+ ip//用户IP地址
					+ "1"//设置
					+ userName//用户名
					+ userPass//密码
					+ parameters.getString("timestamp");//时间戳
		}else{
			sign = "YOUR_SIGN_SALT"//设置
					+ ip//用户IP地址
					+ "1"//设置
					+ mobile//手机号
					+ userPass//密码
					+ parameters.getString("timestamp");//时间戳
		}
	
		// The MD5 hex of the joined string is upper-cased before being sent.
		parameters.putString("sign", MEUtils.md5(sign).toUpperCase());//服务端校验
		MEUtils.addVersionInfo(parameters);//添加的版本兼容信息
		new MEHttpClient().postAsync(MEConfig.registURL, parameters, updateUserEntityDelegate(_delegate));
	}
	
	//手机号注册 MD5加密
	public void mobileRegist(final String mobile, final String userPass,final MEDelegate.CommonResult _delegate)
	{
		// Registers by mobile number, so the user name is an empty string and the sign uses the
		// mobile branch.
		String userPassMD5 = MEUtils.md5(userPass);
		registWithPasswordEncrypted("", mobile,userPassMD5, _delegate);
	}
	
	//返回的是用户名和密码不是UserEntity
	public void trialAccount(final Context cxt,final MEDelegate.CommonResult _delegate)
	{
		// Asks the server for a generated account and then logs in with it, registering first if
		// the account does not exist yet.
		Bundle parameters = getBundle();//请求的参数Bundle
		String udid = MEDevice.getOpenUDID(cxt);//获取UID
		MEUtils.logd(TAG,"udid:" + udid);
		String ip = MEDevice.getIPAddress(true);//获取用户的IP地址
		
		addCommonInfo(parameters);//公参

		// The sign covers only the prefix, IP, "1" and the timestamp that addCommonInfo placed in
		// the Bundle.
		String sign = "YOUR_SIGN_SALT" + ip+//用户IP地址 
				"1" + //用户的渠道号
				parameters.getString("timestamp");//时间戳
		
		parameters.putString("sign", MEUtils.md5(sign).toUpperCase());//转化成大写
		
		new MEHttpClient().postAsync(MEConfig.tryURL, parameters,
				
			new MEDelegate.HttpRequestDelegate() 
			{							
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 MEUtils.logd(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);
					 
					 if(result.isOK())
					 {
						 String userName = result.getString("username");
						 String userPass = result.getString("password");
						 
						 MEUtils.logd(TAG,"username:" + userName);
						 
						 // The server-returned password is passed on unchanged as an already
						 // encrypted password.
						 instance().autoRegistLoginWithPasswordEncrypted(userName,userPass, _delegate);
					 }
					 else
					 {					
						 if ( null != _delegate )							
							 _delegate.onComplete(result.getResult());											
					 }
				}
			}
		);		
	}
	
	//---------------自助注册
	
	public void fastSign(final Context cxt,String pwd,final MEDelegate.CommonResult _delegate)
	{
		// Creates an account from a password only. No login follows, and the caller receives the
		// result together with the returned "username".
		Bundle parameters = getBundle();//请求的参数Bundle
		parameters.putString("password", MEUtils.md5(pwd));//密码要加密
		String ip = MEDevice.getIPAddress(true);//获取用户的IP地址		
		addCommonInfo(parameters);//公参
		String sign = "YOUR_SIGN_SALT" + ip+//用户IP地址 
				"1" + //用户的渠道号
				parameters.getString("timestamp");//时间戳		
		parameters.putString("sign", MEUtils.md5(sign).toUpperCase());//转化成大写
						
		new MEHttpClient().postAsync(MEConfig.fastSignURL, parameters,				
			new MEDelegate.HttpRequestDelegate() {						
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);
					 
						// The Bundle with "username" is built on failure too; the delegate must
						// check the MEResult before using it.
						if ( null != _delegate ) {
							Bundle bnd = new Bundle();
							bnd.putString("username", result.getString("username"));
							_delegate.onComplete(result.getResult(),bnd);
						}
					 
				}
			});
	}
	
	//---------------
	
	//绑定账号，成功后登录
	public void bind(Context context,final String userName, final String userPass, final MEDelegate.CommonResult _delegate)
	{
		// Links a user name and password to the account behind the current token, and logs in with
		// them after the link succeeds.
		Bundle parameters = getBundle();
		parameters.putString("username", userName);
		parameters.putString("password", MEUtils.md5(userPass));
		parameters.putString("ip", MEDevice.getIPAddress(true));			
		//设置用户的TOKen
		parameters.putString("me_sso", MEVar.meUser.getToken());
		
		//加上版本升级信息
		MEUtils.addVersionInfo(parameters);
		//发送请求
		new MEHttpClient().postAsync(MEConfig.bindURL, parameters,				
			new MEDelegate.HttpRequestDelegate() 
			{				
				@Override
				public void onComplete(MEResponseJson response) 
				{
					
					 MEDataJson result = new MEDataJson().init(response.bodyString());						 
					 if(result.isOK())
					 {	
						 // Passes the plain password, which login hashes with MD5, matching the
						 // hash sent in the bind request above.
						 MECore.instance().login(userName,userPass,_delegate);
					 }
					 else
					 {					
						 if ( null != _delegate )							
							 _delegate.onComplete(result.getResult());											
					 }
				}
		});
	}
	
	//注册登录的回调
	public void autoRegistLoginWithPasswordEncrypted(final String userName,final String userPass,final MEDelegate.CommonResult _delegate)
	{
		// Tries a login first. The caller's delegate receives the login result unless the server
		// reports that the user does not exist.
		loginWithPasswordEncrypted(userName, userPass, 
				
			new MEDelegate.CommonResult() 
			{							
				@Override
				public void onComplete(MEResult ret, Bundle info) 
				{
					// Adds the encrypted password to the login info, so the caller can store
					// credentials that work with this encrypted-login path.
					info.putString("password", userPass);
					
					if(ret.getCode()==MEConst.PT_USER_NOT_EXITS)
					{
						// Registers with the same name and encrypted password. The caller then
						// gets the registration result through updateUserEntityDelegate, which
						// carries no password Bundle.
						instance().registWithPasswordEncrypted(userName,"", userPass, _delegate);
					}
					else
					{					
						if ( null != _delegate )							
							_delegate.onComplete(ret,info);											
					}
				}
			}
		);
	}
	
	//自动忽略是否要MD5加密
	public void autoRegistLogin(final String userName, final String userPass,final MEDelegate.CommonResult _delegate)
	{
		// Hashes the plain password with MD5 before the login-or-register chain.
		String userPassMD5 = MEUtils.md5(userPass);
		autoRegistLoginWithPasswordEncrypted(userName, userPassMD5, _delegate);
	}
	
	//--------------------------------------------------------------- 服务器
		
	//初始服务器
	public void initServer(final Context cxt, final String serverId, final MEDelegate.CommonResult _delegate)
	{
		// The server id is stored before the request, so it stays set even if the server rejects
		// the initialization.
		MEVar.serverId = serverId;
			
		Bundle parameters = getBundle();//获取默认Bundle
		
		parameters.putString("serverId", MEVar.serverId);
		
		parameters.putString("me_sso", MEVar.meUser.getToken());
		
		addCommonInfo(parameters);//公参

		new MEHttpClient().postAsync(MEConfig.initServerURL, parameters,
				
			new MEDelegate.HttpRequestDelegate() 
			{											
				@Override
				public void onComplete(MEResponseJson response) 
				{
					
					 MEUtils.logd(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);
					 
					 if(result.isOK())
					 {
						 // Names and ratios below apply for the rest of this game session, until
						 // initServer is called again.
						 MEVar.serverHasInit = true;
						 //--------------------------------------------------------------------该初始化信息是本次登录游戏期间都有效

						 MEVar.productName 		= result.getString("productName");//产品名称
						 MEVar.serverName 		= result.getString("serverName");//服务名称
						 // A missing key gives "GameCoin"; an empty value is then replaced by the
						 // built-in Chinese default on the next line.
						 MEVar.coinName 		= result.getString("coinName","GameCoin");//虚拟币名称 	
						 
						 if(MEUtils.isNullOrEmpty(MEVar.coinName))
							 MEVar.coinName = "游戏币";//默认
						 
						//服务器充值兑换现金比
						 moneyToCoinRetio = result.getDouble("moneyToCoinRetio", 1d);
						 
						 // A ratio equal to 0 falls back to 1. For example, a response of 0 stores
						 // 1, and a response of 10 stores 10.
						 if(MEUtils.floatEqual((float)moneyToCoinRetio, 0f))//如果等于0.则异常了，给默认1
						 {
							 moneyToCoinRetio = 1d;
						 }
						 
						 //赠送比例不是必须的 
						 giftCoinRetio = result.getDouble("giftCoinRetio", 0d);				 
						 
						//充值渠道类型
						 MEJson.queryAsObject(result.infoJO(),"otherToMoney");
					 }
					 else
					 {
						 // On failure the flag is cleared, but the names and ratios keep their
						 // previous values.
						 MEVar.serverHasInit = false;//确定初始化为False
					 }
					 
					 if ( null != _delegate )							
						_delegate.onComplete(result.getResult());
				}
			}
		);
	}
	
	//-------------------------------------- 上层对接
	
	public void thirdPartyLogin(final String thirdPartyId,final String thirdPartyName,final MEDelegate.CommonResult _delegate)
	{		
		// Builds one stable account per third-party identity. For example, id "abc" on channel
		// "chan" gives user name and password "abc@chan", which autoRegistLogin then hashes.
		String userName = thirdPartyId + "@" + thirdPartyName;
		String userPass = userName;
		autoRegistLogin(userName, userPass, _delegate);
	}
	
	//按渠道对象验证渠道登入
	public void checkSign(MEChannel channel, final String sign,final MEDelegate.CommonResult _delegate)
	{
		// Reads the channel's code and name from the MEChannel object and forwards them to the
		// string overload.
		checkSign(channel.getCodeAsString(),sign,channel.getName(),_delegate);
	}
	
	//验证渠道登入 传入渠道登录SDK后得到的TOKEN
	public void checkSign(String channelId, final String sign,
			              final String channelName, final MEDelegate.CommonResult _delegate)
	{
		// Sends the token from the channel's own login as channelParam. On success, the returned
		// oauthId drives a login-or-register through thirdPartyLogin.
		Bundle parameters = getBundle();
		parameters.putString("channelId", channelId);

		//挂载渠道的授权token
		parameters.putString("channelParam", sign);
		parameters.putString("productId", MEVar.productId);
		
		//判断是否是debug模式
		if(MEVar.enableDebug){
			// Adds the debug flag only when MEVar.enableDebug is set.
			parameters.putInt(MEConst.IS_DEBUG,1);
		}
		
		MEUtils.addVersionInfo(parameters);
		
		new MEHttpClient().postAsync(MEConfig.oauthTokenURL, parameters,
				
			new MEDelegate.HttpRequestDelegate() 
			{											
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);
					 
					 if(!result.isOK())
					 {
						if ( null != _delegate )							
							_delegate.onComplete(result.getResult());											
					 }
					 else
					 {
						 //渠道认证Token条件是openId
						 final String openId = result.getString("oauthId");
						 
						 // The openId is stored before the login chain starts, so
						 // registWithPasswordEncrypted can send it in userChannel.
						 MEVar.meUser.setOpenId(openId);
						 
						 //放入渠道的UserName;
						 String userName = result.getString("oauthName");
						 // Keeps any earlier third-party name when the server returns an empty or
						 // null oauthName.
						 if(userName!=null&&!userName.equals(""))
						 MEVar.meUser.setThirdPartyUserName(userName);
						 //-------------openId是唯一的渠道码；同时也是用户名的唯一码, channelName部分是用户名的标识	
						 MECore.instance().thirdPartyLogin(openId,channelName, 
								
							new MEDelegate.CommonResult() 
							{											
								@Override
								public void onComplete(MEResult ret, Bundle info) 
								{		
									if(ret.isOK())								  
										 MEVar.meUser.setOpenId(openId);//登录成功才设置openId
	
									if ( null != _delegate )
										_delegate.onComplete(ret,info);						 
								}
							}
						);
					 }
				}		
			}
		);
		
	}
	
	/**
	 * 获取邀请人，按渠道过滤
	 * @param channelId 渠道ID，为空时不过滤
	 * @param delegate 结果返回的委托，约定返回值关键Key“friend_inviters”
	 * */
	@SuppressLint("NewApi")
	public void getInviterByChannelId(final String channelId, final MEDelegate.CommonResult delegate) {
		// An empty channel id returns the unfiltered list.
		if (MEUtils.isNullOrEmpty(channelId)) {
			getInviter(delegate);
		} else {
			getInviter(new MEDelegate.CommonResult() {
				
				@Override
				public void onComplete(MEResult ret, Bundle bundle) {
					Bundle differBundle = new Bundle(); 
					if (ret.isOK()) {
						JSONArray inviters = MEJson.parseAsArray(bundle.getString("friend_inviters"));
						JSONArray differInviters = new JSONArray();
						// Walks from the last entry to the first, so matches come out in reverse
						// server order. For example, [A(ch1), B(ch2), C(ch1)] filtered by "ch1"
						// gives [C, A]. Entries that are not objects are skipped, and a missing
						// channelId never matches.
						for (int i = inviters.length() - 1; i >= 0; i--) {
							JSONObject info = MEJson.getAsObject(inviters, i);
							if (info != null) {
								String infoChannelId = MEJson.queryAsString(info, "channelId");
								if (channelId.equalsIgnoreCase(infoChannelId)) {
									differInviters.put(info);
								}
							}
						}
						// Only a successful result carries "friend_inviters"; on failure the
						// delegate gets an empty Bundle.
						differBundle.putString("friend_inviters", differInviters.toString());
					}
					if (delegate != null) {
						delegate.onComplete(ret, differBundle);
					}
				}
			});
		}
	}

	
	/**
	 * 获取邀请人
	 * @param delegate 回调，返回的Bundle中Key为“friend_inviters”
	 * */
	public void getInviter(final MEDelegate.CommonResult delegate){
		// Asks for the inviters of the current user by token and product id.
		Bundle parameter = new Bundle();
		parameter.putString("productId", MEVar.productId);
		parameter.putString("me_sso", MEVar.meUser.getToken());
		MEHttpClient client = new MEHttpClient();
		
		client.postAsync(MEConfig.getInviterUrl, parameter, new MEDelegate.HttpRequestDelegate() {
			
			@Override
			public void onComplete(MEResponseJson response) {
				MEUtils.logd("CORE", "response:" + response.bodyString());
				MEDataJson result = new MEDataJson().init(response.bodyString(),true);
				Bundle bundle = new Bundle();
				if (result.isOK()) {
					JSONArray inviters = MEJson.queryAsArray(result.infoJO(), "userInvites");
					// "friend_inviters" is set only when the request succeeded and the response
					// holds a "userInvites" array; the delegate always gets a Bundle.
					if (inviters!=null) {
						bundle.putString("friend_inviters", inviters.toString());
					}
				}
				if (delegate!=null) {
					delegate.onComplete(result.getResult(), bundle);
				}
			}
		});
	}

	/*
 	    * 邀请好友
		channelId     ：用户当前渠道
		ids           ：邀请渠道用户ID，参数名为：
		invitedChannelUids[0], invitedChannelUids[1] 
    */
	public void inviteFriend(String channelId, ArrayList<String> ids, final MEDelegate.CommonResult delegate){
		Bundle parameter = new Bundle();
		parameter.putString("channelId",channelId);
		
		parameter.putString("productId", MEVar.productId);
		parameter.putString("me_sso", MEVar.meUser.getToken());
		//遍历拼装数据
		if (ids!=null && ids.size()>0) {
			for (int i = 0; i < ids.size(); i++) {
				parameter.putString("invitedChannelUids["+i+"]", ids.get(i));
			}
		}
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.inviteFriendUrl, parameter, new MEDelegate.HttpRequestDelegate() {
			
			@Override
			public void onComplete(MEResponseJson response) {
				MEUtils.logd("CORE", "response:" + response.bodyString());
				MEDataJson result = new MEDataJson().init(response.bodyString(),true);
				if (delegate!=null) {
					delegate.onComplete(result.getResult());
				}
			}
		});
	}

	/**
	 * 渠道绑定 关键字 参数名为：channelId，channelParam
	 * @param channelId 渠道
	 * @param channelParameter 渠道参数
	 * @param delegate 回调
	 * */
	public void otherBind(String channelId, Bundle channelParameter, final MEDelegate.CommonResult delegate){
		Bundle parameter = new Bundle();
		parameter.putString("channelId",channelId);

		parameter.putString("productId", MEVar.productId);
		parameter.putString("me_sso",MEVar.meUser.getToken());
		// Sends the channel's Bundle as a JSON string in channelParam.
		parameter.putString("channelParam", MEJson.jsonString(channelParameter));
		MEHttpClient client = new MEHttpClient();
		client.postAsync(MEConfig.otherBindUrl, parameter, new MEDelegate.HttpRequestDelegate() {
			
			@Override
			public void onComplete(MEResponseJson response) {
				MEUtils.logd("CORE", "response:" + response.bodyString());
				MEDataJson result = new MEDataJson().init(response.bodyString(),true);
				if (delegate!=null) {
					delegate.onComplete(result.getResult());
				}
			}
		});
	}	
	
	//下单接口(统一处理充值和购买)
	public void getOrder(MEChannel channel,String channelParam,String goodsId,float amount,float charge_amount,
			             String paymethod,MEOrderType orderType, MEBalanceDealType balanceDealType,String payExt, final MEDelegate.CommonResult _delegate)
	{
		// Uses MEChargeType.THIRD as the charge type for the full overload below.
		getOrder(channel, channelParam,MEChargeType.THIRD, goodsId, amount,charge_amount,paymethod, orderType, balanceDealType,payExt,  _delegate);
	}
	
	//下单接口
	public void getOrder(MEChannel channel,String channelParam,MEChargeType charge,String goodsId,float amount,float charge_amount,String paymethod,
			             MEOrderType orderType, MEBalanceDealType balanceDealType,String payExt,final MEDelegate.CommonResult _delegate)
	{		
		// Builds its own device and version fields instead of calling addCommonInfo, including the
		// key "os_version" rather than "osVersion".
		Bundle parameters = getBundle();
		//accessToken
		parameters.putString("me_sso", MEVar.meUser.getToken());
		//服务器ID
		parameters.putString("serverId", MEVar.serverId);		
		//传入的总消费金额
		parameters.putString("amount",String.valueOf(amount));
		//实际充值的金额
		parameters.putString("chargeAmount",String.valueOf(charge_amount));
		//商品ID
		if(!MEUtils.isNullOrEmpty(goodsId))
			parameters.putString("goodsId", goodsId);
		
		//支付透传的信息
		parameters.putString("payExt",payExt);
		
		//加进去的渠道
		parameters.putString("channelId",channel.getCodeAsString());
		//加进去的充值方式
		parameters.putString("chargeId",charge.getCodeAsString());
		//渠道参数，渠道的充值获取订单时的参数 依据支付渠道而不同
		if(!MEUtils.isNullOrEmpty(channelParam))
			parameters.putString("channelParam",channelParam);
		//支付方式
		parameters.putString("payMethod", paymethod);
		
		//订单的类型
		parameters.putString("orderType", orderType.toString());
		
		//交易类型
		parameters.putString("balanceDealType", balanceDealType.toString());
		parameters.putString("productId", MEVar.productId);		
		//游戏版本号 
		parameters.putString("gameVersion", MEUtils.getGameVersion(null));//传NULL表示直接获取 
		//SDK版本号
		parameters.putString("sdkVersion", MEConst.SDK_VERSION);
		//设备类型
		parameters.putString("deviceType","1");
		//设备ID
		parameters.putString("deviceId", MEDevice.getOpenUDID(null));
		//设备型号
		parameters.putString("deviceModel", MEUtils.getDeviceModel());
		//系统版本
		parameters.putString("os_version", MEUtils.getOSVersion());
		//广告渠道
		parameters.putString("adChannelId", MEVar.advertiseId);
		
		new MEHttpClient().postAsync(MEConfig.getOrderURL, parameters,				
			
			new MEDelegate.HttpRequestDelegate() 
			{					
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 MEUtils.logd(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);	
					 
					 Bundle info = new Bundle();
					 
					 if(result.isOK())
					 {
						 // On success the Bundle carries the order id and the channel's
						 // pass-through data; on failure it is empty.
						 info.putString("orderId",result.getString("orderId"));
						 
						 //透传渠道的参数
						 info.putString("channelRet", result.getString("channelRet"));
					 }
					 
					 if ( null != _delegate )							
						_delegate.onComplete(result.getResult(),info);	
				}
			}
		);
	}
	
	//充值的统一接口
	public void rechargeSubmit(String channelId, String orderId, Bundle channelBundle,
			                   final MEDelegate.CommonResult _delegate)
	{
		// Sends the channel's payment data to confirm an order and records the payment outcome
		// through DCLog.
		MEUtils.logd("PAYPAL ORDERID rechargeSubmit",orderId);
		
		// logOp is recorded before the request, and logSucc or logFail follows in the callback.
		DCLog.instance().logOp("storePlatform");//记录支付平台
		
		Bundle parameters = getBundle();
		
		parameters.putString("channelId", channelId);
		
		parameters.putString("orderId", orderId);
		
		// putAll runs after channelId and orderId are set, so a channelBundle holding either key
		// replaces the value set above.
		parameters.putAll(channelBundle);//from Native 需要的一些Bundle数据
		
		MEUtils.addVersionInfo(parameters);
		
		MEUtils.logd(TAG, "rechargeSubmit");
		
		new MEHttpClient().postAsync(MEConfig.rechargeURL, parameters,								
			new MEDelegate.HttpRequestDelegate() 
			{													 
				@Override
				public void onComplete(MEResponseJson response) 
				{
					MEUtils.logd(TAG, response.bodyString());
					 
					MEDataJson result = new MEDataJson().init(response.bodyString());					
					//数据分析数据的记录
					if(result.isOK())
					{
						DCLog.instance().logSucc();
					}
					else
					{
						DCLog.instance().logFail(result.getCode(), result.getMsgLocal());
					}
					 
					if ( null != _delegate )
					{
						Bundle data = new Bundle();

						// deleteOrder is true only when the server's value parses to exactly 1; a
						// missing key falls back to "0", which gives false.
						data.putBoolean("deleteOrder",(Integer.parseInt(result.getString("deleteOrder","0"))==1));
						
						_delegate.onComplete(result.getResult(),data);									
					}
				}
			}
		);
	}
	
	//---------------------------------------------------------------------------本地操作
		
	//获取上次登录使用过的用户实体
	public MEUser getLastAccountUserEntity(Context cxt)
	{		
		// Opens the account database, reads the last saved account user for the current product
		// and closes the helper before returning.
		MEDBHelper dbHelper = new MEDBHelper(cxt);
		
		MEDBManagerAccount account = new MEDBManagerAccount(dbHelper);
		
		MEUser user = account.queryLastAccountUserEntity(dbHelper, MEVar.productId);
		
		dbHelper.close();

		return user;			
	}
	
	//获取上次登录使用过的实体:用户名或者手机号
	public MEUser getLastAnyUserEntity(Context cxt)
	{
		// Same open, query and close sequence, but the query also accepts the last user saved by
		// mobile number.
		MEDBHelper dbHelper = new MEDBHelper(cxt);
		
		MEDBManagerAccount account = new MEDBManagerAccount(dbHelper);
		
		MEUser user = account.queryLastAnyUserEntity(dbHelper, MEVar.productId);
		
		dbHelper.close();
		
		return user;		
	}
	
	//获取本地缓存的用户实体数目
	public int getCachedUserEntityCount(Context cxt)
	{
		// Counts the cached users for the current product; the helper is closed before the count
		// is returned.
		MEDBHelper dbHelper = new MEDBHelper(cxt);
		
		MEDBManagerAccount account = new MEDBManagerAccount(dbHelper);
		
		int count = account.queryUserEntityCount(dbHelper, MEVar.productId);
		
		dbHelper.close();
		
		return count;
	}

	/**
	 * 游戏币支付，成功时回调中带有余额“amount”
	 * */
	public void pay(Context cxt,String amount, String payExt, final MEDelegate.CommonResult delegate)
	{		
		// Spends game currency against the current server set by initServer. The amount is sent as
		// the string given.
		Bundle parameters = getBundle();
		
		//accessToken
		parameters.putString("me_sso", MEVar.meUser.getToken());	
		
		parameters.putString("productId", MEVar.productId);	
		
		//服务器ID
		parameters.putString("serverId", MEVar.serverId);
		
		//充值的游戏币兑现 金
		parameters.putString("amount",amount);
		
		//支付透传的信息
		parameters.putString("payExt",payExt);
		
		//游戏版本号 
		parameters.putString("gameVersion", MEUtils.getGameVersion(null));//传NULL表示直接获取 
		
		//SDK版本号
		parameters.putString("sdkVersion", MEConst.SDK_VERSION);
		
		//设备类型
		parameters.putString("deviceType","1");
		
		//设备ID
		parameters.putString("deviceId", MEDevice.getOpenUDID(null));
		
		//设备型号
		parameters.putString("deviceModel", MEUtils.getDeviceModel());
		
		//系统版本
		parameters.putString("os_version", MEUtils.getOSVersion());
		
		//广告渠道
		parameters.putString("adChannelId", MEVar.advertiseId);
		
		new MEHttpClient().postAsync(MEConfig.payUrl, parameters,				
			
			new MEDelegate.HttpRequestDelegate() 
			{					
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 MEUtils.logd(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);					 
					 
					 if ( null != delegate ){	
						 // The balance is returned on success, and also when the server reports
						 // PT_LESS_AMOUNT, but only if "amount" is non-empty; otherwise only the
						 // MEResult is passed on.
						 if ((result.isOK()||MEConst.PT_LESS_AMOUNT==result.getCode())&&!MEUtils.isNullOrEmpty(result.getString("amount"))) {
							 Bundle bundle = new Bundle();
							 bundle.putString("amount", result.getString("amount"));//余额
							 delegate.onComplete(result.getResult(), bundle);
						 }else{
							 delegate.onComplete(result.getResult());
						 }
					}
					 
				}
			}
		);
	}
	
	
	/**
	 * 绑定手机号 绑定页面提交 得到提交的参数手机号码和验证码
	 * @param cxt
	 * @param mobile 需要绑定的手机号码
	 * @param authCode 验证码
	 * @param delegate 绑定后的回调
	 * */
	public void bindPhone(Context cxt, String mobile, int authCode, final MEDelegate.CommonResult delegate) {
		// Binds the phone to the current account with no password, so the guest variant sends no
		// "password".
		bindPhoneGuest(cxt, mobile, authCode, null, delegate);
	}
	public void bindPhoneGuest(Context cxt, String mobile, int authCode,String pwd, final MEDelegate.CommonResult delegate) {
		Bundle parameters = getBundle();
		
		//accessToken
		parameters.putString("me_sso", MEVar.meUser.getToken());	
		
		//手机号码
		parameters.putString("mobile", mobile);
		//验证码
		parameters.putInt("authCode", authCode);
		
		// A password is sent only when given, as its MD5 hash.
		if(!MEUtils.isNullOrEmpty(pwd))//自助注册
			parameters.putString("password", MEUtils.md5(pwd));//注意传的是加密后的密码
		
		new MEHttpClient().postAsync(MEConfig.mobileBindUrl, parameters,				
			
			new MEDelegate.HttpRequestDelegate() 
			{					
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 MEUtils.logd(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);					 
					 
					 Log.i(TAG, response.bodyString());
					 
					 if ( null != delegate ){	
						 delegate.onComplete(result.getResult());
					}
					 
				}
			}
		);
	}
	/**
	 * 发送验证码
	 * @param cxt
	 * @param mobile 需要发送验证码的手机号码
	 * @param type 验证码类型，为1时附带me_sso
	 * @param delegate 发送的回调
	 * */
	public void sendAuthCode(Context cxt, String mobile,int type, final MEDelegate.CommonResult delegate) {
		Bundle parameters = getBundle();
		
		//accessToken
		if (1==type) {
			parameters.putString("me_sso", MEVar.meUser.getToken());
		}
		
		
		// The timestamp is taken once and used for both the parameter and the sign, so the two
		// always match.
		String timestamp = MEUtils.timestamp();
		//手机号码
		parameters.putString("mobile", mobile);
		parameters.putInt("authType", type);
		
		//公参 
		parameters.putString("timestamp",timestamp);//时间戳
		//md5（）转大写
		String sign = "YOUR_SIGN_SALT"+mobile+"1"+timestamp;
		parameters.putString("sign",MEUtils.md5(sign).toUpperCase());
		
		parameters.putString("productId", MEVar.productId);	
		
		//游戏版本号 
		parameters.putString("gameVersion", MEUtils.getGameVersion(null));//传NULL表示直接获取 
		//SDK版本号
		parameters.putString("sdkVersion", MEConst.SDK_VERSION);
		//设备类型
		parameters.putString("deviceType","1");
		//设备ID
		parameters.putString("deviceId", MEDevice.getOpenUDID(null));
		//设备型号
		parameters.putString("deviceModel", MEUtils.getDeviceModel());
		
		new MEHttpClient().postAsync(MEConfig.sendAuthCodeUrl, parameters,				
			
			new MEDelegate.HttpRequestDelegate() 
			{					
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 
					 Log.i(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);					 
					 
					 if ( null != delegate ){	
						 delegate.onComplete(result.getResult());
					}
					 
				}
			}
		);
		
	}
	/**
	 * 修改密码
	 * @param cxt
	 * @param oldPwd 旧密码
	 * @param newPwd 新密码
	 * @param delegate 修改后的回调
	 * */
	public void reSetPwd(Context cxt,String oldPwd, String newPwd, final MEDelegate.CommonResult delegate) {
		Bundle parameters = getBundle();
		
		//accessToken
		parameters.putString("me_sso", MEVar.meUser.getToken());	
		
		// Both passwords are hashed with MD5 before sending; the current token identifies the
		// account.
		String oldPwdMd5 = MEUtils.md5(oldPwd);
		String newPwdMd5 = MEUtils.md5(newPwd);
		
		//旧密码 //注意传的是加密后的密码
		parameters.putString("password", oldPwdMd5);
		//新密码 //注意传的是加密后的密码
		parameters.putString("newPassword", newPwdMd5);
		
		new MEHttpClient().postAsync(MEConfig.resetPwdByOldUrl, parameters,				
			
			new MEDelegate.HttpRequestDelegate() 
			{					
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 MEUtils.logd(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);					 
					 
					 Log.i(TAG, response.bodyString());
					 
					 if ( null != delegate ){	
						 delegate.onComplete(result.getResult());
					}
					 
				}
			}
		);
		
	}
	
	//验证短信验证码
	public void checkAuthCode(Context cxt,String mobile,String code,int type, final MEDelegate.CommonResult delegate) {

		Bundle parameters = getBundle();
		
		String timestamp = MEUtils.timestamp();
		//手机号码
		parameters.putString("mobile", mobile);
		parameters.putInt("authType", type);
		
		//公参 
		parameters.putString("timestamp",timestamp);//时间戳
		//md5（）转大写
		String sign = "YOUR_SIGN_SALT"+mobile+code+type+"1"+timestamp;
		parameters.putString("sign",MEUtils.md5(sign).toUpperCase());
		
		//验证码
		parameters.putString("authCode", code);
		parameters.putInt("authType", type);
		
		parameters.putString("productId", MEVar.productId);	
		
		//游戏版本号 
		parameters.putString("gameVersion", MEUtils.getGameVersion(null));//传NULL表示直接获取 
		//SDK版本号
		parameters.putString("sdkVersion", MEConst.SDK_VERSION);
		//设备类型
		parameters.putString("deviceType","1");
		//设备ID
		parameters.putString("deviceId", MEDevice.getOpenUDID(null));
		//设备型号
		parameters.putString("deviceModel", MEUtils.getDeviceModel());
		
		new MEHttpClient().postAsync(MEConfig.checkAuthCodeUrl, parameters,				
			
			new MEDelegate.HttpRequestDelegate() 
			{					
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 Log.i(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);					 
					 
					 if ( null != delegate ){	
						 delegate.onComplete(result.getResult());
					}
					 
				}
			}
		);
		
	}
	
	/**
	 * 忘记密码后重置密码
	 * @param cxt
	 * @param mobile 手机号码
	 * @param code 验证码
	 * @param newPwd 新的密码
	 * @param delegate 回调
	 * */
	public void forgetResetPwd(Context cxt, String mobile, String code, String newPwd, final MEDelegate.CommonResult delegate) {
		// Resets the password with no token; the server checks the SMS code instead. The new
		// password is sent as its MD5 hash.
		Bundle parameters = getBundle();
		
		String newPwdMd5 = MEUtils.md5(newPwd);
		
		//手机号码
		parameters.putString("mobile", mobile);
		//验证码
		parameters.putString("authCode", code);
		//新密码 //注意传的是加密后的密码
		parameters.putString("newPassword", newPwdMd5);
		
		new MEHttpClient().postAsync(MEConfig.resetpwdbyCodeUrl, parameters,				
			
			new MEDelegate.HttpRequestDelegate() 
			{					
				@Override
				public void onComplete(MEResponseJson response) 
				{
					 MEUtils.logd(TAG, response.bodyString());
					 
					 MEDataJson result = new MEDataJson().init(response.bodyString(),true);					 
					 
					 MEUtils.logd(TAG, response.bodyString());
					 
					 if ( null != delegate ){	
						 delegate.onComplete(result.getResult());
					}
					 
				}
			}
		);
		
	}
	public void askOrderInfo(String orderId,final MEDelegate.CommonResult delegate){
		Bundle parameters = getBundle();
		String timestamp = MEUtils.timestamp();
		//订单号
		parameters.putString("orderId", orderId);
		//公参 
		parameters.putString("timestamp",timestamp);//时间戳
		//md5（）转大写
		String sign = "YOUR_ORDER_SALT"+orderId+timestamp;
		parameters.putString("sign",MEUtils.md5(sign).toUpperCase());
				
		new MEHttpClient().postAsync(MEConfig.orderInfoUrl, parameters,				
			
				new MEDelegate.HttpRequestDelegate() 
				{					
					@Override
					public void onComplete(MEResponseJson response) 
					{
						MEUtils.logd(TAG, response.bodyString());
						 
						MEDataJson result = new MEDataJson().init(response.bodyString(),true);					 
						 
						MEUtils.logd(TAG, response.bodyString());
						 
						if ( null != delegate ){	
							// Status and error message are returned only on success; a failed
							// query passes only the MEResult.
							if (result.isOK()) {
								Bundle bundle = new Bundle();
								bundle.putString("status", result.getString("status"));
								bundle.putString("errorMessage", result.getString("errorMessage"));
								delegate.onComplete(result.getResult(), bundle);
							}else{
								delegate.onComplete(result.getResult());
							}
							
					}
						 
					}
				}
			);
			
	
	}
	
	public void userInfo(final MEDelegate.CommonResult delegate){
		Bundle parameters = getBundle();
		//accessToken
		parameters.putString("me_sso", MEVar.meUser.getToken());
		
		new MEHttpClient().postAsync(MEConfig.userInfoUrl, parameters,				
			
				new MEDelegate.HttpRequestDelegate() 
				{					
					@Override
					public void onComplete(MEResponseJson response) 
					{
						MEUtils.logd(TAG, response.bodyString());
						 
						MEDataJson result = new MEDataJson().init(response.bodyString(),true);					 
						 
						MEUtils.logd(TAG, response.bodyString());
						 
				
						// "amount" is copied into the Bundle whether or not the request succeeded;
						// the delegate must check the MEResult first.
						Bundle bundle = new Bundle();
						bundle.putString("amount", result.getString("amount"));

						 if ( null != delegate ){	
							delegate.onComplete(result.getResult(), bundle);
						}
						 
					}
				}
			);
	}
}
