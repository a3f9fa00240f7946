/*
 * Holds one app's id, channel id, shell version and secret, read from a JSON string. One shared
 * instance is built from the first getInstance call, and the getters serve these values
 * afterwards. parseJson fills the fields through the setters and logs a copy of the input, and
 * toString turns the fields back into JSON under the same keys.
 */
package norderel.ui;

import android.content.Context;

import org.json.JSONObject;

public class AppInfo {

	private final String keyAppId = "appid";
	private final String keyChannelId = "channelid";
	private final String keyShellVersion = "shellversion";
	private final String keyAppSecret = "appsecret";
	private Context context = null;
	private String appId;
	private String channelId;
	private String shellVersion;
	private String appSecret;
	private static AppInfo instance = null;

	/**
	 * Only the first call's context and JSON are used. Later calls return that same object and
	 * ignore their arguments.
	 */
	public static AppInfo getInstance(Context context,String appInfo) {
		if (instance == null) {
			instance = new AppInfo(context,appInfo);
		}
		return instance;
	}
	
	public AppInfo(Context context,String appInfo) {
		parseJson(context,appInfo);
	}
	

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getChannelId() {
		return channelId;
	}

	/**
	 * optString gives an empty string for a missing key. If the text isn't valid JSON, the
	 * exception is caught and printed, and the fields keep their previous values, which is null on
	 * first construction.
	 */
	public void parseJson(Context context,String appInfo) {
		try {
			this.context = context;
			JSONObject json = new JSONObject(appInfo);
			setAppId(json.optString(keyAppId));
			setShellVersion(json.optString(keyShellVersion));
			setChannelId(json.optString(keyChannelId));
			setAppSecret(json.optString(keyAppSecret));
			// the app secret is kept out of the log
			JSONObject logged = new JSONObject(json.toString());
			logged.remove(keyAppSecret);
			StackTraces.log("ZhAppInfo parse json:"+logged.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getShellVersion() {
		return shellVersion;
	}

	public void setShellVersion(String shellVersion) {
		this.shellVersion = shellVersion;
	}

	/**
	 * Writes all four fields under the keys parseJson reads, so the result can be parsed back. If
	 * building the JSON fails, it returns an empty string.
	 */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put(keyAppId, appId);
			json.put(keyShellVersion, shellVersion);
			json.put(keyChannelId, channelId);
			json.put(keyAppSecret, appSecret);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

}
