/*
 * Queues analytics events as DCBean rows in a local database and uploads them in batches on a
 * timer. Event methods (onResume, onPause, logActive, initServer, postRoleInfo) add common device,
 * user and game fields and turn them into a query string before storing. log stores a JSON record
 * instead. postData runs on the Timer thread and reads a batch. It posts the batch asynchronously
 * and deletes those rows only once the server answers OK. postData and the HTTP callback share
 * mIsUploading, mIsLastSuccess and mBeanList under the instance lock. A Context must be set with
 * init before anything touches the database.
 */
package com.qualemex.sdk.debug;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEFrameDataJson;
import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.model.DCBean;
import com.qualemex.sdk.net.MEHttpClient;
import com.qualemex.sdk.net.MEResponseJson;
import com.qualemex.sdk.storage.MEDBDataCenter;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/** 数据收集中心 */
public class MEDataCenter {

    private static MEDataCenter instance;

    private MEDataCenter() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards.
     */
    public static MEDataCenter getInstance() {
        if (instance ==null) {
            instance =new MEDataCenter();
        }
        return instance;
    }

    /** 上下文 */
    private Context mContext;

    /** 每次最大上传条数 */
    private int mMaxCountOnce = 10;

    /** 轮询间隔时间 */
    private int mDuration = 30 * 1000;//ms

    public void init(Context context) {
        mContext = context;
        // The context is assigned before the check, so a null argument stays stored, and
        // checkHasInited will still throw later.
        if (mContext == null) {
            throw new NullPointerException("Context can not be null");
        }
    }

    public void init(Context context, int maxCountOnce, int duration) {
        // Out-of-range values keep the defaults: init(ctx, 0, 500) leaves 10 rows per batch and
        // 30000 ms between polls.
        mMaxCountOnce = maxCountOnce <= 0 ? mMaxCountOnce : maxCountOnce;
        mDuration = duration < 1000 ? mDuration : duration;
        init(context);
        // Only this overload starts uploading; init(Context) alone just records the context.
        startPost();
    }

    private Timer mTimer;

