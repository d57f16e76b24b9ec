package com.qualemex.game;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the frame server (and of the log server):
 * {"status":"OK","msg":"...","data":{...}}. Any status but OK is a failure, with the answer's
 * "code" when it has one.
 */
public class MEFrameDataJson {

	private static final String STATUS_OK = "OK";

	/**
	 * Until init parses a body, the result is a failure, so isOK is false.
	 */
	private MEResult result = new MEResult(MEConst.CODE_DATA_NOT_JSON, "no data");
	/**
	 * Never null, so getString gives an empty string for any missing key.
	 */
	private JSONObject data = new JSONObject();

	/**
	 * @param needData an OK answer must carry its data object, else it counts as
	 *                 CODE_DATA_LOST_INFO
	 */
	public MEFrameDataJson init(String body, boolean needData) {
		JSONObject root;
		try {
			// A malformed body ends here with CODE_DATA_NOT_JSON, and data stays empty.
			root = new JSONObject(body);
		} catch (JSONException e) {
			result = new MEResult(MEConst.CODE_DATA_NOT_JSON, "data is not json");
			return this;
		}
		String msg = root.optString("msg");
		JSONObject d = root.optJSONObject("data");
		// The data is kept even when the status is not OK, so an error answer's fields stay
		// readable.
		if (d != null) {
			data = d;
		}
		if (!STATUS_OK.equals(root.optString("status"))) {
			// For example, {"status":"FAIL","code":1003} gives code 1003. Without "code", the
			// result is CODE_UNKNOWN_ERR.
			result = new MEResult(root.optInt("code", MEConst.CODE_UNKNOWN_ERR), msg);
		} else if (needData && d == null) {
			result = new MEResult(MEConst.CODE_DATA_LOST_INFO, "data lost");
		} else {
			result = new MEResult(MEConst.CODE_SUCC, msg);
		}
		return this;
	}

	public boolean isOK() {
		return result.isOK();
	}

	public MEResult getResult() {
		return result;
	}

	public String getString(String key) {
		return data.optString(key);
	}
}
