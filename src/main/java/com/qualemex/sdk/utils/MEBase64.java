package com.qualemex.sdk.utils;

import java.io.IOException;
import java.util.Base64;

/**
 * Base64 in its standard alphabet, with padding.
 */
public class MEBase64 {

	public static String encodeBytes(byte[] source) {
		// java.util.Base64 exists on Android only from API level 26.
		return Base64.getEncoder().encodeToString(source);
	}

	/** @throws IOException when the text is not Base64 */
	public static byte[] decode(String text) throws IOException {
		try {
			// The basic decoder rejects line breaks, so MIME-wrapped text fails here.
			return Base64.getDecoder().decode(text);
		} catch (IllegalArgumentException e) {
			throw new IOException("not base64: " + text, e);
		}
	}
}
