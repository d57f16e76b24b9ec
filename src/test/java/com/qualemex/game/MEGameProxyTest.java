/*
 * Tests MEGameProxy as the game's activity drives it: the channel classes picked by
 * initWithConfig, MECore.init argument checks, Baidu init and login through BDGameSDK, lifecycle
 * forwarding, role data and exit. Each test starts the game, keeps its ActivityController for
 * lifecycle steps, logs the user out and installs a listener that records each callback as
 * "login:code" or "logout:code". Private fields of MEGameProxyCommon are read by reflection to see
 * which classes were chosen, and effects are checked in ShadowLog lines, MEVar statics and data
 * center rows.
 */
package com.qualemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.jaeger.sanguo.baidu.SanGuoGame;
import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MEChargerImpl;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEUserManagerImpl;
import com.qualemex.sdk.model.DCBean;
import com.qualemex.sdk.storage.MEDBDataCenter;
import com.qualemex.sdk.storage.MEDBHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import support.GameFixture;
import support.GameFixture.Outcome;

/** MEGameProxy as the game reaches it: init, lifecycle, Baidu sign-in, role data and exit. */
@RunWith(RobolectricTestRunner.class)
public class MEGameProxyTest {

	private ActivityController<SanGuoGame> controller;
	private SanGuoGame game;
	private final MEGameProxy proxy = MEGameProxy.instance();
	/**
	 * Filled in callback order, which the sign-out test compares as a whole.
	 */
	private final List<String> events = new ArrayList<String>();

	private final MEUserListener listener = new MEUserListener() {
		public void onLogin(MEResult result) {
			events.add("login:" + result.getCode());
		}

		public void onLogout(MEResult result) {
			events.add("logout:" + result.getCode());
		}
	};

	@Before
	public void start() {
		controller = GameFixture.startGame();
		game = controller.get();
		MEVar.meUser.logout();
		proxy.setUserListener(game, listener);
	}

