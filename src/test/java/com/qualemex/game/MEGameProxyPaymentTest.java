/*
 * Tests payment and frame-server calls through the MEGameProxy singleton against GameFixture's
 * PlatformServer. Each test starts signed out with an empty uid and server id. pay wraps payFixed
 * or payUnFixed and blocks on a latch until the callback gives its result, and selectServer sets a
 * uid and picks server 1. Baidu outcomes are set with BDGameSDK.setNextPayResult, requests are
 * read back with server.lastRequest, and the last test moves the proxy to the ATME channel and
 * pays from coins recharged in the same test.
 */
package com.qualemex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.baidu.gamesdk.BDGameSDK;
import com.jaeger.sanguo.baidu.SanGuoGame;
import com.qualemex.game.atme.MEBalanceDealType;
import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MEConfig;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEOrderType;
import com.qualemex.sdk.model.DCBean;
import com.qualemex.sdk.storage.MEDBDataCenter;
import com.qualemex.sdk.storage.MEDBHelper;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.server.PlatformServer;
import support.GameFixture;
import support.GameFixture.Outcome;

/** The frame server and payment through MEGameProxy, on Baidu and on the own platform. */
@RunWith(RobolectricTestRunner.class)
public class MEGameProxyPaymentTest {

	private SanGuoGame game;
	/**
	 * One proxy is shared by all tests, so start resets the uid and server id it reads.
	 */
	private final MEGameProxy proxy = MEGameProxy.instance();
	private final PlatformServer server = GameFixture.server();

	@Before
	public void start() {
		game = GameFixture.startSignedOut();
		proxy.setUid("");
		MEVar.serverId = "";
	}

	/**
	 * With fixed, calls payFixed for "gem60" with count 60; otherwise calls payUnFixed for "gem"
	 * with count 0. Both pass fen as the amount, and the result is captured through a one-slot
	 * array because the anonymous callback can only write to a final reference.
	 */
	private MEResult pay(boolean fixed, int fen) {
		final CountDownLatch latch = new CountDownLatch(1);
		final MEResult[] result = new MEResult[1];
		MEPayCallBack callBack = new MEPayCallBack() {
			public void onPay(MEResult r) {
				result[0] = r;
				latch.countDown();
			}
		};
		if (fixed) {
			proxy.payFixed(game, "元宝", "gem60", fen, 60, "ext", callBack);
		} else {
			proxy.payUnFixed(game, "元宝", "gem", fen, 0, "ext", callBack);
		}
		GameFixture.await(latch);
		return result[0];
	}

	private void selectServer() {
		proxy.setUid("bd-1");
		assertTrue(GameFixture.call(d -> proxy.initServer(game, "1", "S1", d)).ret.isOK());
	}

	@Test
	public void frameLoginChecksTheSignedLoginString() {
		Bundle channel = new Bundle();
		channel.putString("uid", "777");
		channel.putString("sid", "token");
		// The frame login sends the channel uid and sid and answers with the uid, a "baidu_" name
		// and a token.
		Outcome ok = GameFixture.call(d -> MEFrameCore.instance().login(channel, d));
		assertTrue(ok.ret.toString(), ok.ret.isOK());
		assertEquals("777", ok.info.getString("uid"));
		assertEquals("baidu_777", ok.info.getString("name"));
		assertFalse(ok.info.getString("token").isEmpty());

		// With a wrong sign key the server answers BAD_SIGN and the info bundle has no uid.
		MEVar.signKey = "wrong";
		Outcome bad = GameFixture.call(d -> MEFrameCore.instance().login(channel, d));
		assertEquals(PlatformServer.BAD_SIGN, bad.ret.getCode());
		assertFalse(bad.info.containsKey("uid"));
	}

	@Test
	public void initServerSetsTheServerAndRecordsIt() {
		GameFixture.quietDataCenter();
		selectServer();
		assertEquals("1", MEVar.serverId);
		assertEquals("S1", MEVar.serverName);
		// The test reads the last row of queryRecent as the row that initServer has just written.
		DCBean[] rows = MEDBDataCenter.queryRecent(new MEDBHelper(game), 1000);
		assertTrue(rows[rows.length - 1].getInfo().startsWith("func=initServer&"));
	}

