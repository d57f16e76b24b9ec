/*
 * Checks that MEDataCenter stores a row per call in the local database and uploads them to the
 * server. Rows leave the database only after an upload succeeds, and a rejected upload is sent
 * again. Also checks that ExceptionHandler logs a crash report and then passes the exception on to
 * the handler that was installed before it.
 */
package com.qualemex.sdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.jaeger.sanguo.baidu.SanGuoGame;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.model.DCBean;
import com.qualemex.sdk.storage.MEDBDataCenter;
import com.qualemex.sdk.storage.MEDBHelper;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.server.PlatformServer;
import support.GameFixture;

/** The data center's rows and uploads, and the crash reports. */
@RunWith(RobolectricTestRunner.class)
public class MEDataCenterTest {

	private SanGuoGame game;
	private final PlatformServer server = GameFixture.server();

	@Before
	public void start() {
		game = GameFixture.startSignedOut();
	}

	@Test
	public void rowsAreUploadedInBatchesDeletedOnSuccessAndResentAfterAFailure() throws Exception {
		MEDataCenter center = MEDataCenter.getInstance();
		GameFixture.quietDataCenter();
		// Clearing the earlier rows makes the row count and the order below exact.
		MEDBDataCenter.delete(new MEDBHelper(game), MEDBDataCenter.queryRecent(new MEDBHelper(game), 1000));
		MEVar.serverId = "1";
		Bundle role = new Bundle();
		role.putString("roleId", "r1");
		// Six calls give six rows in call order: five form-encoded with func first, and the log
		// call's row as JSON.
		center.onResume();
		center.onPause();
		center.logActive();
		center.initServer();
		center.postRoleInfo(role);
		center.log("op-x");

		DCBean[] rows = MEDBDataCenter.queryRecent(new MEDBHelper(game), 1000);
		assertEquals(6, rows.length);
		String[] funcs = { "onResume", "onPause", "logActive", "initServer", "postRoleInfo" };
		for (int i = 0; i < funcs.length; i++) {
			assertTrue(rows[i].getInfo(), rows[i].getInfo().startsWith("func=" + funcs[i] + "&"));
		}
		assertTrue(rows[3].getInfo().contains("serverId=1"));
		assertTrue(rows[4].getInfo().contains("roleId=r1"));
		assertTrue(rows[5].getInfo().contains("\"func\":\"op-x\""));

		int before = server.logRows().size();
		// The server rejects one upload, so those rows must stay in the database and be sent
		// again.
		server.rejectLogs(1);
		center.init(game, 4, 1000);
		long started = System.currentTimeMillis();
		// An empty database means every row went up and was deleted after a successful upload; the
		// loop fails after 10 s.
		while (MEDBDataCenter.queryRecent(new MEDBHelper(game), 1000).length > 0) {
			assertTrue("rows not uploaded", System.currentTimeMillis() - started < 10000);
			Thread.sleep(100);
		}
		// Uploads are stopped so rows from later tests are not sent to the server.
		center.stopPost();

		List<String> uploaded = server.logRows().subList(before, server.logRows().size());
		for (DCBean row : rows) {
			// Each row appears exactly once among the accepted rows, so the rejected upload added
			// none and the resend made no duplicates.
			assertEquals(row.getInfo(), 1, Collections.frequency(uploaded, row.getInfo()));
		}
		assertEquals(2, new JSONArray(server.lastRequest("log").get("data")).length());
		// At least three log requests arrive: the rejected one plus the successful ones, the last
		// of which carried two rows.
		assertTrue(server.requests("log") >= 3);
	}

	@Test
	public void anUncaughtExceptionsStackReachesTheSenderThenThePreviousHandler() throws Exception {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final Throwable[] previous = new Throwable[1];
		// This handler must be installed before register, so that ExceptionHandler keeps it as the
		// previous handler to call.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previous[0] = e);
		try {
			ExceptionHandler.register(game, new PrintStackInfoSender(), true);
			Thread crasher = new Thread(() -> {
				throw new IllegalStateException("boom");
			}, "crasher");
			crasher.start();
			// join returns only after the crashing thread ends, and the uncaught handler runs on
			// that thread before it ends, so the report already exists.
			crasher.join();
		} finally {
			// The JVM-wide default handler is restored even if the test fails, so later tests keep
			// the usual handler.
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
		assertEquals("boom", previous[0].getMessage());
		List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("MECrash");
		String report = reports.get(reports.size() - 1).msg;
		// The report is read from the last MECrash log entry and must hold the exception, the
		// package name and the thread's name.
		assertTrue(report, report.contains("IllegalStateException: boom"));
		assertTrue(report.contains("package: com.jaeger.sanguo.baidu"));
		assertTrue(report.contains("thread: crasher"));
	}
}