	/**
	 * Works only for fields declared on MEGameProxyCommon itself, since getDeclaredField does not
	 * search other classes.
	 */
	private static Object field(MEGameProxyCommon target, String name) throws Exception {
		Field f = MEGameProxyCommon.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/**
	 * Uses the fixture's product, location and sign key, so only the channel and its parameters
	 * vary.
	 */
	private static MEGameConfig config(MEChannel channel, Bundle channelParameter) {
		MEGameConfig config = new MEGameConfig();
		config.setChannel(channel);
		config.setProductId(GameFixture.PRODUCT);
		config.setLocation(GameFixture.LOCATION);
		config.setSignKey(GameFixture.SIGN_KEY);
		config.setChannelParameter(channelParameter);
		return config;
	}

	@Test
	public void initWithConfigPicksTheChannelsClasses() throws Exception {
		// Once the game has started, the shared proxy is set up with the Baidu classes and the
		// debug analytics.
		assertTrue(field(proxy, "activityStub") instanceof BDActivityStubImpl);
		assertTrue(field(proxy, "charger") instanceof BDCharger);
		assertTrue(field(proxy, "userManager") instanceof BDUserManagerImpl);
		assertTrue(proxy.getDataAnalytics() instanceof MEAnalyticsDebug);

		// ATME uses the charger and user manager singletons themselves.
		proxy.initWithConfig(game, config(MEChannel.ATME, new Bundle()), null);
		assertSame(MEChargerImpl.instance(), field(proxy, "charger"));
		assertSame(MEUserManagerImpl.instance(), field(proxy, "userManager"));

		// A separate instance made through the non-public constructor, so configuring OPPO leaves
		// the shared singleton as it is.
		Constructor<MEGameProxy> make = MEGameProxy.class.getDeclaredConstructor();
		make.setAccessible(true);
		MEGameProxy fresh = make.newInstance();
		fresh.initWithConfig(game, config(MEChannel.OPPO, new Bundle()), null);
		// OPPO gets exactly the base activity stub, not a subclass, along with the ATME charger
		// and user manager classes.
		assertSame(MEActivityStubBase.class, field(fresh, "activityStub").getClass());
		assertTrue(field(fresh, "charger") instanceof MEChargerImpl);
		assertTrue(field(fresh, "userManager") instanceof MEUserManagerImpl);
	}

	@Test
	public void coreInitReportsSuccessAndRefusesAMissingContextProductOrLocation() {
		assertTrue(GameFixture.call(d -> MECore.instance().init(game, d)).ret.isOK());
		// A null context, an empty location or an empty product id each gives CODE_SDK_NOT_INIT;
		// the location is put back in finally.
		assertEquals(MEConst.CODE_SDK_NOT_INIT, GameFixture.call(d -> MECore.instance().init(null, d)).ret.getCode());
		String location = MEVar.location;
		MEVar.location = "";
		try {
			assertEquals(MEConst.CODE_SDK_NOT_INIT, GameFixture.call(d -> MECore.instance().init(game, d)).ret.getCode());
		} finally {
			MEVar.location = location;
		}
		MEVar.productId = "";
		assertEquals(MEConst.CODE_SDK_NOT_INIT, GameFixture.call(d -> MECore.instance().init(game, d)).ret.getCode());
	}

	@Test
	public void onCreateReportsBaidusInitAndItsRefusalOfAMissingKey() {
		Bundle noKey = new Bundle();
		noKey.putInt("BD_APP_ID", 6300001);
		// The result comes from onCreate, with the delegate given to initWithConfig. Without
		// BD_APP_KEY it is -990000 and the platform stays uninitialized.
		Outcome refused = GameFixture.call(d -> {
			proxy.initWithConfig(game, config(MEChannel.BAIDU, noKey), d);
			proxy.onCreate(game);
		});
		assertEquals(-990000, refused.ret.getCode());
		assertFalse(MEVar.platformHasInit);

		// The copy keeps BD_APP_ID; adding the key turns the result into 0 and sets
		// platformHasInit.
		Bundle keyed = new Bundle(noKey);
		keyed.putString("BD_APP_KEY", "key");
		Outcome ok = GameFixture.call(d -> {
			proxy.initWithConfig(game, config(MEChannel.BAIDU, keyed), d);
			proxy.onCreate(game);
		});
		assertEquals(0, ok.ret.getCode());
		assertTrue(MEVar.platformHasInit);
	}

	@Test
	public void theLifecycleReachesBaiduTheAnalyticsAndTheDataCenter() {
		GameFixture.quietDataCenter();
		ShadowLog.clear();
		// Drives the activity from paused back to resumed, so every hook in between is called
		// once.
		controller.pause().stop().restart().start().resume();
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			lines.add(item.tag + ": " + item.msg);
		}
		assertTrue(lines.contains("BDGameSDK: analytics onPause SanGuoGame"));
		assertTrue(lines.contains("BDGameSDK: ad page onStop SanGuoGame"));
		assertTrue(lines.contains("MEAnalyticsDebug: onPause SanGuoGame"));
		assertTrue(lines.contains("BDGameSDK: analytics onResume SanGuoGame"));
		assertTrue(lines.indexOf("MEAnalyticsDebug: onResume SanGuoGame") > lines.indexOf("MEAnalyticsDebug: onPause SanGuoGame"));
		List<String> funcs = new ArrayList<String>();
		for (DCBean bean : MEDBDataCenter.queryRecent(new MEDBHelper(game), 1000)) {
			// Keeps "func=name" from each row; every row needs an '&', or indexOf gives -1 and
			// substring throws.
			funcs.add(bean.getInfo().substring(0, bean.getInfo().indexOf('&')));
		}
		assertEquals("func=onResume", funcs.get(funcs.size() - 1));
		assertEquals("func=onPause", funcs.get(funcs.size() - 2));

		controller.pause().stop().destroy();
		// Destroy must be the last call that reaches BDGameSDK.
		assertTrue(ShadowLog.getLogsForTag("BDGameSDK").get(ShadowLog.getLogsForTag("BDGameSDK").size() - 1).msg.equals("destroy"));
	}

