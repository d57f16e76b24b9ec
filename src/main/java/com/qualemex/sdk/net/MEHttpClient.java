/*
 * Sends form-encoded HTTP requests, each on a fresh thread, and turns every outcome into an
 * MEResponseJson. Both postAsync and getAsync go through start, which calls request on the new
 * thread. request always returns a response and never throws: a failure becomes a JSON body
 * carrying the MEConst code, so the delegate sees one shape for answers and failures.
 */
package com.qualemex.sdk.net;

import android.os.Bundle;

import com.qualemex.game.MEConst;
import com.qualemex.game.atme.MEDelegate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

/**
 * HTTP for the SDK: each request sends the Bundle's values form-encoded on a thread of its own,
 * and hands the answer to the delegate on that thread. A request that fails reaches the delegate
 * too, with MEConst's code for the failure.
 */
public class MEHttpClient {

	/**
	 * POST sends no custom headers; only GET accepts them.
	 */
	public void postAsync(final String url, final Bundle params,
			final MEDelegate.HttpRequestDelegate delegate) {
		start(url, null, params, delegate, MEConst.S_POST);
	}

	public void getAsync(final String url, final Bundle headers, final Bundle params,
			final MEDelegate.HttpRequestDelegate delegate) {
		start(url, headers, params, delegate, MEConst.S_GET);
	}

	private void start(final String url, final Bundle headers, final Bundle params,
			final MEDelegate.HttpRequestDelegate delegate, final String method) {
		// The delegate runs on this background thread, not the caller's, so any UI work it does
		// must be moved to the main thread by the delegate itself.
		new Thread(new Runnable() {
			public void run() {
				MEResponseJson response = request(url, headers, params, method);
				// With a null delegate the request still goes out, and its answer is dropped.
				if (delegate != null) {
					delegate.onComplete(response);
				}
			}
		}, "MEHttpClient").start();
	}

	private static MEResponseJson request(String url, Bundle headers, Bundle params, String method) {
		HttpURLConnection connection = null;
		try {
			// An encoding failure here is an IOException, so it comes back as CODE_NET_IO_ERR.
			String form = encode(params);
			boolean post = MEConst.S_POST.equals(method);
			// For GET the form goes into the query, joined with "&" when the URL already has a
			// "?": "a?x=1" with "y=2" gives "a?x=1&y=2". POST, or an empty form, leaves the URL
			// unchanged.
			String target = post || form.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + form;
			connection = (HttpURLConnection) new URL(target).openConnection();
			// N_HTTP_TIME_OUT is in seconds and is applied to both connecting and reading.
			connection.setConnectTimeout(MEConst.N_HTTP_TIME_OUT * 1000);
			connection.setReadTimeout(MEConst.N_HTTP_TIME_OUT * 1000);
			connection.setRequestMethod(method);
			if (headers != null) {
				for (String key : headers.keySet()) {
					// Header values go through String.valueOf, so a null value is sent as "null".
					connection.setRequestProperty(key, String.valueOf(headers.get(key)));
				}
			}
			if (post) {
				byte[] bytes = form.getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The fixed length is the count of UTF-8 bytes, not characters, so a multi-byte
				// value still matches the body's real size.
				connection.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = connection.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int status = connection.getResponseCode();
			// A status of 400 or above is read from the error stream so the server's error body
			// still reaches the delegate. A null stream gives an empty body.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			return new MEResponseJson(in == null ? "" : read(in));
		} catch (UnknownHostException e) {
			return MEResponseJson.failure(MEConst.CODE_UNKNOWN_HOST, e.toString());
		} catch (ConnectException e) {
			return MEResponseJson.failure(MEConst.CODE_UNKNOWN_HOST, e.toString());
		} catch (SocketTimeoutException e) {
			return MEResponseJson.failure(MEConst.CODE_NET_TIMEOUT, e.toString());
		} catch (IOException e) {
			return MEResponseJson.failure(MEConst.CODE_NET_IO_ERR, e.toString());
		} catch (RuntimeException e) {
			// Runtime failures, such as a bad cast or argument, still produce a response rather
			// than killing the thread.
			return MEResponseJson.failure(MEConst.CODE_NET_UNKNOWN_ERR, e.toString());
		} finally {
			// The connection is released on every path, including failures.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Pairs follow the Bundle's key order, and a null value is sent as empty: key "a b" with a
	 * null value encodes as "a+b=".
	 */
	private static String encode(Bundle params) throws UnsupportedEncodingException {
		StringBuilder form = new StringBuilder();
		if (params == null) {
			return "";
		}
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
		}
		return form.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		// The whole body is decoded as UTF-8, whatever charset the server declares.
		return out.toString("UTF-8");
	}
}
