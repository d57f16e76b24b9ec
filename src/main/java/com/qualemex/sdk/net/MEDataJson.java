package com.qualemex.sdk.net;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the platform server: {"code":0,"msg":"...","msgLocal":"...","info":{...}}.
 * Code 0 is success; any other code is the server's error (100203 an unknown user, 130101 a
 * balance too low) or one of MEConst's network codes.
 */
public class MEDataJson {

	/**
	 * Until init runs, the result is CODE_DATA_NOT_JSON and info is an empty object.
	 */
	private MEResult result = new MEResult(MEConst.CODE_DATA_NOT_JSON, "no data");
	private JSONObject info = new JSONObject();

	public MEDataJson init(String body) {
		return init(body, false);
	}

	/**
	 * @param needInfo a successful answer must carry its info object, else it counts as
	 *                 CODE_DATA_LOST_INFO
	 */
	public MEDataJson init(String body, boolean needInfo) {
		JSONObject root;
		try {
			root = new JSONObject(body);
		} catch (JSONException e) {
			result = new MEResult(MEConst.CODE_DATA_NOT_JSON, "data is not json");
			return this;
		}
		JSONObject i = root.optJSONObject("info");
		// info is never null, so the getters fall back to their defaults on a missing info.
		if (i != null) {
			info = i;
		}
		// A missing or non-numeric code counts as CODE_UNKNOWN_ERR, never as success.
		int code = root.optInt("code", MEConst.CODE_UNKNOWN_ERR);
		String msg = root.optString("msg");
		// Only a successful answer is checked for info. An error answer keeps its own code.
		if (code == MEConst.CODE_SUCC && needInfo && i == null) {
			result = new MEResult(MEConst.CODE_DATA_LOST_INFO, "info lost");
		} else {
			// msgLocal falls back to msg: {"code":5,"msg":"x"} gives msgLocal "x".
			result = new MEResult(code, msg, root.optString("msgLocal", msg));
		}
		return this;
	}

	public boolean isOK() {
		return result.isOK();
	}

	public MEResult getResult() {
		return result;
	}

	public int getCode() {
		return result.getCode();
	}

	public String getMsgLocal() {
		return result.getMsgLocal();
	}

	public JSONObject infoJO() {
		return info;
	}

	public String getString(String key) {
		// A missing key gives "".
		return info.optString(key);
	}

	public String getString(String key, String defaultValue) {
		return info.optString(key, defaultValue);
	}

	public double getDouble(String key, double defaultValue) {
		return info.optDouble(key, defaultValue);
	}
}