    public void startPost() {
        // Cancels any earlier timer so repeated calls do not leave two timers posting in parallel.
        stopPost();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                postData();
            }

        }, 0, mDuration);
    }

    public void stopPost() {
        if (mTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why startPost always builds a
            // new one.
            mTimer.cancel();
        }
    }

    /** 是否正在上传数据 */
    private boolean mIsUploading = false;

    /** 上次上传协议是否成功 */
    private boolean mIsLastSuccess = true;

    /** 上次读出的数据，用于删除数据 */
    private DCBean[] mBeanList;

    /**
     * Holds the same monitor as the onComplete callback, so the three upload fields change
     * together.
     */
    private synchronized void postData() {
        checkHasInited();
        // An earlier request has not completed yet; the flag is cleared only in onComplete.
        if (mIsUploading) {
            return;
        }
        // 上次上传失败时重传同一批数据
        if (mIsLastSuccess) {
            // After a success, a fresh batch of at most mMaxCountOnce rows is read; after a
            // failure mBeanList is kept and sent again.
            mBeanList = MEDBDataCenter.queryRecent(new MEDBHelper(mContext), mMaxCountOnce);
        }
        // With nothing queued, mIsUploading stays false and the next tick queries again.
        if (mBeanList == null || mBeanList.length == 0) {
            return;
        }

        mIsUploading = true;
        JSONArray jsonArray = new JSONArray();
        for (DCBean bean : mBeanList) {
            // Each info string becomes one string element, giving for example
            // ["func=onResume&game=g1", "{\"func\":\"pay\"}"].
            jsonArray.put(bean.getInfo());
        }

        Bundle params = new Bundle();
        params.putString("data", jsonArray.toString());
        new MEHttpClient().postAsync("http://log.service.example/log/log", params, new MEDelegate.HttpRequestDelegate() {

            @Override
            public void onComplete(MEResponseJson out) {
                synchronized (MEDataCenter.this) {
                mIsUploading = false;
                MEFrameDataJson frameDataJson = new MEFrameDataJson().init(out.bodyString(), false);
                // The exact rows that were uploaded are deleted only on an OK frame; otherwise the
                // flag makes the next tick resend the same mBeanList.
                if (frameDataJson.isOK()) {
                    mIsLastSuccess = true;
                    MEDBDataCenter.delete(new MEDBHelper(mContext), mBeanList);
                } else {
                    mIsLastSuccess = false;
                }
                }
            }
        });
    }

    private void checkHasInited() {
        if (mContext == null) {
            throw new RuntimeException("MEDBDataCenter has not been inited,Context is null");
        }
    }

    /**
     * 数据收集信息入数据库
     * @param operation 操作信息
     */
    public void log(String operation) {
        // Unlike the event methods below, this stores a JSON record built by DCBean(String) and
        // does not call checkHasInited.
        MEDBDataCenter.add(new MEDBHelper(mContext), new DCBean(operation));
    }

    /** 记录onResume */
    public void onResume() {
        Bundle params = new Bundle();
        params.putString("func", "onResume");
        addCommonInfo(params);

        // This timestamp comes from a separate call than the "timestamp" field that addCommonInfo
        // puts into the record.
        String timestamp = MEUtils.timestamp();
        DCBean dcBean = new DCBean(timestamp, getBundleString(params));
        MEDBDataCenter.add(new MEDBHelper(mContext), dcBean);

    }

    /** 记录onPause */
    public void onPause() {
        Bundle params = new Bundle();
        params.putString("func", "onPause");
        addCommonInfo(params);

        String timestamp = MEUtils.timestamp();
        DCBean dcBean = new DCBean(timestamp, getBundleString(params));
        MEDBDataCenter.add(new MEDBHelper(mContext), dcBean);

    }

    /** 记录激活 */
    public void logActive() {
        Bundle params = new Bundle();
        params.putString("func", "logActive");
        addCommonInfo(params);

        String timestamp = MEUtils.timestamp();
        DCBean dcBean = new DCBean(timestamp, getBundleString(params));
        MEDBDataCenter.add(new MEDBHelper(mContext), dcBean);
    }

    /** 记录选服信息 */
    public void initServer() {
        Bundle params = new Bundle();
        params.putString("func", "initServer");
        // addCommonInfo writes serverId again with the same MEVar value.
        params.putString("serverId", MEVar.serverId);
        params.putString("serverName", MEVar.serverName);
        addCommonInfo(params);

        String timestamp = MEUtils.timestamp();
        DCBean dcBean = new DCBean(timestamp, getBundleString(params));
        MEDBDataCenter.add(new MEDBHelper(mContext), dcBean);
    }

    /** 记录角色信息 */
    public void postRoleInfo(Bundle roleInfo) {
        Bundle params = new Bundle();
        params.putString("func", "postRoleInfo");
        // Caller keys are copied first, so addCommonInfo overwrites any of them with the same
        // name, such as uid or serverId.
        params.putAll(roleInfo);
        addCommonInfo(params);

        String timestamp = MEUtils.timestamp();
        DCBean dcBean = new DCBean(timestamp, getBundleString(params));
        // This method uses MEDBHelper.getInstance, while the other methods build a new MEDBHelper
        // on each call.
        MEDBDataCenter.add(MEDBHelper.getInstance(mContext), dcBean);
    }

    /** 把Bundle转成字符串 */
    private static String getBundleString(Bundle bundle) {
        // A null or empty bundle is stored as an empty info string.
        if (bundle == null || bundle.isEmpty() || bundle.size() == 0) {
            return "";
        }

        StringBuffer buffer = new StringBuffer();
        String keyString;
        String value;

        try {
            // "func" is written first so each record begins with its event name; every caller in
            // this class sets it.
            buffer.append("func").append("=").append(URLEncoder.encode((String) bundle.get("func"), "UTF-8")).append("&");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Removed so the loop below does not write it a second time; this changes the bundle
        // passed in.
        bundle.remove("func");

        // The remaining keys follow the keySet iteration order.
        for (Iterator<String> iterator = bundle.keySet().iterator(); iterator.hasNext(); ) {
            keyString = iterator.next();
            try {
                // Values must be Strings; a null value is encoded as empty, e.g. "uname=&".
                value = (String) bundle.get(keyString);
                buffer.append(keyString)
                      .append("=")
                      .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"))
                      .append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Drops the trailing "&": "func=onResume&game=g1&" becomes "func=onResume&game=g1".
        String substring = buffer.substring(0, buffer.length() - 1);
        Log.e("getBundleString", substring);
        return substring;
    }

    /*
    * 增加所有接口上报通用信息
    * 1、通用上报：对应参数字段<game;serverId;timestamp;sdk_platform;adChannelId;platform;sdkVersion;gameVersion;bundleId>
    * 2、设备信息：对应参数字段   <ip;deviceId;deviceType;deviceModel;macAddress;osVersion;wifiSsid>
    * 3、用户信息：对应参数字段   <uid;uname>
    * */
    private static void addCommonInfo(Bundle params){

        if (params == null) {
            return;
        }

        // MEVar.meUser must be set before any event is recorded, because its getters are called
        // without a check.
        final MEUser entity = MEVar.meUser;
        String timestamp = MEUtils.timestamp();

        params.putString("game", MEVar.productId);
        params.putString("serverId", MEVar.serverId);
        params.putString("timestamp", timestamp);
        // Uses the open id and the third-party user name, whereas DCBean(String) uses getId() and
        // getName().
        params.putString("uid", entity.getOpenId());
        params.putString("uname", entity.getThirdPartyUserName());
        params.putString("sdk_platform", "Android");

        params.putString("adChannelId",MEVar.advertiseId);//广告渠道
        params.putString("platform",MEVar.snsChannel.getName());//渠道
        params.putString("ip", MEDevice.getIPAddress(true));
        params.putString("deviceId", MEDevice.getOpenUDID(null));//设备信息
        // The device type is always the constant "1".
        params.putString("deviceType", "1");//设备信息
        params.putString("deviceModel", MEDevice.getDeviceModel());
        params.putString("macAddress", MEDevice.getMACAddress(null));//设备信息
        params.putString("osVersion", MEDevice.getDeviceVersion());
        params.putString("sdkVersion", MEConst.SDK_VERSION);
        params.putString("gameVersion", MEUtils.getGameVersion(null));//游戏的版本号
        // This static method cannot reach mContext, so it takes the context held by MECore.
        params.putString("wifiSsid", MEDevice.getWifiSSID(MECore.instance().mContext));

        params.putString("bundleId", MEUtils.getGamePkgName());//游戏包名
    }


}
