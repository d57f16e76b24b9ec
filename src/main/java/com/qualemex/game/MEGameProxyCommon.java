/*
 * Holds five pluggable implementations (user manager, charger, activity stub, exiter, analytics)
 * and routes game calls to them. Activity lifecycle events go to the activity stub, some also to
 * analytics and MEDataCenter. Login, logout, account switching, user center and exit are posted to
 * the UI thread before reaching their implementation. Paying runs in stages: build a pay
 * parameter, require a uid and MEVar.serverId, have MEFrameCore create an order behind a spinner,
 * then pass a created order to the charger on the UI thread. Player and role data are written
 * through to the shared MEVar.meUser.
 */
package com.qualemex.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.qualemex.game.atme.MEChargerImpl;
import com.qualemex.game.atme.MEConfig;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.game.atme.MEUserManagerImpl;
import com.qualemex.sdk.debug.MEDataCenter;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MEGameProxyCommon implements MEGameProxyBase {

    /**
     * The exact map last passed to submitExtendData, held by reference. It is null until then and
     * is replaced even by a null or empty map.
     */
    private HashMap<String, String> mRoleMap;

    public HashMap<String, String> getRoleMap() {
        return mRoleMap;
    }

    /**
     * Empty means no user yet: both pay methods refuse to order until setUid gives a non-empty
     * value, which is also the id sent with each order request.
     */
    private String uid = "";
    private String uName = "";

    /**
     * Replaceable at any time through the setters. The UI-thread runnables below read these fields
     * when they run, not when they are posted.
     */
    private MEUserManager userManager;
    private MECharger charger;
    private MEActivityStub activityStub;
    private MEExiter exiter;
    private MEAnalytics analyticsStub;

    /**
     * Keeps the id locally for the pay guard and order request, and mirrors it into MEVar.meUser
     * as the open id.
     */
    public void setUid(String uid) {
        this.uid = uid;
        MEVar.meUser.setOpenId(uid);
    }

    public void setUName(String userName) {
        this.uName = userName;
        MEVar.meUser.setThirdPartyUserName(this.uName);
    }

    public void setCharger(MECharger charger) {
        this.charger = charger;
    }

    public void setActivityStub(MEActivityStub activityStub) {
        this.activityStub = activityStub;
    }

    public void setUserManager(MEUserManager userManager) {
        this.userManager = userManager;
    }

    public void setExiter(MEExiter exiter) {
        this.exiter = exiter;
    }

    public void setDataAnalytics(MEAnalytics analyticsStub) {
        this.analyticsStub = analyticsStub;
    }

    public void setInitCallBack(MEDelegate.CommonResult initCallBack) {
        this.initCallBack = initCallBack;
    }

    private MEDelegate.CommonResult initCallBack = null;

    /**
     * Sets MEVar.platformHasInit before notifying, so the callback already sees the flag. With no
     * callback registered, only the flag changes.
     */
    public void initCallBack(MEResult merRet) {
        MEVar.platformHasInit = merRet.isOK();

        if (this.initCallBack != null)
            this.initCallBack.onComplete(merRet);
    }

    /**
     * Analytics defaults to the debug implementation when none is given.
     */
    MEGameProxyCommon(MEUserManager userManager, MECharger charger,
            MEActivityStub activityStub, MEExiter exiter) {
        this.userManager = userManager;
        this.charger = charger;
        this.activityStub = activityStub;
        this.exiter = exiter;
        this.analyticsStub = new MEAnalyticsDebug();
    }

    MEGameProxyCommon(MEUserManager userManager, MECharger charger,
            MEActivityStub activityStub, MEExiter exiter,
            MEAnalytics analyticsStub) {
        this.userManager = userManager;
        this.charger = charger;
        this.activityStub = activityStub;
        this.exiter = exiter;
        this.analyticsStub = analyticsStub;
    }

    /**
     * Makes fresh default objects, distinct from the MEChargerImpl and MEUserManagerImpl
     * singletons that the subclass installs for unmatched channels.
     */
    MEGameProxyCommon() {
        this(new MEUserManagerImpl(), new MEChargerImpl(),
                new MEActivityStubBase(), new MEExiterEmpty());
    }

    /**
     * C+D+Activity的onCreate调用
     *
     * @param activity
     */
    @Override
    public void onCreate(Activity activity) {
        // Both the stub and analytics see creation, while onStop, onRestart, onStart and onDestroy
        // reach the stub only.
        this.activityStub.onCreate(activity);
        this.analyticsStub.onCreate(activity);
    }

    /**
     * C+D+Activity的onStop调用
     *
     * @param activity
     */
    @Override
    public void onStop(Activity activity) {
        this.activityStub.onStop(activity);
    }

    /**
     * C+D+Activity的onResume调用
     *
     * @param activity
     */
    @Override
    public void onResume(Activity activity) {
        this.activityStub.onResume(activity);
        this.analyticsStub.onResume(activity);

        // MEDataCenter is notified after the stub and analytics, and only on resume and pause.
        MEDataCenter.getInstance().onResume();
    }

    /**
     * C+D+Activity的onPause调用
     *
     * @param activity
     */
    @Override
    public void onPause(Activity activity) {
        this.activityStub.onPause(activity);
        this.analyticsStub.onPause(activity);

        MEDataCenter.getInstance().onPause();
    }

    /**
     * C+D+Activity的onRestart调用
     *
     * @param activity
     */
    @Override
    public void onRestart(Activity activity) {
        this.activityStub.onRestart(activity);
    }

    public void onStart(Activity activity) {
        this.activityStub.onStart(activity);
    }

    /**
     * C+D+Activity的onDestroy调用
     *
     * @param activity
     */
    @Override
    public void onDestroy(Activity activity) {
        this.activityStub.onDestroy(activity);
    }

    /**
     * 用于Application调用 实现第三方SDK的初始化
     *
     * @param activity
     */
    @Override
    public void applicationInit(Activity activity) {
        this.activityStub.applicationInit(activity);
    }

    /**
     * 用于Application调用 实现第三方SDK的销毁
     *
     * @param activity
     */

    @Override
    public void applicationDestroy(Activity activity) {
        activityStub.applicationDestroy(activity);
    }

    /**
     * 用于C+D调用Activity的onActivityResult
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        this.activityStub.onActivityResult(activity, requestCode, resultCode,
                data);
    }

    /**
     * Exit
     *
     * @param activity
     * @param exitCallback
     */

    @Override
    public void exit(final Activity activity, final MEExitCallback exitCallback) {
        // Called on the UI thread, the exiter runs at once; otherwise it runs later on that
        // thread, using whichever exiter the field holds then.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                exiter.exit(activity, exitCallback);
            }// run

        });
    }

    @Override
    public MEAnalytics getDataAnalytics() {
        return this.analyticsStub;
    }

    /**
     * 登录
     *
     * @param context
     */
    @Override
    public void login(final Activity context, final Bundle bundle) {
        // The check only logs; login still goes ahead when the application is some other class.
        if (!(context.getApplication() instanceof MEApplication)) {
            Log.e("MESDK", "Application is not subclass of MEApplication");
        }

        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                userManager.login(context, bundle);
            }// run

        });

    }

    /**
     * 注销
     *
     * @param context
     */
    @Override
    public void logout(final Activity context, final Bundle bundle) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                userManager.logout(context, bundle);

            }

        });

    }

    /**
     * 是否支持切换账户
     *
     * @param context
     * @param bundle
     * @return
     */
    public boolean isSupportChangeAccount(final Activity context,
            final Bundle bundle) {

        // Answered by the user manager alone; the activity and bundle are not used.
        return userManager.isSupportChangeAccount();
    }

    /**
     * 切换账户
     *
     * @param context
     * @param bundle
     */
    public void changeAccount(final Activity context, final Bundle bundle) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                userManager.changeAccount(context, bundle);
            }
        });

    }

    /**
     * 初始化服务器信息
     *
     * @param context
     * @param serverId
     * @param serverName
     */
    public void initServer(Activity context, String serverId,
            String serverName, MEDelegate.CommonResult onCompleted) {
        MEFrameCore.instance().initServer(context, serverId, serverName,
                onCompleted);
    }

    /**
     * 用户信息设置
     *
     * @param context
     * @param userListener
     */
    @Override
    public void setUserListener(Activity context, MEUserListener userListener) {
        userManager.setUserListener(context, userListener);
    }

    /**
     * 在这里被调用，用于C+D与Activity的onNewIntent绑定
     *
     * @param intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        this.activityStub.onNewIntent(intent);
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    @Override
    public MEUser getUser() {
        // Returns the shared MEVar.meUser, the same object that setUid, setUName, the role setters
        // and submitExtendData modify.
        return MEVar.meUser;
    }

    @Override
    public void setUserRoleId(String id) {
        MEVar.meUser.setRoleGameUid(id);

    }

    @Override
    public void setUserRoleName(String name) {
        MEVar.meUser.setRoleGameName(name);

    }

    @Override
    public void setUserRoleLevel(String level) {
        MEVar.meUser.setRoleGameLevel(level);
    }

    /**
     * payUnFixed
     *
     * @param context
     * @param name
     * @param desc
     * @param priceRMBFen 人民币的分
     * @param amount
     * @param callBackInfo
     * @param callBack
     */
    @Override
    public void payUnFixed(final Context context, final String name,
            final String desc, int priceRMBFen, int amount,
            String callBackInfo, final MEPayCallBack callBack) {

        // The URL comes from the configuration for the current channel, so MEVar.snsChannel must
        // be set before paying.
        String callbackUrl = MEConfig.instance().getCallbackURL(MEVar.snsChannel);
        // The price is in fen and wrapped as a BigDecimal, e.g. 600 means 600 fen (6 yuan). The
        // argument after amount is 1 here and 0 in payFixed.
        final MEPayParam param = new MEPayParam(
                MEMoney.createFromRMBFen(new BigDecimal(priceRMBFen)),
                callBackInfo, callbackUrl, desc, name, amount,
                1, callBack);

        // Without a logged-in uid and a server ID, the callback gets CODE_STORE_FAIL straight away
        // and no order is created.
        if (MEUtils.isNullOrEmpty(uid)
                || MEUtils.isNullOrEmpty(MEVar.serverId)) {
            MEResult mer = new MEResult(MEConst.CODE_STORE_FAIL, "没有配置用户ID或服务器ID");
            if (callBack != null) callBack.onPay(mer);
            return;
        }

        // Create the progress ProgressDialog
        final ProgressDialog spinner = new ProgressDialog(context);
        // Outside touches cannot close the spinner, so it stays up until the order callback
        // dismisses it. requestWindowFeature has to precede show, because Android rejects window
        // features once content is set.
        spinner.setCanceledOnTouchOutside(false);
        spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinner.setMessage("loading...");
        spinner.show();
        // getChannelPayParams runs on the calling thread before the request. The price argument is
        // 0 here, whereas payFixed sends priceRMBFen, e.g. 0 versus 600 for the same item.
        MEFrameCore.instance().getOrder(uid, MEVar.snsChannel,
                this.charger.getChannelPayParams(param), desc, 0,
                callBackInfo, MEVar.signKey, new MEDelegate.CommonResult() {

                    @Override
                    public void onComplete(MEResult ret, Bundle info) {
                        // Closed on every outcome, before the result is examined.
                        if ((spinner != null) && spinner.isShowing()) {
                            spinner.dismiss();
                        }

                        // info must be non-null, since it is read before the result is checked;
                        // the order id is stored on param even for a failed order.
                        String orderId = info.getString("orderId");
                        param.setOrderId(orderId);

                        String otherInfo = info.getString("channelRet");
                        if (otherInfo != null) {
                            param.setOtherInfo(otherInfo);
                        }

                        // A failed order goes to the callback, if any; only a created order
                        // reaches the charger.
                        if (!ret.isOK()) {
                            if (callBack != null) callBack.onPay(ret);
                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reached only for a created order, with param carrying the
                                    // order id and any channelRet. context must be an Activity for
                                    // the cast above.
                                    charger.payUnFixed(context, param);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * payFixed
     *
     * @param context
     * @param name
     * @param desc
     * @param priceRMBFen
     * @param amount
     * @param callBackInfo
     * @param callBack
     */
    @Override
    public void payFixed(final Context context, final String name,
            final String desc, int priceRMBFen, int amount, String callBackInfo,
            final MEPayCallBack callBack) {

        String callbackUrl = MEConfig.instance().getCallbackURL(MEVar.snsChannel);

        // Differs from payUnFixed only in the 0 type argument here and in sending the real price
        // to the order request.
        final MEPayParam param = new MEPayParam(MEMoney.createFromRMBFen(new BigDecimal(
                priceRMBFen)), callBackInfo, callbackUrl, desc, name, amount,
                0, callBack);

        if (MEUtils.isNullOrEmpty(uid)
                || MEUtils.isNullOrEmpty(MEVar.serverId)) {
            MEResult mer = new MEResult(MEConst.CODE_STORE_FAIL, "没有配置用户ID或服务器ID");
            if (callBack != null) callBack.onPay(mer);
            return;
        }

        // Create the progress ProgressDialog
        final ProgressDialog spinner = new ProgressDialog(context);
        spinner.setCanceledOnTouchOutside(false);
        spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinner.setMessage("loading...");
        spinner.show();

        // Unlike payUnFixed, the full price in fen goes to the order request, e.g. 600 rather than
        // 0.
        MEFrameCore.instance().getOrder(uid, MEVar.snsChannel,
                this.charger.getChannelPayParams(param), desc, priceRMBFen,
                callBackInfo, MEVar.signKey, new MEDelegate.CommonResult() {

                    @Override
                    public void onComplete(MEResult ret, Bundle info) {

                        if ((spinner != null) && spinner.isShowing()) {
                            spinner.dismiss();
                        }

                        String orderId = info.getString("orderId");
                        param.setOrderId(orderId);

                        String otherInfo = info.getString("channelRet");
                        if (otherInfo != null) {
                            param.setOtherInfo(otherInfo);
                        }

                        if (!ret.isOK()) {
                            if (callBack != null) callBack.onPay(ret);

                        } else {

                            ((Activity) context)
                                    .runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Runs on the UI thread once the order exists; a
                                            // failed order never reaches the charger.
                                            charger.payFixed(context, param);
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 用户中心
     *
     * @param context
     */
    @Override
    public boolean userCenter(final Activity context) {
        // The return value is computed immediately. When called off the UI thread, this method
        // returns before userCenter has run.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                userManager.userCenter(context);

            }

        });

        return this.userManager.isHasUserCenter();
    }

    /**
     * 是否有用户中心
     *
     * @return
     */
    public boolean isHasUserCenter() {
        return this.userManager.isHasUserCenter();
    }

    /**
     * 用户登录成功后，得到loginResult字符串
     *
     * @param bundle
     * @return
     */
    public String getLoginSuccString(Bundle bundle) {
        // Builds the login payload from MEVar globals and device data. Every value is a plain
        // field except channelParam, which holds the bundle serialised as a JSON string. Example:
        // a bundle with token=abc gives channelParam "{\"token\":\"abc\"}".
        JSONObject re = new JSONObject();
        try {
            String platform = MEVar.snsChannel.getName();
            String game = MEVar.productId;
            // zone is always an empty string in this payload.
            String zone = "";

            re.put("platform", platform);
            re.put("game", game);
            re.put("zone", zone);

            JSONObject channelParams = new JSONObject();
            // A null bundle leaves channelParam as "{}".
            if (bundle != null) {
                Set<String> keySet = bundle.keySet();
                Iterator<String> ite = keySet.iterator();

                while (ite.hasNext()) {
                    String key = ite.next();
                    Object val = bundle.get(key);
                    channelParams.put(key, val);
                }
            }

            re.put("channelParam", channelParams.toString());

            re.put("time", MEUtils.timestamp());

            re.put("apiVersion", "1.0");
            re.put("adId", MEVar.advertiseId);

            re.put("ip", MEDevice.getIPAddress(true));
            re.put("deviceId", MEDevice.getOpenUDID(null));
            re.put("deviceType", "1");
            re.put("deviceModel", MEDevice.getDeviceModel());
            re.put("macAddress", MEDevice.getMACAddress(null));

            re.put("deviceId", MEDevice.getOpenUDID(null));
            re.put("osVersion", MEDevice.getDeviceVersion());
            re.put("sdkVersion", MEConst.SDK_VERSION);

            re.put("gameVersion", MEUtils.getGameVersion(null));
            re.put("bundleId", MEUtils.getGamePkgName());

            // Sent as the string "1" or "0", not as a JSON boolean.
            re.put("is_debug", MEVar.enableDebug ? "1" : "0");

        } catch (JSONException e) {
            // After a JSONException the returned string holds only the fields added before it.
            e.printStackTrace();
        }// catch

        return re.toString();
    }// getLoginSuccString

    /**
     * Expects keys roleId, roleName, roleLevel, zoneId, zoneName and isNewRole; any absent key
     * becomes a null value in what follows.
     */
    public void submitExtendData(Activity activity, HashMap<String, String> set) {
        mRoleMap = set;

        // A null or empty map has already replaced mRoleMap above, but nothing else is updated.
        if (set != null && !set.isEmpty()) {
            // MEVar.meUser is updated before the user manager and data center are told, so both
            // can read the new role from it.
            MEVar.meUser.setRoleGameLevel(set.get("roleLevel"));
            MEVar.meUser.setRoleGameName(set.get("roleName"));
            MEVar.meUser.setRoleGameUid(set.get("roleId"));

            // The user manager gets all six fields including the zone, while MEDataCenter below
            // receives only the four role fields.
            Bundle bun = new Bundle();
            bun.putString("roleId", set.get("roleId"));
            bun.putString("roleName", set.get("roleName"));
            bun.putString("roleLevel", set.get("roleLevel"));
            bun.putString("zoneId", set.get("zoneId"));
            bun.putString("zoneName", set.get("zoneName"));
            bun.putString("isNewRole", set.get("isNewRole"));

            this.userManager.submitExtendData(activity, bun);

            Bundle roleInfo = new Bundle();
            roleInfo.putString("roleId", set.get("roleId"));
            roleInfo.putString("roleName", set.get("roleName"));
            roleInfo.putString("roleLevel", set.get("roleLevel"));
            roleInfo.putString("isNewRole", set.get("isNewRole"));
            MEDataCenter.getInstance().postRoleInfo(roleInfo);
        }

    }
}
