/*
 * Checks MECore's server set-up, orders, recharges, coin payments, delayed retries and friend
 * invites against the local PlatformServer that GameFixture starts. Each test starts the game
 * signed out, stops data center uploads and registers a fresh user. It then drives MECore through
 * GameFixture.call, which blocks until the delegate's onComplete fires while running the main
 * looper. Assertions check both the MEResult and Bundle that MECore hands back and what the server
 * recorded through lastRequest and its request counts. MEVar statics and the one server outlive
 * each test, so names are made unique and changed statics are restored.
 */
package com.qualemex.game.atme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jaeger.sanguo.baidu.SanGuoGame;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.model.DCBean;
import com.qualemex.sdk.storage.MEDBDataCenter;
import com.qualemex.sdk.storage.MEDBHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PlatformServer;
import support.GameFixture;
import support.GameFixture.Outcome;

/** MECore's server selection, orders, coins and friends against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MECoreServerAndOrdersTest {

	private SanGuoGame game;
	private final MECore core = MECore.instance();
	/**
	 * The server is created once per JVM and shared by every test, so its accounts, orders and
	 * request counts carry over between tests.
	 */
	private final PlatformServer server = GameFixture.server();

	@Before
	public void start() {
		game = GameFixture.startSignedOut();
		// Stopping uploads keeps the data center's rows in the local database, where the DCLog
		// test reads them back.
		GameFixture.quietDataCenter();
		String name = GameFixture.unique("wu");
		// A unique name is needed because earlier tests' accounts stay registered on the shared
		// server; registering also signs this user in for the calls that follow.
		assertTrue(GameFixture.call(d -> core.regist(name, "pw", d)).ret.isOK());
	}

	@Test
	public void initServerTakesTheServersSettingsWithDefaultsForEmptyOnes() {
		// Server "1" is set up in GameFixture with the name "S1 桃园", the coin name "元宝" and the
		// ratios 10 and 0.1, which these asserts read back.
		assertTrue(GameFixture.call(d -> core.initServer(game, "1", d)).ret.isOK());
		assertTrue(MEVar.serverHasInit);
		assertEquals("sanguo", MEVar.productName);
		assertEquals("S1 桃园", MEVar.serverName);
		assertEquals("元宝", MEVar.coinName);
		assertEquals(10d, core.getMoneyToCoinRetio(), 0);
		assertEquals(0.1d, core.getGiftCoinRetio(), 1e-9);

		// Server "2" has an empty coin name and zero ratios, so initServer must fall back to "游戏币"
		// and a money-to-coin ratio of 1.
		server.addGameServer("2", "S2", "", 0, 0);
		assertTrue(GameFixture.call(d -> core.initServer(game, "2", d)).ret.isOK());
		assertEquals("游戏币", MEVar.coinName);
		assertEquals(1d, core.getMoneyToCoinRetio(), 0);

		// A failed init resets serverHasInit, even though the earlier init of server "2" had set
		// it.
		assertEquals(PlatformServer.UNKNOWN_SERVER, GameFixture.call(d -> core.initServer(game, "404", d)).ret.getCode());
		assertFalse(MEVar.serverHasInit);
	}

	@Test
	public void anOrderRechargedOnceGivesCoinsThatPayAndOrderInfoSeesIt() {
		Outcome order = GameFixture.call(d -> core.getOrder(MEChannel.BAIDU, "{}", "gem", 6f, 60f, "bd",
				MEOrderType.RECHARGE, MEBalanceDealType.KEEP, "ext", d));
		assertTrue(order.ret.isOK());
		String orderId = order.info.getString("orderId");
		assertTrue(order.info.getString("channelRet").contains(orderId));
		// The charge id sent to get_order is checked against the value the server expects for this
		// overload, which takes no charge type.
		assertEquals("2", server.lastRequest("get_order").get("chargeId"));

		Outcome recharge = GameFixture.call(d -> core.rechargeSubmit("61", orderId, new Bundle(), d));
		assertTrue(recharge.ret.isOK());
		assertTrue(recharge.info.getBoolean("deleteOrder"));
		// A second submit of the same order still answers OK; the coin balance below shows it
		// credited nothing more.
		Outcome again = GameFixture.call(d -> core.rechargeSubmit("61", orderId, new Bundle(), d));
		assertTrue(again.ret.isOK());

		Outcome paid = GameFixture.call(d -> core.pay(game, "25", "ext", d));
		assertTrue(paid.ret.isOK());
		// After the single credit of 60 coins, paying 25 leaves 60 - 25 = 35; a double credit
		// would have left 95.
		assertEquals("35", paid.info.getString("amount"));
		Outcome tooMuch = GameFixture.call(d -> core.pay(game, "100", "ext", d));
		// 100 exceeds the 35 left, so the server answers LESS_AMOUNT and the balance it reports is
		// unchanged.
		assertEquals(PlatformServer.LESS_AMOUNT, tooMuch.ret.getCode());
		assertEquals("35", tooMuch.info.getString("amount"));

		Outcome info = GameFixture.call(d -> core.askOrderInfo(orderId, d));
		assertEquals("paid", info.info.getString("status"));
		assertEquals("", info.info.getString("errorMessage"));
		Outcome unknown = GameFixture.call(d -> core.askOrderInfo("O-none", d));
		assertEquals(PlatformServer.UNKNOWN_ORDER, unknown.ret.getCode());
		// An unknown order comes back with the error code and no status key in the Bundle.
		assertFalse(unknown.info.containsKey("status"));
	}

	@Test
	public void rechargeSubmitRecordsItsOperationAndOutcomeThroughDCLog() throws Exception {
		Outcome order = GameFixture.call(d -> core.getOrder(MEChannel.BAIDU, "", MEChargeType.THIRD, "", 1f, 1f,
				"bd", MEOrderType.BUY, MEBalanceDealType.SPEND, "", d));
		String orderId = order.info.getString("orderId");
		assertTrue(GameFixture.call(d -> core.rechargeSubmit("61", orderId, new Bundle(), d)).ret.isOK());
		Outcome refused = GameFixture.call(d -> core.rechargeSubmit("61", "O-none", new Bundle(), d));
		assertEquals(PlatformServer.UNKNOWN_ORDER, refused.ret.getCode());
		// A refused submit reports deleteOrder false, so the caller keeps the order.
		assertFalse(refused.info.getBoolean("deleteOrder"));

		ArrayList<String> ops = new ArrayList<String>();
		// Only rows whose info is JSON carry a func field; form-encoded rows are skipped, and only
		// storePlatform entries are kept, in the order they were stored.
		for (DCBean bean : MEDBDataCenter.queryRecent(new MEDBHelper(game), 1000)) {
			String func = bean.getInfo().startsWith("{") ? new JSONObject(bean.getInfo()).optString("func") : "";
			if (func.startsWith("storePlatform")) {
				ops.add(func);
			}
		}
		// Each submit logs a start entry, then a success entry or a failure entry holding the
		// server's code and message.
		assertEquals(Arrays.asList("storePlatform", "storePlatform_succ", "storePlatform",
				"storePlatform_fail:100501:unknown order O-none"), ops);
	}

	@Test
	public void logCancelOrderAndLogActivePostAgainFiveTimesThreeSecondsApart() throws Exception {
		// The counts are taken first because the shared server's totals include earlier tests'
		// requests.
		int cancels = server.requests("cancel_order");
		int actives = server.requests("log_active");
		String productId = MEVar.productId;
		long started = System.currentTimeMillis();
		// An unknown product makes the server refuse both posts, which triggers the retries; the
		// static is restored in finally so later tests see the real product.
		MEVar.productId = "unknown-product";
		try {
			core.logCancelOrder("O-none");
			core.logActive(game);
			// Six requests each means the first post plus five retries; the loop fails after 25 s.
			while (server.requests("cancel_order") - cancels < 6 || server.requests("log_active") - actives < 6) {
				assertTrue("retries took too long", System.currentTimeMillis() - started < 25000);
				Thread.sleep(100);
			}
			// Five gaps of about three seconds come to about 15 s, so 14 s still leaves slack for
			// timing while catching retries sent too early.
			assertTrue(System.currentTimeMillis() - started >= 14000);
			// The extra 3.5 s, longer than one gap, shows that no seventh attempt follows.
			Thread.sleep(3500);
		} finally {
			MEVar.productId = productId;
		}
		assertEquals(6, server.requests("cancel_order") - cancels);
		assertEquals(6, server.requests("log_active") - actives);
	}

	@Test
	public void invitersComeBackForTheInvitedChannelUidsFilteredByChannel() throws Exception {
		String inviter = MEVar.meUser.getName();
		String uid1 = GameFixture.unique("cu");
		// The uids are sent as indexed keys, so uid1, the second entry, appears as
		// invitedChannelUids[1].
		assertTrue(GameFixture.call(d -> core.inviteFriend("61", new ArrayList<String>(Arrays.asList("x", uid1)), d)).ret.isOK());
		assertEquals(uid1, server.lastRequest("friend_invite").get("invitedChannelUids[1]"));
		// Inviting the same uid again from channel "99" leaves two inviter records for uid1, one
		// per channel.
		assertTrue(GameFixture.call(d -> core.inviteFriend("99", new ArrayList<String>(Arrays.asList(uid1)), d)).ret.isOK());

		String invited = GameFixture.unique("zheng");
		assertTrue(GameFixture.call(d -> core.regist(invited, "pw", d)).ret.isOK());
		Bundle channel = new Bundle();
		channel.putString("uid", uid1);
		// The invited user, now signed in, binds channel "61" with uid1; the Bundle reaches the
		// server as a JSON object in channelParam.
		assertTrue(GameFixture.call(d -> core.otherBind("61", channel, d)).ret.isOK());
		assertEquals("{\"uid\":\"" + uid1 + "\"}", server.lastRequest("oauth_bind").get("channelParam"));

		JSONArray all = new JSONArray(GameFixture.call(d -> core.getInviter(d)).info.getString("friend_inviters"));
		assertEquals(2, all.length());
		assertEquals(inviter, all.getJSONObject(0).getString("username"));
		JSONArray baidu = new JSONArray(GameFixture.call(d -> core.getInviterByChannelId("61", d)).info.getString("friend_inviters"));
		assertEquals(1, baidu.length());
		assertEquals("61", baidu.getJSONObject(0).getString("channelId"));
		// Channel "77" has no invite, so the filtered list is empty, while an empty channel id
		// below applies no filter and returns both records.
		JSONArray none = new JSONArray(GameFixture.call(d -> core.getInviterByChannelId("77", d)).info.getString("friend_inviters"));
		assertEquals(0, none.length());
		JSONArray unfiltered = new JSONArray(GameFixture.call(d -> core.getInviterByChannelId("", d)).info.getString("friend_inviters"));
		assertEquals(2, unfiltered.length());
	}
}
