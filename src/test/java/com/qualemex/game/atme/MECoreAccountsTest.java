/*
 * Tests MECore account flows against GameFixture's PlatformServer: register and login, the mobile
 * registration cache, automatic registration, trial accounts with bind and fast sign, channel sign
 * checks, and auth codes for binding a phone and resetting passwords. Each test starts the game
 * signed out and calls MECore through GameFixture.call, which returns the result code and info
 * bundle. Signed-in state lands in the shared MEVar.meUser, and names and mobiles come from
 * GameFixture.unique with a fixed prefix.
 */
package com.qualemex.game.atme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jaeger.sanguo.baidu.SanGuoGame;
import com.qualemex.game.MEConst;
import com.qualemex.game.MEGameProxy;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.net.MEDataJson;
import com.qualemex.sdk.net.MEHttpClient;
import com.qualemex.sdk.net.MEResponseJson;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PlatformServer;
import support.GameFixture;
import support.GameFixture.Outcome;

/** MECore's accounts against the stand-in server, as the started game has set it up. */
@RunWith(RobolectricTestRunner.class)
public class MECoreAccountsTest {

	private SanGuoGame game;
	private final MECore core = MECore.instance();
	private final PlatformServer server = GameFixture.server();

	@Before
	public void start() {
		game = GameFixture.startSignedOut();
	}

	@Test
	public void registerThenLogInFillsTheUserAndAWrongPasswordIsRefused() {
		String name = GameFixture.unique("zhao");
		Outcome reg = GameFixture.call(d -> core.regist(name, "pw1", d));
		assertTrue(reg.ret.toString(), reg.ret.isOK());
		// Registering also signs in, filling the user's id and name.
		String uid = MEVar.meUser.getId();
		assertFalse(uid.isEmpty());
		assertEquals(name, MEVar.meUser.getName());

		// After a logout, logging in again restores the same id and gives a non-empty token.
		MEVar.meUser.logout();
		assertTrue(GameFixture.call(d -> core.login(name, "pw1", d)).ret.isOK());
		assertEquals(uid, MEVar.meUser.getId());
		assertFalse(MEVar.meUser.getToken().isEmpty());

		// A wrong password and an unknown name are refused with different codes.
		assertEquals(PlatformServer.WRONG_PASSWORD, GameFixture.call(d -> core.login(name, "pw2", d)).ret.getCode());
		assertEquals(PlatformServer.USER_NOT_EXISTS,
				GameFixture.call(d -> core.login(GameFixture.unique("nobody"), "pw1", d)).ret.getCode());
	}

	@Test
	public void mobileRegistrationIsCachedAsTheLastAnyUserButNotAsAnAccount() {
		// With nothing cached, the last user name and mobile are empty strings and the count is 0.
		assertEquals("", MEGameProxy.instance().getLastLoginUserName(game));
		assertEquals("", core.getLastAnyUserEntity(game).getMobile());
		assertEquals(0, core.getCachedUserEntityCount(game));

		String name = GameFixture.unique("qian");
		assertTrue(GameFixture.call(d -> core.regist(name, "pw", d)).ret.isOK());
		String mobile = GameFixture.unique("139");
		assertTrue(GameFixture.call(d -> core.mobileRegist(mobile, "pw", d)).ret.isOK());

		// The mobile entity is the last user of any kind, but the last account is still the one
		// registered by name, which the proxy also reports; both are counted, giving 2.
		assertEquals(mobile, core.getLastAnyUserEntity(game).getMobile());
		assertEquals(name, core.getLastAccountUserEntity(game).getName());
		assertEquals(name, MEGameProxy.instance().getLastLoginUserName(game));
		assertEquals(2, core.getCachedUserEntityCount(game));
	}

	@Test
	public void autoRegistLoginRegistersAnUnknownUserAndLogsInAKnownOne() {
		String name = GameFixture.unique("sun");
		Outcome first = GameFixture.call(d -> core.autoRegistLogin(name, "pw", d));
		assertTrue(first.ret.toString(), first.ret.isOK());
		String uid = MEVar.meUser.getId();
		assertEquals(name, MEVar.meUser.getName());

		MEVar.meUser.logout();
		// The second call with the same name logs in the existing user, and its info holds the MD5
		// of the plain password.
		Outcome again = GameFixture.call(d -> core.autoRegistLogin(name, "pw", d));
		assertTrue(again.ret.isOK());
		assertEquals(uid, MEVar.meUser.getId());
		assertEquals(com.qualemex.sdk.utils.MEUtils.md5("pw"), again.info.getString("password"));
	}

	@Test
	public void trialAccountThenBindGivesItANameAndFastSignMakesAnAccount() {
		assertTrue(GameFixture.call(d -> core.trialAccount(game, d)).ret.isOK());
		String guestUid = MEVar.meUser.getId();
		assertTrue(MEVar.meUser.getName().startsWith("guest"));

		String name = GameFixture.unique("li");
		// Binding keeps the guest's id and gives it the new name.
		assertTrue(GameFixture.call(d -> core.bind(game, name, "bound", d)).ret.isOK());
		assertEquals(guestUid, MEVar.meUser.getId());
		assertEquals(name, MEVar.meUser.getName());

		Outcome fast = GameFixture.call(d -> core.fastSign(game, "fastpw", d));
		assertTrue(fast.ret.isOK());
		// Fast sign makes up the user name and returns it in the info bundle; it works with the
		// password given.
		String fastName = fast.info.getString("username");
		assertTrue(GameFixture.call(d -> core.login(fastName, "fastpw", d)).ret.isOK());
	}

