package com.qualemex.sdk.utils;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON helpers that answer null (or an empty array) where org.json would throw.
 */
public class MEJson {

	/** The Bundle's values as a JSON object's text. */
	public static String jsonString(Bundle bundle) {
		JSONObject object = new JSONObject();
		if (bundle != null) {
			for (String key : bundle.keySet()) {
				try {
					// A null value removes the key, so it is absent from the text. A value
					// JSONObject refuses is logged and skipped.
					object.put(key, bundle.get(key));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return object.toString();
	}

	/** The array in the text, or an empty one when it is not an array. */
	public static JSONArray parseAsArray(String text) {
		// Null or non-array text gives a new empty array.
		if (text == null) {
			return new JSONArray();
		}
		try {
			return new JSONArray(text);
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public static JSONObject getAsObject(JSONArray array, int index) {
		// A null array or an index out of range gives null.
		return array == null ? null : array.optJSONObject(index);
	}

	public static JSONArray queryAsArray(JSONObject object, String key) {
		return object == null ? null : object.optJSONArray(key);
	}

	public static JSONObject queryAsObject(JSONObject object, String key) {
		return object == null ? null : object.optJSONObject(key);
	}

	public static String queryAsString(JSONObject object, String key) {
		// A null fallback: a missing key gives null, not "".
		return object == null ? null : object.optString(key, null);
	}
}
