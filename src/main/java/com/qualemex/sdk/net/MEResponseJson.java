package com.qualemex.sdk.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a server's answer. A request that got no answer carries, in the servers' answer
 * format, the MEConst code that says why.
 */
public class MEResponseJson {

	private final String body;

	public MEResponseJson(String body) {
		// A null body is kept as "", never null.
		this.body = body == null ? "" : body;
	}

	/**
	 * Same code and msg shape as a server answer, so MEDataJson reads failures with no special
	 * case.
	 */
	static MEResponseJson failure(int code, String msg) {
		JSONObject root = new JSONObject();
		try {
			root.put("code", code);
			// MEDataJson does not read status.
			root.put("status", "FAIL");
			root.put("msg", msg == null ? "" : msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new MEResponseJson(root.toString());
	}

	public String bodyString() {
		return body;
	}
}