	@Test
	public void checkSignLogsInAsTheChannelsOpenIdInBothForms() {
		// Debug mode makes the oauth_token request carry is_debug "1"; it is switched off again in
		// finally.
		MEVar.enableDebug = true;
		try {
			Outcome byChannel = GameFixture.call(d -> core.checkSign(MEChannel.BAIDU, GameFixture.unique("tok"), d));
			assertTrue(byChannel.ret.toString(), byChannel.ret.isOK());
			assertEquals("1", server.lastRequest("oauth_token").get("is_debug"));
			String openId = MEVar.meUser.getOpenId();
			// The channel form signs in as a 12-character open id, named the open id plus
			// "@baidu".
			assertEquals(12, openId.length());
			assertEquals(openId + "@baidu", MEVar.meUser.getName());
			assertTrue(MEVar.meUser.getThirdPartyUserName().startsWith("player"));
		} finally {
			MEVar.enableDebug = false;
		}
		// The channel-id form names the user with the given suffix, and an empty token is refused
		// with BAD_PARAMETER.
		Outcome byId = GameFixture.call(d -> core.checkSign("99", GameFixture.unique("tok"), "atme", d));
		assertTrue(byId.ret.isOK());
		assertTrue(MEVar.meUser.getName().endsWith("@atme"));
		assertEquals(PlatformServer.BAD_PARAMETER, GameFixture.call(d -> core.checkSign("99", "", "atme", d)).ret.getCode());
	}

	@Test
	public void authCodesBindThePhoneAndResetThePassword() {
		String name = GameFixture.unique("zhou");
		assertTrue(GameFixture.call(d -> core.regist(name, "old", d)).ret.isOK());
		String mobile = GameFixture.unique("138");

		// Type 1 is sent before checking and binding, and type 2 before forgetResetPwd;
		// server.authCode reads the code the server issued for that mobile.
		assertTrue(GameFixture.call(d -> core.sendAuthCode(game, mobile, 1, d)).ret.isOK());
		String code = server.authCode(mobile);
		assertTrue(GameFixture.call(d -> core.checkAuthCode(game, mobile, code, 1, d)).ret.isOK());
		assertEquals(PlatformServer.WRONG_AUTH_CODE,
				GameFixture.call(d -> core.checkAuthCode(game, mobile, "000000", 1, d)).ret.getCode());
		// bindPhone takes the code as an int, so it is parsed from the server's string.
		assertTrue(GameFixture.call(d -> core.bindPhone(game, mobile, Integer.parseInt(code), d)).ret.isOK());

		// reSetPwd needs the current password; after it succeeds, the bound mobile logs in with
		// the new one.
		assertEquals(PlatformServer.WRONG_PASSWORD, GameFixture.call(d -> core.reSetPwd(game, "bad", "new", d)).ret.getCode());
		assertTrue(GameFixture.call(d -> core.reSetPwd(game, "old", "new", d)).ret.isOK());
		assertTrue(GameFixture.call(d -> core.login(mobile, "new", d)).ret.isOK());

		assertTrue(GameFixture.call(d -> core.sendAuthCode(game, mobile, 2, d)).ret.isOK());
		String code2 = server.authCode(mobile);
		assertTrue(GameFixture.call(d -> core.forgetResetPwd(game, mobile, code2, "newer", d)).ret.isOK());
		assertTrue(GameFixture.call(d -> core.login(name, "newer", d)).ret.isOK());

		Outcome info = GameFixture.call(d -> core.userInfo(d));
		assertTrue(info.ret.isOK());
		// The freshly registered account reports an amount of "0".
		assertEquals("0", info.info.getString("amount"));
	}

	@Test
	public void bindPhoneGuestSetsTheGuestsPassword() {
		assertTrue(GameFixture.call(d -> core.trialAccount(game, d)).ret.isOK());
		String guest = MEVar.meUser.getName();
		String mobile = GameFixture.unique("137");
		assertTrue(GameFixture.call(d -> core.sendAuthCode(game, mobile, 1, d)).ret.isOK());
		int code = Integer.parseInt(server.authCode(mobile));
		// Binding a guest's phone also sets a password for it, so the guest name can then log in.
		assertTrue(GameFixture.call(d -> core.bindPhoneGuest(game, mobile, code, "guestpw", d)).ret.isOK());
		assertTrue(GameFixture.call(d -> core.login(guest, "guestpw", d)).ret.isOK());
	}

	@Test
	public void aRequestToAClosedPortReachesItsDelegateWithTheNetworkCode() throws Exception {
		final CountDownLatch latch = new CountDownLatch(1);
		final MEDataJson[] result = new MEDataJson[1];
		// The post goes to a closed loopback port, yet the delegate is still called, with a body
		// whose code is CODE_UNKNOWN_HOST.
		new MEHttpClient().postAsync("http://127.0.0.1:9/closed", new Bundle(), new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson response) {
				result[0] = new MEDataJson().init(response.bodyString());
				latch.countDown();
			}
		});
		GameFixture.await(latch);
		assertNotNull(result[0]);
		assertEquals(MEConst.CODE_UNKNOWN_HOST, result[0].getCode());
	}
}
