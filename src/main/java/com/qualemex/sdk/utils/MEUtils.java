/*
 * Static helpers for an Android SDK: MD5 and Base64 text encoding, bitmap conversions, building
 * javascript: call strings, filling Bundles with app and device details, reading manifest
 * meta-data, one shared progress spinner, and view measuring and touch-area helpers. Shared static
 * state ties some of them together. ENABLE_LOG gates logd. mSpinner and lastCxt track the spinner
 * shown by showSpinner until hideSpinner. The s_ fields are caches that initStaticInfo fills, so
 * getGamePkgName and getGameName() return "" until it has run.
 */
package com.qualemex.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qualemex.game.MEConst;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class MEUtils {
	
	// Context of the spinner now on screen; set by showSpinner and reset to null by hideSpinner.
	static Context lastCxt = null;
	private static String TAG = "QWUtils";
	// Read only by logd; log writes regardless of this flag.
	protected static boolean ENABLE_LOG = false;
	private static boolean isJSInterfaceBroken = false;

	
	public static void logd(String tag, String msg) {
		if (ENABLE_LOG && msg != null && !msg.equals(""))
			Log.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
	
	public static void enableDebug(boolean enable) {
		ENABLE_LOG = enable;
	}
	
	public static boolean isEnableDebug(){
		return ENABLE_LOG;
	}

	// Hashes the UTF-8 bytes and emits two hex digits per byte, so the 16-byte digest gives 32
	// characters. Any exception, including one from a null source, is caught, and the method then
	// returns null.
	public static String md5(String sourceString, boolean uppercase) {
		StringBuffer buf = new StringBuffer(32);
		String s = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] array = digest.digest(sourceString.getBytes("utf-8"));
			for (int i = 0; i < array.length; i++) {
				if (uppercase) {
					// OR-ing 0x100 forces a three-digit hex string, so substring(1, 3) keeps the
					// leading zero: byte 0x0A becomes 0x10A, "10A", then "0A".
					buf.append(Integer.toHexString(array[i] & 0xFF | 0x100)
							.toUpperCase().substring(1, 3));
				} else {
					buf.append(Integer.toHexString(array[i] & 0xFF | 0x100)
							.toLowerCase().substring(1, 3));
				}
			}
			s = buf.toString();
		} catch (Exception e) {

		}
		return s;
	}

	public static String md5(String sourceString) {
		return md5(sourceString, true);
	}

	// An empty array returns null without decoding; decodeByteArray also returns null when the
	// bytes are not a decodable image.
	public static Bitmap Bytes2Bitmap(byte[] b) {
		if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length);
		} else {
			return null;
		}
	}

	public static Bitmap drawableToBitmap(Drawable drawable){
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		
		// Opaque drawables fit RGB_565, which has no alpha; translucent or unknown opacity keeps
		// ARGB_8888.
		Bitmap.Config config =
				drawable.getOpacity() != PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888
															:Bitmap.Config.RGB_565;
		// createBitmap needs a positive width and height, so the drawable must report an intrinsic
		// size.
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		
		Canvas canvas = new Canvas(bitmap);
		// Bounds cover the whole bitmap so the drawable fills the canvas when drawn.
		drawable.setBounds(0,0,w,h);
		drawable.draw(canvas);
		return bitmap;
	}
	
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	// Returns "" rather than null if the UTF-8 conversion throws.
	public static String base64Encode(String str) {
		String ret = "";
		try {
			ret = MEBase64.encodeBytes(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			logd(TAG, "base64 encode error!");
		}
		return ret;
	}

	public static String base64Decode(String str) {
		String ret = "";
		try {
			// Decoded bytes are read as UTF-8; if decoding throws IOException the result stays "".
			ret = new String(MEBase64.decode(str), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			logd(TAG, "base64 decode error!");

		}
		return ret;
	}

	public static boolean isNullOrEmpty(String s) {
		// Whitespace counts as content: " " returns false.
		return (s == null || s.equalsIgnoreCase(""));
	}

	public static boolean floatEqual(float f1, float f2, double precision) {
		// The comparison is strict, so a difference exactly equal to precision counts as unequal.
		return Math.abs(f1 - f2) < precision;
	}

	public static boolean floatEqual(float f1, float f2) {
		return floatEqual(f1, f2, 1e-6);
	}

	public static boolean isZero(float f1) {
		return floatEqual(f1, 0.0f, 1e-6);
	}

	public static String timestamp() {
		// Integer division truncates to whole seconds since the epoch, e.g. 1999 ms gives "1".
		Long tsLong = System.currentTimeMillis() / 1000;
		return tsLong.toString();
	}

	public static String jsFunc(String funcName) {
		return jsFunc(funcName, null, null);
	}

	public static String jsFunc(String funcName, Object param1) {
		return jsFunc(funcName, param1, null);
	}

	public static String jsFunc(String funcName, Object param1, Object param2) {
		return jsFunc(funcName, param1, param2, null);
	}

	public static String jsFunc(String funcName, Object param1, Object param2,
			Object param3) {
		return jsFunc(funcName, param1, param2, param3, null);
	}

	public static String jsFunc(String funcName, Object param1, Object param2,
			Object param3, Object param4) {
		return jsFunc(funcName, param1, param2, param3, param4, null);

	}

	public static String jsFunc(String funcName, Object param1, Object param2,
			Object param3, Object param4, Object param5) {
		return jsFunc(funcName, param1, param2, param3, param4, param5, null);
	}

	public static String jsFunc(String funcName, Object param1, Object param2,
			Object param3, Object param4, Object param5, Object param6) {
		return jsFunc(funcName, param1, param2, param3, param4, param5, param6,
				null);
	}

	public static String jsFunc(String funcName, Object param1, Object param2,
			Object param3, Object param4, Object param5, Object param6,
			Object param7) {
		return jsFunc(funcName, param1, param2, param3, param4, param5, param6,
				param7, null);
	}

	// Null arguments are skipped, so later ones move forward: jsFunc("f", null, "a") yields
	// javascript:f('a'). A JavaScript null cannot be passed through these overloads.
	public static String jsFunc(String funcName, Object param1, Object param2,
			Object param3, Object param4, Object param5, Object param6,
			Object param7, Object param8) {
		List<Object> parameters = new ArrayList<Object>();
		if (param1 != null)
			parameters.add(param1);
		if (param2 != null)
			parameters.add(param2);
		if (param3 != null)
			parameters.add(param3);
		if (param4 != null)
			parameters.add(param4);
		if (param5 != null)
			parameters.add(param5);
		if (param6 != null)
			parameters.add(param6);
		if (param7 != null)
			parameters.add(param7);
		if (param8 != null)
			parameters.add(param8);
		return jsFunc(funcName, parameters);
	}

	// Builds a "javascript:" URL such as javascript:f('a',2) from the function name and arguments.
	// Strings are wrapped in single quotes, with backslashes, quotes and line breaks escaped; other
	// values use toString(). Returns "" when the name is null or empty.
	public static String jsFunc(String funcName, List<Object> parameters) {
		if (MEUtils.isNullOrEmpty(funcName))
			return "";
		String ret = "javascript:";
		ret += funcName;
		ret += "(";
		if (parameters != null) {
			// Each element is turned into text with toString, so elements must be non-null; the
			// overloads above only add non-null values.
			for (int i = 0; i < parameters.size(); ++i) {
				Object ob = parameters.get(i);
				if (ob instanceof String) {
					ret += "'";
					// Backslashes are doubled first so the escapes added afterwards are not
					// doubled again: it's becomes 'it\'s'.
					ret += ob.toString().replace("\\", "\\\\").replace("'", "\\'")
							.replace("\n", "\\n").replace("\r", "\\r");
					ret += "'";
				} else {
					ret += ob.toString();
				}
				if (i < parameters.size() - 1) {
					ret += ",";
				}
			}
		}
		ret += ")";
		return ret;
	}

	public static String getUUID() {
		// Canonical UUID text is 36 characters with hyphens at indices 8, 13, 18 and 23; the
		// substrings keep the 32 hex digits between them.
		String s = UUID.randomUUID().toString();
		return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18)
				+ s.substring(19, 23) + s.substring(24);
	}

	
	public static boolean isJSInterfaceBroken() {
		return isJSInterfaceBroken;
	}

	public static void addVersionInfo(Bundle bundle) {
		bundle.putString("sdkVersion", MEConst.SDK_VERSION);
		bundle.putString("sdk_platform", "Android");
	}

	// For each signing certificate, logs the Base64 form of its SHA-1 digest ("SHA" is the
	// standard alias), tagged with the package name. Base64.DEFAULT adds a trailing line break.
	// Lookup and algorithm errors are logged rather than thrown.
	public static void printHashKey(Context cxt) {
		String packageName = cxt.getPackageName();
		try {
			PackageInfo info = cxt.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("HashKey-" + packageName + ":", Base64.encodeToString(
						md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("HashKey-" + packageName + ":", e.getLocalizedMessage());
		} catch (NoSuchAlgorithmException e) {
			Log.d("HashKey-" + packageName + ":", e.getLocalizedMessage());
		} 
	}

	// Only one dialog is referenced at a time; showSpinner replaces it.
	private static ProgressDialog mSpinner = null;

	public static void showSpinner(Context cxt) {
		if (cxt == null)
			return;
		// Dismisses any earlier spinner first so its reference is not lost when mSpinner is
		// reassigned.
		hideSpinner();
		lastCxt = cxt;
		mSpinner = new ProgressDialog(cxt);
		mSpinner.setCanceledOnTouchOutside(false);
		// Requested before show(), since window features must be requested before the dialog's
		// content is set up.
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.show();
	}

	// With no spinner shown it touches no dialog, but it always clears lastCxt.
	public static void hideSpinner() {
		if (mSpinner != null) {
			mSpinner.dismiss();
			mSpinner = null;
		}
		lastCxt = null;
	}

	// Every value is stored as a string, including the version code and API level.
	public static void getProductInfo(Context cxt, Bundle parameters) {
		parameters.putString("deviceId", MEDevice.getOpenUDID(cxt));
		parameters.putString("bundleId", cxt.getPackageName());
		try {
			String pkName = cxt.getPackageName();
			parameters.putString("versionName", cxt.getPackageManager()
					.getPackageInfo(pkName, 0).versionName);
			parameters.putString("versionCode", cxt.getPackageManager()
					.getPackageInfo(pkName, 0).versionCode
					+ "");
		} catch (Exception e) {
			// If either package lookup throws, both version keys become "0", overwriting a
			// versionName that may already have been put.
			parameters.putString("versionName", "0");
			parameters.putString("versionCode", "0");
		}
		// Combines the kernel version from os.version with the build's incremental value in
		// parentheses.
		parameters.putString("osVersion", System.getProperty("os.version")
				+ "(" + android.os.Build.VERSION.INCREMENTAL + ")");
		parameters.putString("apiLevel", android.os.Build.VERSION.SDK);
		parameters.putString("device", android.os.Build.DEVICE);
		parameters.putString("product", android.os.Build.PRODUCT);
		parameters.putString("model", android.os.Build.MODEL);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5, so 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getChannel(Context context) {
		return getManifestMeta(context, "ME_GAME_CHANNEL_CODE");
	}

	public static String getProductCode(Context context) {
		return getManifestMeta(context, "ME_GAME_PRODUCT_CODE");
	}

	// Reads a manifest meta-data value as a string and throws IllegalStateException when the
	// package lookup fails or the key is missing or its value is empty.
	public static String getManifestMeta(Context context, String key) {
		String result;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get(key);
			// Concatenation turns non-string meta values into text, e.g. an integer 1001 becomes
			// "1001"; a missing key gives null, which the check below rejects.
			result = value == null ? null : value + "";
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("read meta " + key + " error", e);
		}

		if (result == null || result.length() == 0) {
			throw new IllegalStateException("no meta " + key + " found");
		}

		return result;
	}
	
	public static String getOSVersion() {
		return System.getProperty("os.version");
	}

	// Caches written by initStaticInfo; each stays "" until it runs.
	private static String s_gameVersion = "";
	private static String s_gameName = "";
	private static String s_osVersion = "";
	private static String s_packageName = "";

	public static String getGamePkgName() {
		return s_packageName;
	}

	// Returns the cached version once one is stored; otherwise asks the package manager on every
	// call and returns "" if that throws.
	public static String getGameVersion(Context cxt) {
		String s = "";
		if (isNullOrEmpty(s_gameVersion)) {
			try {
				String pkName = cxt.getPackageName();
				s = cxt.getPackageManager().getPackageInfo(pkName, 0).versionName;
			} catch (Exception e) {
			}
		} else {
			s = s_gameVersion;
		}
		return s;
	}

	// Same caching as getGameVersion, but for the application label; returns "" if the lookup
	// throws.
	public static String getGameName(Context cxt) {
		String s = "";
		if (isNullOrEmpty(s_gameName)) {
			try {
				final PackageManager packageManager = cxt.getPackageManager();
				final ApplicationInfo applicationInfo = packageManager
						.getApplicationInfo(cxt.getPackageName(), 0);
				s = packageManager.getApplicationLabel(applicationInfo).toString();
			} catch (Exception e) {

			}
		} else {
			s = s_gameName;
		}
		return s;
	}

	public static void initStaticInfo(Context context) {
		// On the first call the caches are empty, so these getters read from the package manager,
		// and their results become the cached values.
		s_gameVersion = getGameVersion(context);
		s_gameName = getGameName(context);
		s_packageName = context.getPackageName();
		MEDevice.getOpenUDID(context);
	}
	
	public static String getDeviceModel(){
		return Build.MODEL;
		
	}
	
	// Cache only: returns "" before initStaticInfo, with no package-manager fallback.
	public static String getGameName() {
		return s_gameName;
	}
	
	
	@SuppressWarnings("rawtypes")
	public static Class<?> classFrom(String className) {
		Class c = null;
		try {
			// Returns null when the class cannot be found, after printing the stack trace.
			c = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    
	    return c;
	  }
	
	/*
     * 获得实际显示的行高，而非设置的行高
     */
    public static int getRealTextViewHeight(TextView textView) {
        // getLineTop(lineCount) is the top of the line after the last one, i.e. the total height
        // of all laid-out lines. getLayout() is null until the view has been laid out, so call
        // this afterwards.
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        // Compound padding is the view padding plus the space taken by any top or bottom compound
        // drawable.
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    /**
     * Enlarges the touchable area of the view by the given margins via a
     * TouchDelegate on its parent.
     */
    public static void expandViewTouchDelegate(final View view, final int top,
            final int bottom, final int left, final int right) {

             ((View) view.getParent()).post(new Runnable() {
              // Posting to the parent runs this after pending layout, so getHitRect returns
              // laid-out bounds in the parent's coordinates.
              @Override
               public void run() {
                    Rect bounds = new Rect();
                  view.setEnabled(true);
                   view.getHitRect(bounds);

                   // The margins push each edge outward: a hit rect of (10,10,50,50) with all
                   // margins at 5 becomes (5,5,55,55).
                   bounds.top -= top;
                   bounds.bottom += bottom;
                   bounds.left -= left;
                  bounds.right += right;

                   TouchDelegate touchDelegate = new TouchDelegate(bounds, view);

                    // A parent holds only one TouchDelegate, so a later call for another child of
                    // the same parent replaces this one.
                    if (View.class.isInstance(view.getParent())) {
                         ((View) view.getParent()).setTouchDelegate(touchDelegate);
                   }

               }
             });
   }
    

	
}
