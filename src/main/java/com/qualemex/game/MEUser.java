/*
 * Holds one user's platform account, channel identity and game role as strings, each starting at
 * MEConst.S_EMPTY. update copies the account from an answer only when it succeeded. logout clears
 * the account and the channel identity but leaves the role, which only its setters change.
 */
package com.qualemex.game;

import com.qualemex.sdk.net.MEDataJson;

/**
 * The signed-in user: the platform account (id, name, mobile, token), the channel's open id and
 * user name, and the game role that the game reports.
 */
public class MEUser {

	private String id = MEConst.S_EMPTY;
	private String name = MEConst.S_EMPTY;
	private String mobile = MEConst.S_EMPTY;
	private String token = MEConst.S_EMPTY;
	private String openId = MEConst.S_EMPTY;
	private String thirdPartyUserName = MEConst.S_EMPTY;
	private String roleGameUid = MEConst.S_EMPTY;
	private String roleGameName = MEConst.S_EMPTY;
	private String roleGameLevel = MEConst.S_EMPTY;

	public MEUser() {
	}

	/**
	 * The channel identity and role keep their defaults.
	 */
	public MEUser(String id, String name, String mobile, String token) {
		this.id = id;
		this.name = name;
		this.mobile = mobile;
		this.token = token;
	}

	/** Takes the account from a successful sign-in or registration answer. */
	public void update(MEDataJson result) {
		// A failed answer leaves every field unchanged, so a bad sign-in does not wipe the current
		// account.
		if (!result.isOK()) {
			return;
		}
		id = result.getString(MEConst.S_USER_ID);
		name = result.getString(MEConst.S_USER_NAME);
		mobile = result.getString(MEConst.S_MOBILE);
		// openId and the channel user name are not read from the answer and stay as they were.
		token = result.getString("token");
	}

	public void logout() {
		id = MEConst.S_EMPTY;
		name = MEConst.S_EMPTY;
		mobile = MEConst.S_EMPTY;
		token = MEConst.S_EMPTY;
		openId = MEConst.S_EMPTY;
		// The role fields are left as they were across logout.
		thirdPartyUserName = MEConst.S_EMPTY;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getToken() {
		return token;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getThirdPartyUserName() {
		return thirdPartyUserName;
	}

	public void setThirdPartyUserName(String thirdPartyUserName) {
		this.thirdPartyUserName = thirdPartyUserName;
	}

	public String getRoleGameUid() {
		return roleGameUid;
	}

	public void setRoleGameUid(String roleGameUid) {
		this.roleGameUid = roleGameUid;
	}

	public String getRoleGameName() {
		return roleGameName;
	}

	public void setRoleGameName(String roleGameName) {
		this.roleGameName = roleGameName;
	}

	public String getRoleGameLevel() {
		return roleGameLevel;
	}

	public void setRoleGameLevel(String roleGameLevel) {
		this.roleGameLevel = roleGameLevel;
	}
}
