// The offers/high-score SDK's connection (missing SDK class, written from its callers): an HTTP GET
// of the service URL + path + query, answering the response body.
package com.pelvario.common.utility;

import android.content.Context;

import com.pelvario.common.error.TJCException;
import com.pelvario.common.error.TapjoyError;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class TJCWebServiceConnection {

	private static final int TIME_OUT_MS = 15000;

	/**
	 * Gets baseUrl + path + query. Most callers don't encode the query's values, so every character
	 * but letters, digits, "-._~", the separators "&" and "=" and the escapes "%" and "+" of a
	 * value that its caller encodes (the player's name) is percent-encoded here.
	 * @return the response body
	 * @throws TJCException NETWORK_DOWN when the server can't be reached, NETWORK_TIME_OUT when it
	 *         doesn't answer in time, RESPONSE_FAIL when it answers other than 200
	 */
	public static InputStream connect(Context ctx, String baseUrl, String path, String query) throws TJCException {
		String url = baseUrl + path + encode(query);
		TapjoyLog.i("TJCWebServiceConnection", "GET " + url);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIME_OUT_MS);
			connection.setReadTimeout(TIME_OUT_MS);
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new TJCException("HTTP " + status + " for " + path, TapjoyError.RESPONSE_FAIL);
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				body.write(buffer, 0, n);
			in.close();
			return new ByteArrayInputStream(body.toByteArray());
		} catch (SocketTimeoutException e) {
			throw new TJCException(e.getMessage(), TapjoyError.NETWORK_TIME_OUT);
		} catch (IOException e) {
			throw new TJCException(e.getMessage(), TapjoyError.NETWORK_DOWN);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static String encode(String query) {
		StringBuilder sb = new StringBuilder();
		for (byte b : query.getBytes(StandardCharsets.UTF_8)) {
			char c = (char) (b & 0xFF);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-._~&=%+".indexOf(c) >= 0)
				sb.append(c);
			else
				sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
						.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		}
		return sb.toString();
	}
}