	@Test
	public void baiduLoginGivesTheLoginStringAndFailuresTheirCodes() throws Exception {
		final MEResult[] login = new MEResult[1];
		proxy.setUserListener(game, new MEUserListener() {
			public void onLogin(MEResult result) {
				login[0] = result;
			}

			public void onLogout(MEResult result) {
			}
		});
		// The result is checked right after the call, so the login answer must reach the listener
		// before login returns.
		proxy.login(game, null);
		assertEquals(0, login[0].getCode());
		// The message is a JSON login string; channelParam inside it is a JSON string of its own,
		// holding the SDK's uid and access token.
		JSONObject loginString = new JSONObject(login[0].getMsg());
		assertEquals("baidu", loginString.getString("platform"));
		assertEquals(GameFixture.PRODUCT, loginString.getString("game"));
		JSONObject channelParam = new JSONObject(loginString.getString("channelParam"));
		assertEquals(BDGameSDK.getLoginUid(), channelParam.getString("uid"));
		assertEquals(BDGameSDK.getLoginAccessToken(), channelParam.getString("sid"));
		assertEquals("1", loginString.getString("deviceType"));
		assertEquals("1.0.0", loginString.getString("gameVersion"));

		// A Baidu result of -20 maps to -991003 and -1 maps to -991018.
		BDGameSDK.setNextLoginResult(-20);
		proxy.login(game, null);
		assertEquals(-991003, login[0].getCode());
		BDGameSDK.setNextLoginResult(-1);
		proxy.login(game, null);
		assertEquals(-991018, login[0].getCode());
	}

	@Test
	public void logoutChangeAccountAndTheSdksListenersSignOutAndIn() {
		proxy.login(game, null);
		MEVar.meUser.setOpenId("open");
		proxy.logout(game, null);
		// Logout clears the open id to an empty string.
		assertEquals("", MEVar.meUser.getOpenId());
		proxy.changeAccount(game, null);
		BDGameSDK.changeAccount(0);
		BDGameSDK.changeAccount(-21);
		BDGameSDK.invalidateSession(0);
		BDGameSDK.invalidateSession(-1);
		// Idling lets any callbacks posted to the main looper run before the list is compared; all
		// eight recorded codes are 0, even though two of the SDK calls pass non-zero results.
		GameFixture.idle();
		assertEquals(java.util.Arrays.asList("login:0", "logout:0", "logout:0", "login:0", "logout:0", "login:0",
				"logout:0", "logout:0"), events);
		assertTrue(proxy.isSupportChangeAccount(game, null));
	}

	@Test
	public void submitExtendDataFillsTheRoleAndAddsTheDataCentersRow() {
		GameFixture.quietDataCenter();
		HashMap<String, String> role = new HashMap<String, String>();
		role.put("roleId", "r9");
		role.put("roleName", "关羽");
		role.put("roleLevel", "30");
		role.put("zoneId", "1");
		// Fills the role's id, name and level on the user and writes a postRoleInfo row that
		// includes roleId but not zoneId.
		proxy.submitExtendData(game, role);
		assertEquals("r9", proxy.getUser().getRoleGameUid());
		assertEquals("关羽", MEVar.meUser.getRoleGameName());
		assertEquals("30", MEVar.meUser.getRoleGameLevel());
		DCBean[] rows = MEDBDataCenter.queryRecent(new MEDBHelper(game), 1000);
		String last = rows[rows.length - 1].getInfo();
		assertTrue(last.startsWith("func=postRoleInfo&") && last.contains("roleId=r9") && !last.contains("zoneId"));

		// Each setter writes straight to MEVar.meUser.
		proxy.setUserRoleId("r10");
		proxy.setUserRoleName("张飞");
		proxy.setUserRoleLevel("31");
		assertEquals("r10", MEVar.meUser.getRoleGameUid());
		assertEquals("张飞", MEVar.meUser.getRoleGameName());
		assertEquals("31", MEVar.meUser.getRoleGameLevel());
	}

	@Test
	public void exitHandsTheOutcomeToItsCallbackAndTheUserCentreAnswersFromBaidu() {
		final MEResult[] exit = new MEResult[1];
		proxy.exit(game, new MEExitCallback() {
			public void onExit(MEResult result) {
				exit[0] = result;
			}
		});
		GameFixture.idle();
		// After idling, exit hands MEResult.succ to its callback; on Baidu there is no user
		// centre.
		assertSame(MEResult.succ, exit[0]);
		assertFalse(proxy.userCenter(game));
		assertFalse(proxy.isHasUserCenter());
	}
}
