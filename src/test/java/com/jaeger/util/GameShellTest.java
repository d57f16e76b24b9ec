/*
 * Each test starts the game afresh through the fixture and drives one job of the shell the way the
 * game's scripts call it. The jobs are the exit dialog, local notifications, device facts, the
 * announcement web view, and pausing the GL surface. GameFixture.idle runs the posted work before
 * each check, and ShadowLog stands in for the effects that only log.
 */
package com.jaeger.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.gamesdk.BDGameSDK;
import com.jaeger.sanguo.baidu.SanGuoGame;

import cn.lorleza.game.MyVideoView;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import support.GameFixture;

/** The game shell's jobs, as the game's scripts call them on the started game. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

	private ActivityController<SanGuoGame> controller;
	private SanGuoGame game;

	@Before
	public void start() {
		controller = GameFixture.startGame();
		game = controller.get();
		// isExit is static and outlives a single test, so it is reset here; the back test asserts
		// it is still false after cancel.
		SDKManager.isExit = false;
	}

	/**
	 * True only when a line under the tag matches msg exactly, not by prefix.
	 */
	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void backShowsTheExitDialogWhereCancelKeepsTheGameAndConfirmEndsIt() {
		// Back must show this same static dialog, not a new one.
		Dialog dialog = Cocos2dxGLSurfaceView.dialog;
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		GameFixture.idle();
		assertFalse(dialog.isShowing());
		assertFalse(SDKManager.isExit);
		assertFalse(game.isFinishing());

		// Back on the video view also raises the same dialog and reports the key as handled.
		MyVideoView video = new MyVideoView(game);
		assertTrue(video.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		GameFixture.idle();
		assertTrue(SDKManager.isExit);
		assertTrue(game.isFinishing());
		// The SDK's "destroy" line appears only once the activity is taken through destroy after
		// the confirm.
		controller.pause().stop().destroy();
		assertTrue(logged("BDGameSDK", "destroy"));
	}

	@Test
	public void localNotificationsAreScheduledPostedAndCancelled() {
		// Two alarms, due at 60 and 120 seconds. The next one due is the 60-second one, and the
		// 55-to-60 window allows for time passing between scheduling and the check.
		Util.sendLocalNotification("粮草已满", 60);
		Util.sendLocalNotification("体力已满", 120);
		AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, scheduled.size());
		ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).peekNextScheduledAlarm();
		long inSeconds = (first.getTriggerAtMs() - System.currentTimeMillis()) / 1000;
		assertTrue(String.valueOf(inSeconds), inSeconds > 55 && inSeconds <= 60);

		// The receiver is run directly with the alarm's saved intent, standing in for the alarm
		// going off. It posts the text that was scheduled.
		new PushManager.NotificationReceiver().onReceive(game, shadowOf(first.operation).getSavedIntent());
		NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(notifications).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("粮草已满", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

		// This single call must remove both the scheduled alarms and the notification already
		// shown.
		Util.cancelAllLocalNotification(2);
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertEquals(0, shadowOf(notifications).getAllNotifications().size());
	}

	@Test
	public void deviceAndAppFacts() {
		Application app = RuntimeEnvironment.getApplication();
		// The permission is granted before the device facts are read.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		String uuid = Util.getUUID();
		// The UUID must be the same on every call and be lowercase hex in 8-4-4-4-12 groups.
		assertEquals(uuid, Util.getUUID());
		assertTrue(uuid, uuid.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
		assertEquals("1.0.0", Util.getVersionAndroid());
		assertEquals(35, WebViewManager.getCurrAndroidVersion());

		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// No network gives 0, and mobile alone gives 1. Adding Wi-Fi gives 2, so Wi-Fi wins while
		// both are connected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(0, Util.getNetworkEnvironment());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		assertEquals(1, Util.getNetworkEnvironment());
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		assertEquals(2, Util.getNetworkEnvironment());
	}

	@Test
	public void theAnnouncementIsShownSizedOnTheDesignWidthHiddenAndShownAgainAfterARelaunch() {
		// The size is scaled by Util.sw over the design width of 960: with Util.sw at 1920, 600
		// becomes 1200 and 400 becomes 800.
		WebViewManager.showAnnouncementView("file:///android_asset/notice.html", 10, 20, 600, 400, 960);
		GameFixture.idle();
		WebView web = WebViewManager.webView;
		assertSame(game, web.getContext());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("file:///android_asset/notice.html", shadowOf(web).getLastLoadedUrl());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertEquals(Math.round(600f * Util.sw / 960), params.width);
		assertEquals(Math.round(400f * Util.sw / 960), params.height);
		// Without this check, a Util.sw of 0 would make both sides 0 and let the size checks pass
		// for nothing.
		assertNotEquals(0, params.width);

		WebViewManager.removeAnnouncementView();
		GameFixture.idle();
		assertEquals(View.GONE, web.getVisibility());

		// After a relaunch, the view must be a new one attached to the new game's content view.
		// The old view still holding notice.html shows it was not reused.
		game.finish();
		controller.pause().stop().destroy();
		SanGuoGame again = GameFixture.startGame().get();
		WebViewManager.showAnnouncementView("file:///android_asset/notice2.html", 10, 20, 600, 400, 960);
		GameFixture.idle();
		WebView shown = WebViewManager.webView;
		assertSame(again.findViewById(android.R.id.content), shown.getParent());
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals("file:///android_asset/notice2.html", shadowOf(shown).getLastLoadedUrl());
		assertEquals("file:///android_asset/notice.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theGlSurfacePausesAndResumesOnTheGlThread() {
		// The log is cleared so that earlier lines cannot count. The pause is queued for the GL
		// thread and appears only after idle runs it.
		ShadowLog.clear();
		Util.glSurfaceViewOnPause();
		assertFalse(logged("Cocos2dxRenderer", "handleOnPause"));
		GameFixture.idle();
		assertTrue(logged("Cocos2dxRenderer", "handleOnPause"));
		Util.glSurfaceViewOnResum();
		GameFixture.idle();
		assertTrue(logged("Cocos2dxRenderer", "handleOnResume"));
	}
}
