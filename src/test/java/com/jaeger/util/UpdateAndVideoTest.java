/*
 * Exercises the update download and the intro video under Robolectric against a loopback
 * HttpServer that serves the 50000-byte APK array at /game.apk and answers 404 for every other
 * path. The update tests drive Util.updateStart through its dialogs by clicking their buttons.
 * They then poll with waitFor until the background download shows up on the main thread as a
 * started install activity or a toast. The video tests play through MyVideoView and
 * VideoViewManager, fire the shadow completion listener by hand and look for the Lua callback
 * among the cocos2d-x-lua log lines.
 */
package com.jaeger.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jaeger.sanguo.baidu.SanGuoGame;
import com.sun.net.httpserver.HttpServer;

import cn.lorleza.game.MyVideoView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import support.GameFixture;

/** The update download and the intro video, as the game's scripts start them. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndVideoTest {

	/**
	 * Shared body of /game.apk, zero except for the one byte that start sets, so the byte-for-byte
	 * check on the installed file also checks that byte's position.
	 */
	private static final byte[] APK = new byte[50000];

	private SanGuoGame game;
	private HttpServer files;
	private String base;

	@Before
	public void start() throws Exception {
		game = GameFixture.startGame().get();
		// Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
		files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/game.apk");
			// A length of -1 tells HttpServer there is no body, so the 404 case writes an empty
			// array.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? APK.length : -1);
			OutputStream out = exchange.getResponseBody();
			out.write(found ? APK : new byte[0]);
			out.close();
		});
		files.start();
		// Built from the port actually bound, since port 0 was requested.
		base = "http://127.0.0.1:" + files.getAddress().getPort();
		APK[1234] = 42;
		// The update manager is static, so it is cleared or a manager from an earlier test would
		// be reused.
		Util.mUpdateManager = null;
	}

	@After
	public void stop() {
		// A delay of 0 stops the server at once, without waiting for open exchanges.
		files.stop(0);
	}

	private void network(boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		int type = wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
		// Wifi is cleared first so that with wifi false only the mobile network is connected; with
		// wifi true the next line puts the wifi entry back.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Asserts that the newest dialog's message contains the text, then clicks the button and idles
	 * the main looper so click handlers run. It returns the newest dialog afterwards: a newly
	 * opened one, or the same dialog if the click opened nothing.
	 */
	private static AlertDialog clickOn(String message, int button) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(String.valueOf(shadowOf(dialog).getMessage()), String.valueOf(shadowOf(dialog).getMessage()).contains(message));
		dialog.getButton(button).performClick();
		GameFixture.idle();
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/**
	 * Polls every 20 ms for up to 10 seconds and idles the main looper each round, so work that
	 * background threads post to it can run before the next check.
	 */
	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			GameFixture.idle();
		}
	}

	@Test
	public void onWifiTheUpdateIsOfferedDownloadedWithProgressAndInstalled() throws Exception {
		network(true);
		Util.updateStart(base + "/game.apk");
		GameFixture.idle();
		// The positive button on the offer dialog starts the download; the dialog it opens shows a
		// ProgressBar as its view.
		AlertDialog download = clickOn("新版本", AlertDialog.BUTTON_POSITIVE);
		ProgressBar progress = (ProgressBar) shadowOf(download).getView();
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);

		Intent install = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent carries a content URI from the app's provider, not a file path.
		assertEquals("content://com.jaeger.sanguo.baidu.update/update.apk", install.getData().toString());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading through the content resolver checks that the provider serves exactly the
		// downloaded bytes.
		try (InputStream in = game.getContentResolver().openInputStream(install.getData())) {
			assertArrayEquals(APK, in.readAllBytes());
		}
		StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
		try {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().build());
			StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null);
			Intent.class.getMethod("prepareToLeaveProcess", Context.class).invoke(install, game);
		} finally {
			StrictMode.setVmPolicy(policy);
		}
		// The download must end at 100 percent with its dialog dismissed.
		assertEquals(100, progress.getProgress());
		assertFalse(download.isShowing());
	}

	@Test
	public void offWifiTheWarningComesFirstAndAFailedDownloadSaysSoAndInstallsNothing() throws Exception {
		network(false);
		Util.updateStart(base + "/missing.apk");
		GameFixture.idle();
		// Clicking the negative button on the mobile-data warning must open no further dialog, so
		// the newest dialog is still the warning.
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertSame(warning, clickOn("移动数据", AlertDialog.BUTTON_NEGATIVE));

		// Second try: accepting the warning leads to the offer, and accepting the offer downloads
		// missing.apk, which gets a 404.
		Util.updateStart(base + "/missing.apk");
		GameFixture.idle();
		clickOn("移动数据", AlertDialog.BUTTON_POSITIVE);
		clickOn("新版本", AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("更新包下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	/**
	 * Looks only at the direct children of the decor view and returns the first MyVideoView, or
	 * null.
	 */
	private MyVideoView videoOnScreen() {
		ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i) instanceof MyVideoView) {
				return (MyVideoView) decor.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * True only if some cocos2d-x-lua line is exactly "doLuaFinishCallback " followed by the id.
	 */
	private static boolean luaCalledBack(int callback) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2d-x-lua")) {
			if (item.msg.equals("doLuaFinishCallback " + callback)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void myVideoViewPlaysCentredUntilItsEndReachesTheScript() {
		MyVideoView.playVideo("intro", 7);
		GameFixture.idle();
		MyVideoView video = videoOnScreen();
		assertTrue(video.isPlaying());
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/2131034114"));
		// The 960 by 640 size is divided by the larger of the two ratios, so the view fits the
		// screen and keeps 3:2. For example, on a 1920 by 1080 screen the ratios are 0.5 and about
		// 0.593, which gives about 1620 by 1080.
		float ratio = Math.max(960f / Util.sw, 640f / Util.sh);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) video.getLayoutParams();
		assertEquals((int) Math.ceil(960 / ratio), params.width);
		assertEquals((int) Math.ceil(640 / ratio), params.height);
		assertEquals(Gravity.CENTER, params.gravity);

		// The shadow does not play media, so completion is fired by hand; the view must then stop,
		// leave its parent and send callback 7 to Lua.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		GameFixture.idle();
		assertFalse(video.isPlaying());
		assertNull(video.getParent());
		assertTrue(luaCalledBack(7));

		MyVideoView.playVideo("intro", 0);
		GameFixture.idle();
		// The log is cleared just before completion, so only lines written by this completion
		// count; with callback id 0 there must be none.
		ShadowLog.clear();
		shadowOf(videoOnScreen()).getOnCompletionListener().onCompletion(null);
		GameFixture.idle();
		assertNull(videoOnScreen());
		assertTrue(ShadowLog.getLogsForTag("cocos2d-x-lua").isEmpty());
	}

	@Test
	public void videoViewManagerShowsSkipAfterTwoSecondsKeepsThePositionAndQueuesTheCallback() {
		VideoViewManager.playVideo("intro", 5);
		GameFixture.idle();
		MyVideoView video = VideoViewManager.videoView;
		assertSame(game.getWindow().getDecorView(), video.getParent());
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/2131034114"));
		assertTrue(VideoViewManager.isPlaying());
		assertEquals(View.INVISIBLE, VideoViewManager.button.getVisibility());
		// Advancing the main looper by two seconds is what makes the skip button appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, VideoViewManager.button.getVisibility());

		// The position is moved to 0 while paused, yet resume brings back 1500, the position at
		// the time of the pause.
		video.seekTo(1500);
		VideoViewManager.pause();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		video.seekTo(0);
		VideoViewManager.resume();
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertEquals(1500, video.getCurrentPosition());

		// The click stops playback at once, but the callback is not logged until the main looper
		// idles, and only then are the video and button also detached.
		VideoViewManager.button.performClick();
		assertFalse(VideoViewManager.isPlaying());
		assertFalse(luaCalledBack(5));
		GameFixture.idle();
		assertNull(video.getParent());
		assertNull(VideoViewManager.button.getParent());
		assertTrue(luaCalledBack(5));
	}
}
