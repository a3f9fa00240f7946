package norderel.ui;

import java.net.URLDecoder;

/**
 * The SDK's wire format: requests post a JSON text; answers are a JSON text, URL-encoded so that
 * they travel as ASCII.
 */
public class ApiJson {

	private static final String BASE_URL = "http://api.paysdk.example:81/PaySdk/api/";

	public static String getBaseUrl() {
		return BASE_URL;
	}

	/**
	 * The answer text with its URL encoding undone, or the text itself when it is not encoded.
	 */
	public static String decodeBody(String body, String charset) {
		try {
			return URLDecoder.decode(body, charset);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return body;
	}
}
