package norderel.ui;

import android.content.Context;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's wire format: requests post a JSON text; answers are a JSON text, URL-encoded so that
 * they travel as ASCII. The report builders give the JSON of report modes 1 to 5 ("reportmode").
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

	/**
	 * The channel list of an answer {"channels": [{"channelid", "date", "starttime", "endtime",
	 * "priority"}, ...]}; empty when the answer has none or does not parse.
	 */
	public static List parseChannels(String recvStr) {
		List channels = new ArrayList();
		try {
			JSONArray array = new JSONObject(recvStr).optJSONArray("channels");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				channels.add(new ChannelInfo(item.optString("channelid"), item.optString("date"),
						item.optString("starttime"), item.optString("endtime"), item.optInt("priority")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channels;
	}

	private static JSONObject roleParams(int mode, String roleId, String serverId, String serverName,
			String channelCode) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("reportmode", mode);
		json.put("roleid", roleId);
		json.put("serverid", serverId);
		json.put("servername", serverName);
		json.put("channelcode", channelCode);
		return json;
	}

	public static JSONObject buildLoginParams(String roleId, String serverId, String serverName, String channelCode,
			String userId, String level) {
		JSONObject json = new JSONObject();
		try {
			json = roleParams(1, roleId, serverId, serverName, channelCode);
			json.put("userid", userId);
			json.put("level", level);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject buildPayParams(String roleId, String serverId, String serverName, String channelCode,
			String ctime, String level, String paymodeId, String order, String callbackInfo, String cost, String ext) {
		return payParams(2, roleId, serverId, serverName, channelCode, ctime, level, paymodeId, order, callbackInfo,
				cost, ext);
	}

	public static JSONObject buildPayResultParams(String roleId, String serverId, String serverName,
			String channelCode, String ctime, String level, String paymodeId, String order, String callbackInfo,
			String cost, String ext, String result) {
		JSONObject json = payParams(3, roleId, serverId, serverName, channelCode, ctime, level, paymodeId, order,
				callbackInfo, cost, ext);
		try {
			json.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private static JSONObject payParams(int mode, String roleId, String serverId, String serverName,
			String channelCode, String ctime, String level, String paymodeId, String order, String callbackInfo,
			String cost, String ext) {
		JSONObject json = new JSONObject();
		try {
			json = roleParams(mode, roleId, serverId, serverName, channelCode);
			json.put("ctime", ctime);
			json.put("level", level);
			json.put("paymode", paymodeId);
			json.put("order", order);
			json.put("cbackinfo", callbackInfo);
			json.put("cost", cost);
			json.put("ext", ext);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject buildNotifyParams(String roleId, String serverId, String serverName, String channelCode,
			String tagId, String tagName, String tagValue) {
		JSONObject json = new JSONObject();
		try {
			json = roleParams(4, roleId, serverId, serverName, channelCode);
			json.put("tagid", tagId);
			json.put("tagname", tagName);
			json.put("tagvalue", tagValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject buildResultParams(String roleName, String roleId, String serverId, String serverName,
			String channelCode, String levelMtime, String vipLevel, String userId, String level, String levelCtime,
			String extra, String token) {
		JSONObject json = new JSONObject();
		try {
			json = roleParams(5, roleId, serverId, serverName, channelCode);
			json.put("rolename", roleName);
			json.put("levelmtime", levelMtime);
			json.put("viplevel", vipLevel);
			json.put("userid", userId);
			json.put("level", level);
			json.put("levelctime", levelCtime);
			json.put("extra", extra);
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	private static JSONObject appParams(String appId, String channelId, String appSecret) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("appid", appId);
		json.put("channelid", channelId);
		json.put("appsecrect", appSecret);
		return json;
	}

	/**
	 * The parameters of the channel list request.
	 */
	public static JSONObject buildDeviceParams(Context context, String channel, String appId, String appSecret,
			String devId) throws JSONException {
		JSONObject json = appParams(appId, channel, appSecret);
		json.put("devid", devId);
		json.put("packagename", context.getPackageName());
		return json;
	}

	/**
	 * The parameters of the user check of a channel login.
	 */
	public static JSONObject buildAppParams(Context context, String channel, String appId, String appSecret,
			String devId, String sessionId) throws JSONException {
		JSONObject json = buildDeviceParams(context, channel, appId, appSecret, devId);
		json.put("sessionid", sessionId);
		return json;
	}

	/**
	 * The app parameters with the keys of the report JSON merged in; an empty report adds none.
	 */
	public static JSONObject mergeAppParams(String appId, String channelId, String shellVersion, String appSecret,
			String runnableData) throws JSONException {
		JSONObject json = appParams(appId, channelId, appSecret);
		json.put("shellversion", shellVersion);
		if (!StringUtils.isEmpty(runnableData)) {
			JSONObject report = new JSONObject(runnableData);
			for (Iterator keys = report.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				json.put(key, report.get(key));
			}
		}
		return json;
	}
}