	@Test
	public void baiduPaymentIsUnknownUntilPaidAndNeedsAUserAndAServerAndAnOrder() throws Exception {
		// Before a uid and server are set, payment fails with -991018.
		assertEquals(-991018, pay(true, 600).getCode());
		selectServer();

		// With no pay result queued in BDGameSDK the outcome is unknown, and the progress dialog
		// shown during the order request has already closed.
		assertSame(MEResult.unknown, pay(true, 600));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("600", server.lastRequest("frame/get_order").get("amount"));
		BDGameSDK.setNextPayResult(0);
		assertSame(MEResult.succ, pay(true, 600));
		BDGameSDK.setNextPayResult(0);
		assertSame(MEResult.succ, pay(false, 600));
		// The unfixed payment asks for an order with amount "0" even though 600 was passed.
		assertEquals("0", server.lastRequest("frame/get_order").get("amount"));

		// With a wrong sign key the order fails. The loop then pays with null callbacks and waits
		// up to 15 seconds for each order's progress dialog to close. An unchanged count of
		// BDGameSDK lines shows that neither failed order reached the SDK.
		MEVar.signKey = "wrong";
		assertEquals(-991018, pay(true, 600).getCode());
		int payments = ShadowLog.getLogsForTag("BDGameSDK").size();
		for (boolean fixed : new boolean[] { true, false }) {
			if (fixed) {
				proxy.payFixed(game, "元宝", "gem60", 600, 60, "ext", null);
			} else {
				proxy.payUnFixed(game, "元宝", "gem", 600, 0, "ext", null);
			}
			long end = System.currentTimeMillis() + 15000;
			while (ShadowDialog.getLatestDialog().isShowing()) {
				assertTrue("no order answer", System.currentTimeMillis() < end);
				GameFixture.idle();
			}
		}
		Thread.sleep(300);
		GameFixture.idle();
		assertEquals(payments, ShadowLog.getLogsForTag("BDGameSDK").size());
		assertEquals(GameFixture.LOCATION + "/notify/baidu", MEConfig.instance().getCallbackURL(MEChannel.BAIDU));
	}

	@Test
	public void initAdPostsAgainFiveTimesThreeSecondsApart() throws Exception {
		// Counts are taken relative to the requests made before this test.
		int before = server.requests("frame/init_ad");
		long started = System.currentTimeMillis();
		MEVar.productId = "unknown-product";
		MEFrameCore.instance().initAd(game, "bd-1");
		// Six posts means the first one plus five retries; three-second gaps make about 15
		// seconds, and the check allows 14.
		while (server.requests("frame/init_ad") - before < 6) {
			assertTrue("retries took too long", System.currentTimeMillis() - started < 25000);
			Thread.sleep(100);
		}
		assertTrue(System.currentTimeMillis() - started >= 14000);
		// Waiting past one more gap proves that no seventh post follows.
		Thread.sleep(3500);
		assertEquals(6, server.requests("frame/init_ad") - before);
	}

	@Test
	public void theOwnPlatformSignsInThroughMECoreAndPaysInGameCoins() {
		MEGameConfig config = new MEGameConfig();
		config.setChannel(MEChannel.ATME);
		config.setProductId(GameFixture.PRODUCT);
		config.setLocation(GameFixture.LOCATION);
		config.setSignKey(GameFixture.SIGN_KEY);
		proxy.initWithConfig(game, config, null);
		final MEResult[] login = new MEResult[1];
		// The latch sits in an array so the listener, which reads slot 0, sees the new latch made
		// for the second login.
		final CountDownLatch[] signedIn = { new CountDownLatch(1) };
		proxy.setUserListener(game, new MEUserListener() {
			public void onLogin(MEResult result) {
				login[0] = result;
				signedIn[0].countDown();
			}

			public void onLogout(MEResult result) {
			}
		});
		// A login with no account bundle signs in a guest whose name starts with "guest".
		proxy.login(game, null);
		GameFixture.await(signedIn[0]);
		assertTrue(login[0].isOK());
		String guest = MEVar.meUser.getName();
		assertTrue(guest.startsWith("guest"));

		String name = GameFixture.unique("ma");
		assertTrue(GameFixture.call(d -> MECore.instance().regist(name, "pw", d)).ret.isOK());
		signedIn[0] = new CountDownLatch(1);
		Bundle account = new Bundle();
		account.putString(MEConst.S_USER_NAME, guest);
		account.putString(MEConst.S_USER_PASS, "wrong");
		proxy.login(game, account);
		GameFixture.await(signedIn[0]);
		assertEquals(PlatformServer.WRONG_PASSWORD, login[0].getCode());

		// Selects server 1, then creates a recharge order and submits it, so the signed-in user
		// has coins to pay with.
		assertTrue(GameFixture.call(d -> MECore.instance().initServer(game, "1", d)).ret.isOK());
		Outcome order = GameFixture.call(d -> MECore.instance().getOrder(MEChannel.ATME, "", "coins", 10f, 100f,
				"own", MEOrderType.RECHARGE, MEBalanceDealType.KEEP, "", d));
		assertTrue(GameFixture.call(d -> MECore.instance().rechargeSubmit("99", order.info.getString("orderId"),
				new Bundle(), d)).ret.isOK());
		proxy.setUid(MEVar.meUser.getId());

		// The pay request carries amount "60", not the 600 passed as fen, and a second identical
		// payment fails with LESS_AMOUNT.
		assertTrue(pay(true, 600).isOK());
		assertEquals("60", server.lastRequest("pay").get("amount"));
		assertEquals(PlatformServer.LESS_AMOUNT, pay(true, 600).getCode());
	}
}
