/*
 * Small static helpers for JSON lookup, empty checks and MD5 hex digests; the JSON and MD5 helpers
 * catch their own failures instead of throwing.
 */
package norderel.ui;

import java.security.MessageDigest;

import org.json.JSONObject;

public class StringUtils {

	/**
	 * The value of key in the json text, or "" when the key is missing or the text does not parse.
	 */
	public static String getJsonString(String key, String json) {
		try {
			return new JSONObject(json).optString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isEmpty(String str) {
		// Null counts as empty; a string of spaces does not.
		return str == null || str.length() == 0;
	}

	/**
	 * Lowercase hex MD5 of the UTF-8 bytes of str.
	 */
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte unsigned, so -1 prints as "ff" and every byte
				// takes exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null str fails inside the try as well, so it also ends here with null.
		return null;
	}
}
