/*
 * Holds one row of the data-collection table: a numeric id, a timestamp and an info text. The info
 * text is either supplied ready-made, as a query string from MEDataCenter, or built as JSON from
 * an operation name plus game, user and device fields. getBundle parses info as JSON and copies
 * selected fields under renamed keys.
 */
package com.qualemex.sdk.model;

import android.os.Bundle;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据收集信息表结构
 */
public class DCBean {

    /** id */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** 时间戳 */
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /** info */
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DCBean() {
    }

    /**
     * Stores info exactly as given; MEDataCenter passes URL-encoded key=value text here.
     */
    public DCBean(String timeStamp, String info) {
        this.info = info;
        this.timestamp = timeStamp;
    }

    /**
     * If any put throws JSONException, both info and timestamp stay null, because they are
     * assigned only after every field is added.
     */
    public DCBean(String operation) {
        JSONObject jsonObject = new JSONObject();
        final MEUser user = MEVar.meUser;
        String timestamp = MEUtils.timestamp();
        try {
            jsonObject.put("func", operation);
            jsonObject.put("game", MEVar.productId);
            jsonObject.put("serverId", MEVar.serverId);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("uid", user.getId());
            jsonObject.put("uname", user.getName());
            jsonObject.put("sdkVersion", MEConst.SDK_VERSION);
            jsonObject.put("sdk_platform", "Android");

            jsonObject.put("adChannelId",MEVar.advertiseId);//广告渠道
            jsonObject.put("platform",MEVar.snsChannel.getName());//渠道
            jsonObject.put("ip", MEDevice.getIPAddress(true));
            jsonObject.put("deviceId", MEDevice.getOpenUDID(null));//设备信息
            jsonObject.put("deviceType", "1");//设备信息
            jsonObject.put("deviceModel", MEDevice.getDeviceModel());
            jsonObject.put("macAddress", MEDevice.getMACAddress(null));//设备信息
            jsonObject.put("osVersion", MEDevice.getDeviceVersion());
            // Repeats the sdkVersion key from above; JSONObject.put replaces it with the same
            // value.
            jsonObject.put("sdkVersion", MEConst.SDK_VERSION);
            jsonObject.put("gameVersion", MEUtils.getGameVersion(null));//游戏的版本号
            jsonObject.put("bundleId", MEUtils.getGamePkgName());//游戏包名


            this.info = jsonObject.toString();
            this.timestamp = timestamp;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Works only when info is JSON; query-string info makes the JSONObject constructor throw, and
     * the bundle comes back empty. optString gives "" for missing keys, but getString throws. If
     * sdkVersion is absent, for example, the bundle keeps the earlier keys and lacks sdkVersion
     * and sdk_platform.
     */
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(info);
            bundle.putString("productId", jsonObject.optString("game"));
            bundle.putString("serverId", jsonObject.optString("serverId"));
            // DCBean(String) never writes kx_token, so records built that way get "".
            bundle.putString("kx_token", jsonObject.optString("kx_token"));
            bundle.putString("operations", jsonObject.optString("func"));
            bundle.putString("timestamp", jsonObject.getString("timestamp"));
            bundle.putString("uid", jsonObject.optString("uid"));
            bundle.putString("username", jsonObject.optString("uname"));
            bundle.putString("sdkVersion", jsonObject.getString("sdkVersion"));
            bundle.putString("sdk_platform", jsonObject.getString("sdk_platform"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bundle;

    }

}
