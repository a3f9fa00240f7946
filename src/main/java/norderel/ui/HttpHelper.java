/*
 * Runs a blocking HTTP GET and returns the response body as text.
 */
package norderel.ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

	/**
	 * The body of a GET on url as UTF-8 text, or null when the request fails. Blocks the caller.
	 */
	public static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 30 s: one applies to the connect, the other to each read that waits
			// for data.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// getResponseCode sends the request, and any 4xx or 5xx status gives null without
			// reading the body.
			if (conn.getResponseCode() >= 400) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit, the early returns included.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
