/*
 * Sets the SDK up for one distribution channel. initWithConfig reads an optional bundled
 * properties file and copies the game config into the global MEVar fields. It then initialises
 * MECore, picks channel-specific class names by the configured MEChannel, and creates them
 * reflectively into the base class's implementation slots. Unmatched channels fall back to the
 * shared default charger and user manager. The proxy is reached only through one lazily created
 * instance, and the inherited pay methods read the channel and sign key that initWithConfig stores
 * in MEVar.
 */
package com.qualemex.game;

import android.content.Context;
import android.util.Log;

import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MEChargerImpl;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.game.atme.MEUserManagerImpl;
import com.qualemex.sdk.utils.MEUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class MEGameProxy extends MEGameProxyCommon {

    /**
     * Created on the first instance() call and then reused, since both constructors are private.
     */
    private static MEGameProxy uniqueInstance = null;
    /**
     * Replaced with a new, empty Properties on every initWithConfig and filled only when the
     * bundled file exists, so getProperty returns null for keys the file lacks.
     */
    private Properties mProperties;

    /**
     * Returns the same object on every later call, so implementations installed by initWithConfig
     * are what all callers use afterwards.
     */
    public static MEGameProxy instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new MEGameProxy();
        }
        return uniqueInstance;

    }

    /**
     * The base no-arg constructor fills every slot with a fresh default implementation and a debug
     * analytics stub; initWithConfig then overrides them per channel.
     */
    private MEGameProxy() {
        super();
    }

    private MEGameProxy(MEUserManager userManager, MECharger charger,
            MEActivityStub activityStub, MEExiter exiter) {
        super(userManager, charger, activityStub, exiter);
    }

    /**
     * 初始化，按渠道加载对应的实现类
     *
     * @param context
     * @param meGameConfig
     * @param delegate
     */
    public void initWithConfig(Context context, MEGameConfig meGameConfig,
            MEDelegate.CommonResult delegate) {

        // Must run before the advertise-id choice below, which reads mProperties; this call always
        // leaves it non-null.
        loadAssetProperties(context);
        // Only stored here; it fires later, when the base class's initCallBack is invoked with the
        // platform's init result.
        setInitCallBack(delegate);

        MEVar.gameConfig = meGameConfig;
        MEVar.location = meGameConfig.getLocation();
        MEVar.productId = meGameConfig.getProductId();
        MEVar.signKey = meGameConfig.getSignKey();
        // A non-empty adChannelId in the bundled file wins, otherwise a non-empty config value,
        // otherwise MEVar.advertiseId keeps its previous value. Example: a file value 77 beats a
        // config value 12; with no file entry and an empty config value nothing is written.
        if (!MEUtils.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
            MEVar.advertiseId = mProperties.getProperty("adChannelId");
        } else {
            if (!MEUtils.isNullOrEmpty(meGameConfig.getAdvertiseId()))
                MEVar.advertiseId = meGameConfig.getAdvertiseId();
        }

        // getChannel() must not return null, because the channel is dereferenced by the log call
        // and by every equals test in the dispatch below.
        MEVar.snsChannel = meGameConfig.getChannel();
        MEVar.orientation = meGameConfig.getOrientation();
        MEVar.enableDebug = meGameConfig.isDebugState();

        MEVar.dataAnaChannel = meGameConfig.getChannelAnaDataKey();
        MEVar.snsChannelParameter = meGameConfig.getChannelParameter();
        MEVar.engineType = meGameConfig.getEngineType();

        MEUtils.enableDebug(MEVar.enableDebug);
        MECore.instance().init(context, null);

        // Each stays null unless its channel branch names a class, and a null class leaves the
        // matching slot on the proxy untouched in the try block below.
        Class activityStubClass = null;
        Class chargerClazz = null;
        Class userManagerClazz = null;
        Class exiterClazz = null;
        Class clazzAnalytic = null;

        Log.d("MEGameProxy", "channel:" + MEVar.snsChannel.getName());
        // At most one branch runs, chosen by comparing the channel with each constant in turn.
        // Names are only resolved through MEUtils.classFrom here and instantiated after the chain.
        // Branches without an exiter class keep the exiter already installed, which starts as the
        // empty exiter from the constructor.
        if (MEVar.snsChannel.equals(MEChannel.OPPO)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.OPPOActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.OPPOCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.OPPOUserManagerImpl");

        } else if (MEVar.snsChannel.equals(MEChannel.UC)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.UCActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.UCCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.UCUserManagerImpl");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.UCExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.XIAOMI)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.XMActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.XMCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.XMUserManagerImpl");

        } else if (MEVar.snsChannel.equals(MEChannel.BAIDU)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.BDActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.BDCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.BDUserManagerImpl");

        } else if (MEVar.snsChannel.equals(MEChannel.WANDOUJIA)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.WDJActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.WDJCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.WDJUserManagerImpl");

        } else if (MEVar.snsChannel.equals(MEChannel.QIHOO)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.QHActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.QHCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.QHUserManagerImpl");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.QHExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.LENOVO)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.LXActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.LXCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.LXUserManagerImpl");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.LXExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.CMCC)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.CMCCActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.CMCCCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.CMCCUserManagerImpl");

        } else if (MEVar.snsChannel.equals(MEChannel.MEIZU)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.MeizuActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.MeizuCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.MeizuUserManagerImpl");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.MeizuExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.QQ_MSDK)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.QQActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.QQCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.QQUserManagerImpl");

        } else if (MEVar.snsChannel.equals(MEChannel.HUAWEI)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.HuaweiActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.HuaweiCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.HuaweiUserManagerImpl");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.HuaweiExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.ANZHI)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.AnzhiActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.AnzhiCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.AnzhiUserManagerImpl");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.AnzhiExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.BUBUGAO)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.VIVOActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.VIVOCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.VIVOUserManagerImpl");

        } else if (MEVar.snsChannel.equals(MEChannel.PPS)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.PPSActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.PPSCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.PPSUserManagerImpl");
            // The only branch that names an analytics class; every other channel ends up with
            // MEAnalyticsDebug below.
            clazzAnalytic = MEUtils.classFrom("com.qualemex.game.PPSAnalytics");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.PPSExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.YOUKU)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.YoukuActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.YoukuCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.YoukuUserManagerImpl");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.YoukuExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.DANGLE)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.DLActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.DLCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.DLUserManagerImpl");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.DLExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.AIYOUXI)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.AiyouxiActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.AiyouxiCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.AiyouxiUserManagerImpl");
            exiterClazz = MEUtils.classFrom("com.qualemex.game.AiyouxiExiter");

        } else if (MEVar.snsChannel.equals(MEChannel.COOLPAD)) {
            activityStubClass = MEUtils
                    .classFrom("com.qualemex.game.CoolPadActivityStubImpl");
            chargerClazz = MEUtils.classFrom("com.qualemex.game.CoolPadCharger");
            userManagerClazz = MEUtils
                    .classFrom("com.qualemex.game.CoolPadUserManagerImpl");

        } else {
            // 其它渠道
            setCharger(MEChargerImpl.instance());
            // This path names no classes, so the try block below changes nothing, and the activity
            // stub and exiter stay as already installed.
            setUserManager(MEUserManagerImpl.instance());
        }

        // Each class is created through its no-arg constructor by reflection, in this order. On an
        // exception, slots assigned earlier keep their new objects, and the catch resets only
        // charger and user manager.
        try {
            if (activityStubClass != null) {
                setActivityStub((MEActivityStub) activityStubClass
                        .newInstance());
            }

            if (chargerClazz != null) {
                setCharger((MECharger) chargerClazz.newInstance());
            }

            if (userManagerClazz != null) {
                setUserManager((MEUserManager) userManagerClazz.newInstance());
            }

            if (exiterClazz != null) {
                setExiter((MEExiter) exiterClazz.newInstance());
            }

        } catch (Exception e) {
            // A failed newInstance or cast lands here; the activity stub and exiter are left as
            // they stood.
            e.printStackTrace();
            setCharger(MEChargerImpl.instance());
            setUserManager(MEUserManagerImpl.instance());
        }

        // Kept outside the block above so analytics is always set: the debug stub when no class
        // was named, or when creating the named one fails.
        if (clazzAnalytic == null) {
            setDataAnalytics(new MEAnalyticsDebug());
        } else {
            try {
                setDataAnalytics((MEAnalytics) clazzAnalytic.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
                setDataAnalytics(new MEAnalyticsDebug());
            }
        }
    }

    /**
     * 加载配置文件
     *
     * @param context
     */
    private void loadAssetProperties(Context context) {
        // Created before any early return so the caller never reads a null mProperties.
        mProperties = new Properties();
        // The leading slash makes Class.getResource resolve from the classpath root rather than
        // from this class's package.
        String propertiesLocation = "/META-INF/atme_info_file.properties";
        URL propertiesUrl = getClass().getResource(propertiesLocation);
        // Checked first because getResourceAsStream would give null, and Properties.load(null)
        // throws a NullPointerException that the IOException handler below does not catch.
        if (propertiesUrl == null) {
            return;
        }
        try (InputStream in = getClass().getResourceAsStream(propertiesLocation)) {
            mProperties.load(in);
        } catch (IOException e) {
            // A read error is only logged, and initialisation continues with whatever mProperties
            // holds.
            e.printStackTrace();
            return;
        }
    }

    /**
     * 获取上次登录的用户名
     *
     * @param context
     */
    public String getLastLoginUserName(Context context) {
        // Looks up the last account MECore stored for this context and returns its name.
        return MECore.instance().getLastAccountUserEntity(context).getName();

    }

}
