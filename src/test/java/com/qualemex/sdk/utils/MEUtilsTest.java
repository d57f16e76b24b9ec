/*
 * Checks MEUtils' hashing, encoding, JavaScript call strings, float comparison, manifest and
 * package facts, density conversion, spinner dialogs, signature hashes, bitmaps, touch areas and
 * class lookup. Each test starts the game through create, start and resume with GameFixture. The
 * checks then use Robolectric shadows to inspect the dialogs, logs and touch delegates the helpers
 * produce.
 */
package com.qualemex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaeger.sanguo.baidu.R;
import com.jaeger.sanguo.baidu.SanGuoGame;
import com.qualemex.game.MEConst;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import support.GameFixture;

/** MEUtils' helpers, each as the SDK leans on it. */
@RunWith(RobolectricTestRunner.class)
public class MEUtilsTest {

	private ActivityController<SanGuoGame> controller;
	private SanGuoGame game;

	@Before
	public void start() {
		controller = GameFixture.startGame();
		game = controller.get();
	}

	@Test
	public void md5KeepsTheCaseItIsAskedFor() {
		// The hex digest of "abc" is checked in both cases; md5 with one argument gives upper
		// case, and null input gives null.
		assertEquals("900150983CD24FB0D6963F7D28E17F72", MEUtils.md5("abc", true));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MEUtils.md5("abc", false));
		assertEquals(MEUtils.md5("abc", true), MEUtils.md5("abc"));
		assertNull(MEUtils.md5(null));
	}

	@Test
	public void base64RoundTripsAndBadInputGivesEmpty() {
		String encoded = MEUtils.base64Encode("三国 sanguo");
		assertEquals("三国 sanguo", MEUtils.base64Decode(encoded));
		assertEquals("c2FuZ3Vv", MEUtils.base64Encode("sanguo"));
		// Input that is not Base64 decodes to an empty string rather than throwing.
		assertEquals("", MEUtils.base64Decode("%%%"));
	}

	@Test
	public void jsFuncQuotesAndEscapesStringsAndDropsNulls() {
		// Strings are wrapped in single quotes and numbers written bare. Quotes, backslashes and
		// newlines inside a string are escaped, null arguments are dropped, and an empty function
		// name gives an empty string.
		assertEquals("javascript:f('a',2,1.5)", MEUtils.jsFunc("f", "a", 2, 1.5));
		assertEquals("javascript:f('it\\'s C:\\\\sanguo\\n')", MEUtils.jsFunc("f", "it's C:\\sanguo\n"));
		assertEquals("javascript:f('b')", MEUtils.jsFunc("f", null, "b"));
		assertEquals("javascript:f()", MEUtils.jsFunc("f"));
		assertEquals("", MEUtils.jsFunc(""));
	}

	@Test
	public void uuidIs32HexCharactersAndNewEachTime() {
		String uuid = MEUtils.getUUID();
		// 32 lowercase hex characters, with no dashes.
		assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
		assertNotEquals(uuid, MEUtils.getUUID());
	}

	@Test
	public void floatEqualityIsStrictAtThePrecision() {
		// The default tolerance lies between 1e-7 and 1e-5; with a tolerance of 0.5, a difference
		// of 0.25 is equal but exactly 0.5 is not, so the test is strict.
		assertTrue(MEUtils.floatEqual(1f, 1f + 1e-7f));
		assertFalse(MEUtils.floatEqual(1f, 1.00001f));
		assertTrue(MEUtils.floatEqual(0f, 0.25f, 0.5));
		assertFalse(MEUtils.floatEqual(0f, 0.5f, 0.5));
		assertTrue(MEUtils.isZero(1e-7f));
		assertFalse(MEUtils.isZero(1e-5f));
	}

	@Test
	public void manifestMetaIsReadAndAMissingKeyThrows() {
		assertEquals("61", MEUtils.getChannel(game));
		assertEquals("sanguo", MEUtils.getProductCode(game));
		try {
			// A key missing from the manifest's meta data throws IllegalStateException naming the
			// key, instead of returning null.
			MEUtils.getManifestMeta(game, "NO_SUCH_KEY");
			throw new AssertionError("a missing key must throw");
		} catch (IllegalStateException expected) {
			assertEquals("no meta NO_SUCH_KEY found", expected.getMessage());
		}
	}

	@Test
	public void appFactsComeFromThePackage() {
		// After initStaticInfo, getGameVersion(null) and getGameName() answer without a usable
		// context.
		MEUtils.initStaticInfo(game);
		assertEquals("1.0.0", MEUtils.getGameVersion(null));
		assertEquals("三国", MEUtils.getGameName(game));
		assertEquals("三国", MEUtils.getGameName());
		assertEquals("com.jaeger.sanguo.baidu", MEUtils.getGamePkgName());

		Bundle info = new Bundle();
		MEUtils.getProductInfo(game, info);
		assertEquals("com.jaeger.sanguo.baidu", info.getString("bundleId"));
		assertEquals("1.0.0", info.getString("versionName"));
		assertEquals("1", info.getString("versionCode"));
		// The device id is the one MEDevice.getOpenUDID gives, and it is never empty here.
		assertEquals(MEDevice.getOpenUDID(null), info.getString("deviceId"));
		assertFalse(info.getString("deviceId").isEmpty());
	}

	@Test
	public void dip2pxRoundsAtTheDensity() {
		// At hdpi the density is 1.5: 10 dp gives 15 px, and 1.1 dp gives 1.65, which rounds to 2
		// rather than truncating to 1.
		RuntimeEnvironment.setQualifiers("hdpi");
		assertEquals(15, MEUtils.dip2px(RuntimeEnvironment.getApplication(), 10));
		assertEquals(2, MEUtils.dip2px(RuntimeEnvironment.getApplication(), 1.1f));
	}

	@Test
	public void oneSpinnerAtATime() {
		MEUtils.showSpinner(game);
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first instanceof ProgressDialog && first.isShowing());
		// A second showSpinner dismisses the first dialog, and hideSpinner dismisses the current
		// one; with a null activity, no new dialog is shown.
		MEUtils.showSpinner(game);
		assertFalse(first.isShowing());
		Dialog second = ShadowDialog.getLatestDialog();
		MEUtils.hideSpinner();
		assertFalse(second.isShowing());
		MEUtils.showSpinner(null);
		assertSame(second, ShadowDialog.getLatestDialog());
	}

	@Test
	public void printHashKeyLogsEachSignaturesDigest() {
		// The Signature is built from the hex string "0102", that is, the two bytes 01 and 02.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
				new Signature[] { new Signature("0102") };
		MEUtils.printHashKey(game);
		// the SHA-1 of the bytes 01 02, in Base64
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("HashKey-com.jaeger.sanguo.baidu:").get(0);
		assertEquals("DKYj4oVfLHXIQq0wL+gg5BtNGX0=", item.msg.trim());
	}

	@Test
	public void bitmapsConvertToAndFromBytes() {
		Bitmap cross = MEUtils.Bytes2Bitmap(MEConst.BYTES_CROSS_IMAGE);
		assertEquals(12, cross.getWidth());
		Bitmap back = MEUtils.Bytes2Bitmap(MEUtils.Bitmap2Bytes(cross));
		assertEquals(12, back.getHeight());
		// An empty byte array decodes to null, and a drawable becomes an ARGB_8888 bitmap at its
		// 48-pixel width.
		assertNull(MEUtils.Bytes2Bitmap(new byte[0]));

		Bitmap icon = MEUtils.drawableToBitmap(game.getDrawable(R.drawable.icon));
		assertEquals(48, icon.getWidth());
		assertEquals(Bitmap.Config.ARGB_8888, icon.getConfig());
	}

	@Test
	public void viewsGetAWiderTouchAreaAndTheirRealTextHeight() {
		FrameLayout parent = new FrameLayout(game);
		View button = new View(game);
		parent.addView(button, new FrameLayout.LayoutParams(40, 20));
		game.setContentView(parent);
		controller.visible();
		parent.layout(0, 0, 200, 200);
		button.layout(50, 50, 90, 70);
		// The button spans (50,50)-(90,70), and the arguments 1, 2, 3, 4 widen its top, bottom,
		// left and right: 50-3=47, 50-1=49, 90+4=94, 70+2=72.
		MEUtils.expandViewTouchDelegate(button, 1, 2, 3, 4);
		// Running the main looper lets anything posted there settle before the parent's touch
		// delegate is read.
		GameFixture.idle();
		assertSame(button, shadowOf(parent.getTouchDelegate()).getDelegateView());
		assertEquals(new Rect(47, 49, 94, 72), shadowOf(parent.getTouchDelegate()).getBounds());

		TextView text = new TextView(game);
		text.setText("一\n二\n三");
		text.setPadding(0, 5, 0, 7);
		text.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		text.layout(0, 0, text.getMeasuredWidth(), text.getMeasuredHeight());
		// The height includes the padding of 5 + 7 = 12, so a value above 12 shows the three lines
		// of text added height.
		assertEquals(text.getMeasuredHeight(), MEUtils.getRealTextViewHeight(text));
		assertTrue(MEUtils.getRealTextViewHeight(text) > 12);
	}

	@Test
	public void classFromAnswersNullForAMissingClass() {
		// A missing class gives null instead of an exception, while a present class returns its
		// Class object.
		assertNull(MEUtils.classFrom("com.qualemex.game.NoSuchCharger"));
		assertSame(MEUtils.class, MEUtils.classFrom("com.qualemex.sdk.utils.MEUtils"));
	}
}
