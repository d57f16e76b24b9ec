/*
 * Builds the platform server's URLs from one base location: a lazily made instance keeps the
 * location, and updateProductLocation fills the static URL fields that other code reads directly.
 * Those fields are null until a call with a non-empty location succeeds, so it must run before any
 * of them is used. Because the fields are static while the location belongs to the instance, a
 * call on any instance rewrites the URLs for all readers. getCallbackURL reads the instance's
 * location instead, so it gives a URL on the initial value until that call.
 */
package com.qualemex.game.atme;

import com.qualemex.game.MEConst;
import com.qualemex.sdk.utils.MEUtils;

/**
 * The platform server's URLs, each built from the product's location: the platform's operations
 * at location/OP, the frame server's at location/frame/OP, channel payment notices at
 * location/notify/channel.
 */
public class MEConfig {

	private static MEConfig uniqueInstance = null;

	/**
	 * The instance is made on the first call, and every later call returns that same object.
	 */
	public static MEConfig instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MEConfig();
		}
		return uniqueInstance;
	}

	/**
	 * Holds the base with no trailing slash, and only updateProductLocation sets it. op and
	 * getCallbackURL join onto it.
	 */
	private String location = MEConst.S_EMPTY;

	/**
	 * Each field below stays null until the first successful updateProductLocation. A call with an
	 * empty location leaves them as they were.
	 */
	public static String loginURL;
	public static String registURL;
	public static String tryURL;
	public static String fastSignURL;
	public static String bindURL;
	public static String oauthTokenURL;
	public static String otherBindUrl;
	public static String sendAuthCodeUrl;
	public static String checkAuthCodeUrl;
	public static String mobileBindUrl;
	public static String resetPwdByOldUrl;
	public static String resetpwdbyCodeUrl;
	public static String userInfoUrl;
	public static String initServerURL;
	public static String getOrderURL;
	public static String rechargeURL;
	public static String payUrl;
	public static String orderInfoUrl;
	public static String cancelOrderURL;
	public static String logActiveURL;
	public static String getInviterUrl;
	public static String inviteFriendUrl;
	public static String frameLoginUrl;
	public static String frameGetOrderUrl;
	public static String initAdUrl;

	/**
	 * Builds every URL from the location.
	 *
	 * @return false, leaving the URLs as they were, for an empty location
	 */
	public boolean updateProductLocation(String productLocation) {
		if (MEUtils.isNullOrEmpty(productLocation)) {
			return false;
		}
		// Only one trailing slash is cut, so that op adds exactly one: "a/b/" becomes "a/b", and
		// op("X") then gives "a/b/X".
		location = productLocation.endsWith("/")
				? productLocation.substring(0, productLocation.length() - 1) : productLocation;

		loginURL = op(MEConst.OP_LOGIN);
		registURL = op(MEConst.OP_REGIST);
		tryURL = op(MEConst.OP_TRY);
		fastSignURL = op(MEConst.OP_FAST_REGIST);
		bindURL = op(MEConst.OP_BIND);
		oauthTokenURL = op(MEConst.OP_OAUTH_TOKEN);
		otherBindUrl = op(MEConst.OP_OTHER_BIND);
		sendAuthCodeUrl = op(MEConst.OP_SEND_AUTHCODE);
		checkAuthCodeUrl = op(MEConst.OP_CHECK_AUTH_CODE);
		mobileBindUrl = op(MEConst.OP_MOBILE_BIND);
		resetPwdByOldUrl = op(MEConst.OP_RESET_PWD_BY_OLD);
		resetpwdbyCodeUrl = op(MEConst.OP_RESET_PWD_BY_CODE);
		userInfoUrl = op(MEConst.OP_USER_INFO);
		initServerURL = op(MEConst.OP_INITSERVER);
		getOrderURL = op(MEConst.OP_GET_ORDER);
		rechargeURL = op(MEConst.OP_RECHARGE);
		payUrl = op(MEConst.OP_PAY);
		orderInfoUrl = op(MEConst.OP_ORDER_INFO);
		cancelOrderURL = op(MEConst.OP_CANCEL_ORDER);
		logActiveURL = op(MEConst.OP_LOG_ACTIVE);
		getInviterUrl = op(MEConst.OP_GET_INVITER);
		inviteFriendUrl = op(MEConst.OP_INVITE_FRIEND);
		// The frame server's operations sit one level deeper, under "frame/" after the location.
		frameLoginUrl = op("frame/" + MEConst.OP_LOGIN);
		frameGetOrderUrl = op("frame/" + MEConst.OP_GET_ORDER);
		initAdUrl = op("frame/init_ad");
		return true;
	}

	/**
	 * Every URL here is the location, one "/" and the operation, with no encoding of the
	 * operation.
	 */
	private String op(String operation) {
		return location + "/" + operation;
	}

	/** Where the channel's server tells the platform of a payment. */
	public String getCallbackURL(MEChannel channel) {
		// The channel's name is appended as it is, after "notify/".
		return op("notify/" + channel.getName());
	}
}
