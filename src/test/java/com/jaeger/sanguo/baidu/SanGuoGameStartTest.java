/*
 * Starts the game through the shared fixture, then checks three things: the channel is Baidu, the
 * platform is flagged as initialised, and the SDKManager log holds an init line with code 0.
 */
package com.jaeger.sanguo.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MEChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import support.GameFixture;

/** The start: the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class SanGuoGameStartTest {

	@Test
	public void gameStartsAndTheSdkInitsOnBaidu() {
		GameFixture.startGame();

		assertEquals(MEChannel.BAIDU, MEVar.snsChannel);
		assertTrue(MEVar.platformHasInit);
		boolean initLogged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKManager")) {
			// Any one matching line among all of the tag's lines is enough, in any position.
			initLogged |= item.msg.startsWith("SDK init: code=0");
		}
		assertTrue("the SDK's init callback came back with 0", initLogged);
	}
}
