package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.jaeger.sanguo.baidu.SanGuoGame;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.debug.MEDataCenter;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stub.server.PlatformServer;

/**
 * Starts the game as its host does, against the stand-in platform server on the manifest's
 * location; the data center's log URL reaches the same server through the JVM's proxy settings.
 */
public final class GameFixture {

	/**
	 * The port is fixed. A second JVM running these tests at the same time cannot bind it.
	 */
	public static final int PORT = 18761;
	public static final String PRODUCT = "sanguo";
	public static final String SIGN_KEY = "sanguo-sign-key";
	public static final String LOCATION = "http://127.0.0.1:" + PORT + "/sdk";

	private static PlatformServer server;

	private GameFixture() {
	}

	/**
	 * The server is started once and kept for the whole JVM; later calls return the same one.
	 */
	public static synchronized PlatformServer server() {
		if (server == null) {
			// These proxy properties send plain-HTTP requests on this JVM to the local server.
			// They are set before the server starts, so no request escapes to the network.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(PORT));
			server = new PlatformServer(PRODUCT, SIGN_KEY, "/sdk");
			// Server "1" is the server whose settings the initServer test expects.
			server.addGameServer("1", "S1 桃园", "元宝", 10, 0.1);
			try {
				server.start(PORT);
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** The game through create, start and resume, with the log printed. */
	public static ActivityController<SanGuoGame> startGame() {
		// Robolectric's log is printed to stdout, so SDK logs show up in test output.
		ShadowLog.stream = System.out;
		server();
		ActivityController<SanGuoGame> controller = Robolectric.buildActivity(SanGuoGame.class)
				.create().start().resume();
		idle();
		return controller;
	}

	/** The game started with nobody signed in. */
	public static SanGuoGame startSignedOut() {
		SanGuoGame game = startGame().get();
		MEVar.meUser.logout();
		return game;
	}

	/** Stops the data center's uploads and lets one under way finish, so its rows stay put. */
	public static void quietDataCenter() {
		MEDataCenter.getInstance().stopPost();
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** What an SDK call handed its delegate. */
	public static final class Outcome {
		public MEResult ret;
		public Bundle info;
	}

	/** Makes the call with a delegate and waits for what it hands on. */
	public static Outcome call(Consumer<MEDelegate.CommonResult> call) {
		// Only the first onComplete releases the wait. A later one would still overwrite ret and
		// info.
		final CountDownLatch latch = new CountDownLatch(1);
		final Outcome outcome = new Outcome();
		call.accept(new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult ret, Bundle info) {
				outcome.ret = ret;
				outcome.info = info;
				latch.countDown();
			}
		});
		await(latch);
		return outcome;
	}

	/** A name no other test uses. */
	public static String unique(String prefix) {
		return prefix + System.nanoTime();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the latch, running the main looper meanwhile. */
	public static void await(CountDownLatch latch) {
		// The whole wait is limited to 15 s, however often the looper is idled.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (!latch.await(20, TimeUnit.MILLISECONDS)) {
				// The main looper runs between short waits, because callbacks posted to it would
				// otherwise never run.
				idle();
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// One last idle runs anything the callback posted, before the caller checks state.
		idle();
	}
}
