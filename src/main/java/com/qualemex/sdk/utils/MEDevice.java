package com.qualemex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Facts about the device that the SDK reports with its requests.
 */
public class MEDevice {

	private static final String PREFS = "me_device";
	private static final String KEY_UDID = "open_udid";

	private static String sOpenUDID = "";

	public static String getDeviceModel() {
		return MEUtils.getDeviceModel();
	}

	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The device's first address that is not a loopback one; "" when it has none.
	 *
	 * @param useIPv4 an IPv4 address, else an IPv6 one
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			// Interfaces come in the system's order, and the first match wins. A null list throws
			// and ends in the catch, giving "".
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
						String text = address.getHostAddress();
						int zone = text.indexOf('%');
						// An IPv6 zone suffix is cut: "fe80::1%wlan0" becomes "fe80::1".
						return zone < 0 ? text : text.substring(0, zone);
					}
				}
			}
		} catch (Exception e) {
			MEUtils.logd("MEDevice", "getIPAddress " + e);
		}
		return "";
	}

	/**
	 * The MAC address of the named interface, or of the first that has one when the name is
	 * null; "" when none is found.
	 */
	public static String getMACAddress(String interfaceName) {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// The name matches case-insensitively.
				if (interfaceName != null && !nif.getName().equalsIgnoreCase(interfaceName)) {
					continue;
				}
				byte[] mac = nif.getHardwareAddress();
				// Interfaces without a hardware address, such as loopback, are skipped.
				if (mac == null || mac.length == 0) {
					continue;
				}
				StringBuilder text = new StringBuilder();
				for (byte b : mac) {
					if (text.length() > 0) {
						text.append(':');
					}
					// Two upper-case hex digits per byte, with a negative byte printed unsigned:
					// (byte) -1 gives "FF".
					text.append(String.format("%02X", b));
				}
				return text.toString();
			}
		} catch (Exception e) {
			MEUtils.logd("MEDevice", "getMACAddress " + e);
		}
		return "";
	}

	/**
	 * The device's id for the SDK, kept once made: ANDROID_ID, or a random id when there is none.
	 * Without a context only an id made before is known, else it is "".
	 */
	public static synchronized String getOpenUDID(Context cxt) {
		// A cached id is returned even when a context is given.
		if (!MEUtils.isNullOrEmpty(sOpenUDID) || cxt == null) {
			return sOpenUDID;
		}
		SharedPreferences prefs = cxt.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String udid = prefs.getString(KEY_UDID, null);
		if (MEUtils.isNullOrEmpty(udid)) {
			// ANDROID_ID is used first, and a random UUID only when it is empty.
			udid = Settings.Secure.getString(cxt.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (MEUtils.isNullOrEmpty(udid)) {
				udid = MEUtils.getUUID();
			}
			// Stored so the same id comes back after a restart.
			prefs.edit().putString(KEY_UDID, udid).apply();
		}
		sOpenUDID = udid;
		return sOpenUDID;
	}

	/** The name of the Wi-Fi network the device is on; "" without a context or Wi-Fi. */
	public static String getWifiSSID(Context cxt) {
		if (cxt == null) {
			return "";
		}
		// The application context is used because a WifiManager taken from an Activity can leak it
		// on older Android.
		WifiManager wifi = (WifiManager) cxt.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		if (info == null || info.getSSID() == null) {
			return "";
		}
		// Android wraps a UTF-8 SSID in double quotes, which are stripped here. Without location
		// permission, "<unknown ssid>" passes through.
		return info.getSSID().replace("\"", "");
	}
}
