/*
 * Connects an account SDK to the rest of the program. Requests go out through AccountManager, and
 * results come back through onEvent. onEvent routes each result by type to a handler, which wraps
 * the outcome in a JSON string of the form {"message", "data"} and posts it with
 * PayManager.dispatchMessage. Message what codes are 101 init, 102 login, 103 bind, 104 verify,
 * 105 user type, 106 recycle and 107 exit; arg1 is 1 on success, 0 on failure and 2 for a forced
 * logout. getInstance keeps one shared instance, and setSession must be called before login, pay
 * or any result event, because the handlers write into that SessionData.
 */
package norderel.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager implements SdkListener
{
	private AccountManager accountManager = null;

	/**
	 * Set by the first getInstance call; later calls ignore their arguments until recycle sets it
	 * back to null.
	 */
	private static ChannelManager instance = null;

	/**
	 * A MainMessageHandler bound to this manager; for what 10000 it posts the same forced-logout
	 * notice that handleServerCommand sends.
	 */
	private Handler handler = null;

	private Activity activity = null;

	/**
	 * Prefix joined with a dash to the product code and channel user id in buildLoginInfo.
	 */
	private String channelKey = null;

	/**
	 * Shared with the caller through setSession; the handlers store login, pay and action-type
	 * state here and send it in feedback reports.
	 */
	private SessionData session = null;

	/**
	 * MainMessageHandler calls Handler's no-argument constructor, which binds to the current
	 * thread's Looper, so the first getInstance call must run on a thread that has one, such as
	 * the main thread.
	 */
	private ChannelManager(Activity activity, String channelKey) {
		this.handler = new MainMessageHandler(this);

		this.activity = activity;
		this.channelKey = channelKey;
		this.accountManager = AccountManager.getInstance(activity);
	}

	/**
	 * Left package-private because MainMessageHandler calls it. The data key is left out when
	 * params is null or equals the empty string. For example, ("confirm quit", "1") gives
	 * {"message":"confirm quit","data":"1"} and ("init success", null) gives {"message":"init
	 * success"}. A null message also leaves out its key, since org.json put with a null value
	 * removes the mapping.
	 */
	String buildResponse(String loginMessage, Object params) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("message", loginMessage);
			if ((params != null) && (!params.equals(""))) {
				jo.put("data", params);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	/**
	 * Example: with channelKey "k", appid "7" and channelUserID "42", the result holds productCode
	 * "k-7" and channelUserId "k-42". The appid field takes PayManager's id, not the argument. The
	 * session's channel user id is overwritten with the prefixed form.
	 */
	private JSONObject buildLoginInfo(String appid, String channelUserID, String sessionID) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("productCode", this.channelKey + "-" + appid);
			jo.put("channelUserId", this.channelKey + "-" + channelUserID);
			jo.put("channelkey", this.channelKey);
			jo.put("appid", PayManager.getInstance(this.activity).getAppId());
			jo.put("sessionid", sessionID);

			this.session.setChannelUserId(this.channelKey + "-" + channelUserID);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jo;
	}

	public static ChannelManager getInstance(Activity activity, String channelKey) {
		if (instance == null)
			instance = new ChannelManager(activity, channelKey);
		return instance;
	}

	/**
	 * Code 0 means success. Missing keys become "" through optString. A parse failure on a success
	 * code still records login status "1", but it dispatches result code -1 with arg1 0. Each path
	 * sends a type 5 report before dispatching what 102.
	 */
	private void handleLoginResult(int code, String data) {
		if (code == 0) {
			try {
				JSONObject jo = new JSONObject(data);
				String appid = jo.optString("productId");
				String channelUserID = jo.optString("productuserId");
				String sessionID = jo.optString("ssid");

				this.session.setChannelUserId(channelUserID);
				this.session.setSessionId(sessionID);

				String loginMessage = buildResponse("login success", buildLoginInfo(appid, channelUserID, sessionID));

				StackTraces.log("ChannelManager --- login success");

				this.session.getLoginInfo().setStatus("1");
				this.session.getLoginInfo().setTime(String.valueOf(System.currentTimeMillis()));

				SdkManager.sendReport(this.activity, SdkManager.buildFeedbackParam(5, this.session));

				Message msg = SdkManager.buildResultMessage(String.valueOf(0), loginMessage);
				msg.what = 102;
				msg.arg1 = 1;
				PayManager.dispatchMessage(msg);
			}
			catch (JSONException e) {
				e.printStackTrace();
				// The raw data is put into the message text. The session ids are left as they were
				// because parsing failed before they were set.
				String loginMessage = buildResponse("Login success but json parse error more:" + data, "");
				this.session.getLoginInfo().setStatus("1");
				this.session.getLoginInfo().setTime(String.valueOf(System.currentTimeMillis()));
				SdkManager.sendReport(this.activity, SdkManager.buildFeedbackParam(5, this.session));

				Message msg = SdkManager.buildMessage(String.valueOf(-1), loginMessage);
				msg.what = 102;
				msg.arg1 = 0;
				PayManager.dispatchMessage(msg);
			}
		} else {
			// Stays null if data is not JSON, and buildResponse then omits the message key.
			String loginMessage = null;
			try {
				JSONObject jo = new JSONObject(data);
				loginMessage = jo.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loginMessage = buildResponse(loginMessage, "");
			this.session.getLoginInfo().setStatus("0");
			this.session.getLoginInfo().setTime(String.valueOf(System.currentTimeMillis()));
			SdkManager.sendReport(this.activity, SdkManager.buildFeedbackParam(5, this.session));
			Message msg = SdkManager.buildMessage(String.valueOf(-1), loginMessage);
			msg.what = 102;
			msg.arg1 = 0;
			PayManager.dispatchMessage(msg);
		}
	}

	/**
	 * Handles the pay verification result. Both branches read only "message" from data, dispatch
	 * what 104 first, then set the pay status to "1" or "0" and send a type 3 report.
	 */
	private void handleVerifyResult(int code, String data) {
		String verifyMessage = null;
		if (code == 0) {
			try {
				JSONObject jo = new JSONObject(data);
				verifyMessage = jo.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			verifyMessage = buildResponse(verifyMessage, "");

			Message msg = SdkManager.buildResultMessage(String.valueOf(0), verifyMessage);
			msg.what = 104;
			msg.arg1 = 1;
			PayManager.dispatchMessage(msg);

			this.session.getPayInfo().setStatus("1");
			SdkManager.sendReport(this.activity, SdkManager.buildFeedbackParam(3, this.session));
		} else {
			try {
				JSONObject jo = new JSONObject(data);
				verifyMessage = jo.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			verifyMessage = buildResponse(verifyMessage, "");

			Message msg = SdkManager.buildMessage(String.valueOf(-1), verifyMessage);
			msg.what = 104;
			msg.arg1 = 0;
			PayManager.dispatchMessage(msg);
			this.session.getPayInfo().setStatus("0");
			SdkManager.sendReport(this.activity, SdkManager.buildFeedbackParam(3, this.session));
		}
	}

	/**
	 * Unlike login and verify, this only forwards the message: it changes no session state and
	 * sends no report.
	 */
	private void handleBindResult(int code, String data) {
		String bindMessage = null;
		if (code == 0) {
			try {
				JSONObject jo = new JSONObject(data);
				bindMessage = jo.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			bindMessage = buildResponse(bindMessage, "");
			Message msg = SdkManager.buildResultMessage(String.valueOf(0), bindMessage);
			msg.what = 103;
			msg.arg1 = 1;
			PayManager.dispatchMessage(msg);
		} else {
			try {
				JSONObject jo = new JSONObject(data);
				bindMessage = jo.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			bindMessage = buildResponse(bindMessage, "");
			Message msg = SdkManager.buildMessage(String.valueOf(-1), bindMessage);
			msg.what = 103;
			msg.arg1 = 0;
			PayManager.dispatchMessage(msg);
		}
	}

	/**
	 * On code 0 the numeric type (0 when absent) becomes the session action type, the login status
	 * becomes "6" and a type 5 report goes out. If data does not parse, these steps are skipped,
	 * but a success message is still dispatched.
	 */
	private void handleUserTypeResult(int code, String data)
	{
		String usertypeMessage = null;
		if (code == 0) {
			try {
				JSONObject jo = new JSONObject(data);
				usertypeMessage = jo.optString("message");
				int type = jo.optInt("type");
				this.session.setActionType(String.valueOf(type));

				this.session.getLoginInfo().setStatus("6");
				SdkManager.sendReport(this.activity, SdkManager.buildFeedbackParam(5, this.session));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			usertypeMessage = buildResponse(usertypeMessage, "");
			Message msg = SdkManager.buildResultMessage(String.valueOf(0), usertypeMessage);
			msg.what = 105;
			msg.arg1 = 1;
			PayManager.dispatchMessage(msg);
		} else {
			try {
				JSONObject jo = new JSONObject(data);
				usertypeMessage = jo.optString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			usertypeMessage = buildResponse(usertypeMessage, "");
			Message msg = SdkManager.buildMessage(String.valueOf(-1), usertypeMessage);
			msg.what = 105;
			msg.arg1 = 0;
			PayManager.dispatchMessage(msg);
		}
	}

	/**
	 * Only act 999 does anything; any other value, or data that isn't JSON, is ignored.
	 */
	private void handleServerCommand(String data) {
		try {
			JSONObject jo = new JSONObject(data);
			jo.optString("message");
			int act = jo.optInt("act");
			// act 999 forces the user to log out
			if (act == 999) {
				// The account is logged out before the caller is told, with result code 10001 and
				// arg1 2 on what 102.
				logout();
				String loginMessage = buildResponse("pls logout", "");
				Message message = SdkManager.buildResultMessage(String.valueOf(10001), loginMessage);
				message.what = 102;
				message.arg1 = 2;
				PayManager.dispatchMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both outcomes are dispatched as result code 0 with arg1 1, so receivers tell confirm from
	 * cancel by data "1" or "0". Only a confirm triggers SdkManager.remoteRecycle.
	 */
	private void handleExitResult(int code, String data) {
		StackTraces.log("ChannelManager--- handleXYUserExitSDK:" + code);

		if (code == 0) {
			SdkManager.remoteRecycle(this.activity);
			String message = buildResponse("confirm quit", "1");

			Message msg = SdkManager.buildResultMessage(String.valueOf(0), message);
			msg.what = 107;
			msg.arg1 = 1;
			PayManager.dispatchMessage(msg);
		} else {
			String message = buildResponse("cancel quit", "0");
			Message msg = SdkManager.buildResultMessage(String.valueOf(0), message);
			msg.what = 107;
			msg.arg1 = 1;
			PayManager.dispatchMessage(msg);
		}
	}

	/**
	 * Returns this so calls can be chained, as in getInstance(a, k).setSession(s).
	 */
	public ChannelManager setSession(SessionData session)
	{
		this.session = session;
		return this;
	}
	
	/**
	 * Registers this object as the AccountManager listener before reporting success, so onEvent
	 * receives nothing until initSDK has run.
	 */
	public void initSDK() {
		StackTraces.log("ChannelManager --- initSDK enter  --- mActivity:" + this.activity);
		this.accountManager.setListener(this);

		String initMessage = buildResponse("init success", null);
		Message msg = SdkManager.buildResultMessage(String.valueOf(0), initMessage);
		msg.what = 101;
		msg.arg1 = 1;
		PayManager.dispatchMessage(msg);

		StackTraces.log("ChannelManager --- initSDK exit ");
	}

	/**
	 * Type picks the handler, and the other values are ignored. Code 0 means success for every
	 * type except 10000, whose code is not used.
	 */
	@Override
	public void onEvent(int type, int code, String data)
	{
		switch (type) {
		case 1:
			handleLoginResult(code, data);
			break;
		case 2:
			handleVerifyResult(code, data);
			break;
		case 3:
			handleUserTypeResult(code, data);
			break;
		case 4:
			handleBindResult(code, data);
			break;
		case 5:
			handleExitResult(code, data);
			break;
		case 10000:
			handleServerCommand(data);
			break;
		}
	}

	public void login(String loginInfo)
	{
		StackTraces.log("ChannelManager --- login enter ----mActivity:" + this.activity);
		this.accountManager.login(this.activity, loginInfo);
		StackTraces.log("ChannelManager --- login exit ");
	}

	public void logout() {
		StackTraces.log("ChannelManager --- logout enter ");
		this.accountManager.logout();
		StackTraces.log("ChannelManager --- logout exit ");
	}

	/**
	 * Rewrites payInfo before it is forwarded. If cp_order_id or callbackInfo is missing,
	 * getString throws, nothing is changed and the original string is forwarded. If the
	 * product_count key is absent, quantity is 0, so payMoney becomes "0".
	 */
	public void pay(String payInfo)
	{
		StackTraces.log("ChannelManager --- pay enter ");

		try {
			JSONObject json = new JSONObject(payInfo);
			String orderId = json.getString("cp_order_id");
			String callbackInfo = json.getString("callbackInfo");
			String price = json.optString("product_price");
			int quantity = json.optInt("product_count");
			// Example: product_price "6" and product_count 2 give payMoney "12".
			int actualPrice = Integer.parseInt(price) * quantity;

			// The ext value grows on each pay: an ext of "e" with order "o1" and callbackInfo "c"
			// becomes "e_o1_c".
			String onlyId = this.session.getPayInfo().getExt() + "_" + orderId + "_" + callbackInfo;

			this.session.getPayInfo().setExt(onlyId);
			json.put("username", this.accountManager.getUserInfo().getUsername());
			json.put("payMoney", String.valueOf(actualPrice));
			payInfo = json.toString();
		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		this.accountManager.pay(this.activity, payInfo);
		StackTraces.log("ChannelManager --- pay exit ");
	}

	/**
	 * The listener is removed before AccountManager.recycle. Clearing instance makes the next
	 * getInstance build a new manager; this object keeps null fields and must not be used again.
	 * The recycle result is dispatched after teardown.
	 */
	public void recycle() {
		StackTraces.log("ChannelManager --- recycle enter ");
		instance = null;
		this.activity = null;
		this.channelKey = null;
		this.accountManager.setListener(null);
		this.accountManager.recycle();
		this.accountManager = null;

		String recycleMessage = buildResponse("recycle finish", null);
		Message msg = SdkManager.buildResultMessage(String.valueOf(0), recycleMessage);
		msg.what = 106;
		msg.arg1 = 1;
		PayManager.dispatchMessage(msg);

		StackTraces.log("ChannelManager --- recycle exit ");
	}

	public void resetUserInfo(String usrInfo)
	{
		StackTraces.log("ChannelManager --- reSetUsrInfo enter --- usrInfo:" + usrInfo);
		this.accountManager.resetUserInfo(this.activity, usrInfo);
		StackTraces.log("ChannelManager --- reSetUsrInfo exit ");
	}

	public void exit() {
		StackTraces.log("ChannelManager --- exit enter ");
		this.accountManager.exit(this.activity);
		StackTraces.log("ChannelManager --- exit exit ");
	}
}
