/*
 * Bridges the game to a third-party login and payment SDK that it reaches only through reflection,
 * and turns the SDK's callbacks into result messages for PayManager. Public methods such as
 * initSDK, login, pay, logout and exit build reflective calls from the decoded class and method
 * names. These calls pass this object as the listener, so results come back through onInvoke.
 * onInvoke sorts them by method name, updates the shared SessionData and loginState/logoutState
 * flags, sends a feedback report and dispatches a Message whose what code names the operation.
 * Callers must create the object through getInstance and attach a session with setSession before
 * any login, pay or role callback arrives, because those paths read session without a null check.
 */
package norderel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YiJieManager implements MethodCallback {

	// Class, interface and method names of the SDK, resolved through reflection
	private static final String sdkClassName = StringTable.decode(new int[] {
			19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 19, 8, 66, 45, 40,
			8, 45, 40, 66, 64, 39, 56, 62, 39, 31, 66, 85, 33, 49, 8, 56, 15, 8,
			39, 13, 39, 56, 62, 39, 31 });

	/**
	 * Interface name passed with the Activity type name when login and logout register this object
	 * as the SDK's login listener, so later login results reach onInvoke.
	 */
	private static final String loginPrepareSignature = StringTable.decode(new int[] {
			19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 19, 8, 66, 45, 40,
			8, 45, 40, 66, 64, 39, 56, 62, 39, 31, 66, 85, 33, 49, 8, 56, 15, 8, 39,
			47, 84, 45, 15, 8, 47, 15, 51, 37, 39, 8, 39, 31 });

	/**
	 * Interface name used only by exit, so that onSDKExit and onNoExiterProvide are delivered back
	 * to onInvoke.
	 */
	private static final String exitPrepareSignature = StringTable.decode(new int[] {
			19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 19, 8, 66, 45, 40,
			8, 45, 40, 66, 64, 39, 56, 62, 39, 31, 66, 85, 33, 49, 8, 56, 15, 8, 39,
			23, 10, 15, 37, 47, 15, 51, 37, 39, 8, 39, 31 });

	/**
	 * Interface name used only by initSDK; the init result arrives in onInvoke as onResponse with
	 * two String arguments.
	 */
	private static final String sdkInitSignature = StringTable.decode(new int[] {
			19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 19, 8, 66, 45, 40,
			8, 45, 40, 66, 64, 39, 56, 62, 39, 31, 66, 85, 33, 49, 8, 56, 15, 8,
			39, 69, 8, 15, 37, 47, 15, 51, 37, 39, 8, 39, 31 });

	/**
	 * Passed to invokeStaticMethodWithCallback by all three pay modes, together with this as the
	 * callback target for onSuccess, onFailed and onOderNo.
	 */
	private static final String payDataKey = StringTable.decode(new int[] {
			19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 19, 8, 66, 45, 40,
			8, 45, 40, 66, 64, 39, 56, 62, 39, 31, 66, 85, 33, 49, 8, 56, 15, 8,
			39, 50, 40, 24, 25, 39, 51, 34, 56, 37, 47, 15, 51, 37, 39, 8, 39, 31 });

	/**
	 * Class name the reflective getters on the login info object are resolved against; onInvoke
	 * also compares it with the runtime class of onLoginSuccess's first argument before treating
	 * the call as a login.
	 */
	private static final String userInfoClassName = StringTable.decode(new int[] {
			19, 84, 27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 19, 8, 66, 45, 40,
			8, 45, 40, 66, 64, 39, 56, 62, 39, 31, 66, 85, 33, 49, 8, 56, 15, 8, 39,
			42, 51, 39, 31 });

	private static final String initMethodName = StringTable.decode(new int[] { 84, 8,
			6, 31, 39, 40, 37, 39, 48 });

	private static final String resumeMethodName = StringTable.decode(new int[] { 84,
			8, 25, 39, 51, 34, 27, 39, 48 });

	private static final String pauseMethodName = StringTable.decode(new int[] { 84,
			8, 50, 40, 34, 51, 39, 48 });

	private static final String destroyMethodName = StringTable.decode(new int[] { 84,
			8, 52, 39, 51, 37, 31, 84, 24, 48 });

	private static final String stopMethodName = StringTable.decode(new int[] { 84, 8,
			85, 37, 84, 62, 48 });

	private static final String restartMethodName = StringTable.decode(new int[] { 84,
			8, 25, 39, 51, 37, 40, 31, 37, 48 });

	private static final String exitMethodName = StringTable.decode(new int[] { 39, 10,
			15, 37, 48 });

	private static final String prepareLoginMethodName = StringTable.decode(new int[] {
			51, 39, 37, 47, 84, 45, 15, 8, 47, 15, 51, 37, 39, 8, 39, 31, 48 });

	private static final String loginMethodName = StringTable.decode(new int[] { 56, 84,
			45, 15, 8, 48 });

	private static final String logoutMethodName = StringTable.decode(new int[] { 56, 84,
			45, 84, 34, 37, 48 });

	private static final String payMethodName = StringTable.decode(new int[] { 62, 40,
			24, 48 });

	private static final String payProductMethodName = StringTable.decode(new int[] {
			19, 64, 40, 31, 45, 39, 48 });

	private static final String setRoleDataMethodName = StringTable.decode(new int[] {
			51, 39, 37, 25, 84, 56, 39, 52, 40, 37, 40, 48 });

	private static final String setDataMethodName = StringTable.decode(new int[] { 51,
			39, 37, 52, 40, 37, 40, 48 });

	private static final String payCurrencyMethodName = StringTable.decode(new int[] {
			62, 40, 24, 23, 10, 37, 39, 8, 82, 48 });

	private static final String optExtendMethodName = StringTable.decode(new int[] { 39,
			10, 37, 39, 8, 82, 48 });

	private static final String getUserIdMethodName = StringTable.decode(new int[] { 45,
			39, 37, 50, 31, 84, 82, 34, 19, 37, 6, 84, 82, 39 });

	private static final String getChannelIdMethodName = StringTable.decode(new int[] {
			45, 39, 37, 6, 64, 40, 8, 8, 39, 56, 69, 82 });

	private static final String getUsernameMethodName = StringTable.decode(new int[] {
			45, 39, 37, 6, 64, 40, 8, 8, 39, 56, 42, 51, 39, 31, 69, 82 });

	private static final String getSessionMethodName = StringTable.decode(new int[] {
			45, 39, 37, 46, 84, 60, 39, 8 });

	/**
	 * Passed as a fixed argument in every pay call; in modes 1 and 2 it follows extra_info, and in
	 * mode 3 it comes before it.
	 */
	private static final String payCallbackInfoTag = StringTable.decode(new int[] { 64,
			37, 37, 62, 5, 0, 0, 40, 62, 15, 66, 10, 24, 62, 40, 24, 51, 66, 19, 84, 27,
			5, 63, 81, 0, 12, 67, 50, 40, 24, 51, 0, 40, 62, 15, 0, 48, 4 });

	/**
	 * Key names the constructor reads its two text values by, with an empty string as the default.
	 */
	private static final String appIdKeyName = StringTable.decode(new int[] { 19, 84,
			27, 66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 40, 62, 62, 15, 82 });

	private static final String appKeyName = StringTable.decode(new int[] { 19, 84, 27,
			66, 51, 8, 84, 80, 1, 15, 51, 64, 66, 19, 64, 40, 8, 8, 39, 56, 15, 82 });

	/**
	 * Base of the URL built in verifyLogin; buildQuery's output is appended directly, so the
	 * prefix must already end where the query string starts.
	 */
	private static final String loginCheckUrlPrefix = StringTable.decode(new int[] { 64,
			37, 37, 62, 5, 0, 0, 40, 62, 15, 66, 10, 24, 62, 40, 24, 51, 66, 19, 84, 27,
			5, 63, 81, 0, 12, 67, 50, 40, 24, 51, 0, 40, 62, 15, 0, 22 });

	/**
	 * Base of the URL built in userLoginCheck, also joined directly with buildQuery's output.
	 */
	private static final String userCheckUrlPrefix = StringTable.decode(new int[] { 64,
			37, 37, 62, 5, 0, 0, 51, 24, 8, 19, 66, 81, 51, 82, 60, 66, 19, 8, 0, 56,
			84, 45, 15, 8, 0, 19, 64, 39, 19, 60, 66, 64, 37, 27, 56 });

	/**
	 * Single shared instance; getInstance creates it and recycle sets it back to null.
	 */
	private static YiJieManager instance = null;

	/**
	 * Context and Activity passed as the first argument of every reflective SDK call and every
	 * report.
	 */
	Activity activity = null;

	private String appId = null;

	private String appKey = null;

	private boolean initialized = false;

	/**
	 * Set to 1 only by login and cleared by logout, onLoginFailed and every onLoginSuccess.
	 * onLoginSuccess treats 1 as an answer to our own login and anything else as an account
	 * switch.
	 */
	private int loginState = 0;

	/**
	 * Set to 1 by logout and cleared after each onLogout callback. While it is 1, an onLogout
	 * carrying "onLogout" is reported as a logout success instead of a forced "do logout".
	 */
	private int logoutState = 0;

	/**
	 * Shared login, pay and role state. Callbacks write status codes into it before each feedback
	 * report: login type 5 uses "0", "2", "3", "4" and "6", and pay type 3 uses "1" and "0".
	 */
	SessionData session = null;

	/**
	 * Channel code prefixed to user ids ("C25-..."); it also switches channel-specific rules for
	 * C25, C91 and C112.
	 */
	String channelCode;

	private YiJieManager(Activity activity, String channelCode)
	{
		this.activity = activity;
		this.channelCode = channelCode;
		// Both values are read from the activity by key. A missing key gives an empty string, so
		// the replace calls below never see null.
		String appIdText = PluginFileUtils.getMetaDataString(this.activity, appIdKeyName, "");
		String appKeyText = PluginFileUtils.getMetaDataString(this.activity, appKeyName, "");
		// Strips every brace wherever it appears, so a stored "{123}" becomes "123".
		this.appId = appIdText.replace("{", "").replace("}", "");
		this.appKey = appKeyText.replace("{", "").replace("}", "");
	}

	// For some app ids, replaces the product name of unknown products by a fixed name per price
	private String getPriceName(int price, String product_name) {

		// The mapping depends on PayManager's app id, not on this object's appId field; any other
		// app id returns product_name unchanged.
		String appId = PayManager.getInstance(activity).getAppId();
		if (appId != null && appId.equals("F11")) {
			// For F11 the nine listed price and name pairs keep their names (empty branches). Any
			// other non-null name at 600, 3000, 9800, 19800, 32800 or 64800 is renamed. For
			// example, price 600 with "周卡" stays, while price 600 with "X" becomes "超值来袭".
			if ((price == 600) && (product_name != null) && (product_name.equals("60钻石"))) {
			} else if ((price == 3000) && (product_name != null)
					&& (product_name.equals("300钻石"))) {
			} else if ((price == 9800) && (product_name != null)
					&& (product_name.equals("980钻石"))) {
			} else if ((price == 19800) && (product_name != null)
					&& (product_name.equals("1980钻石"))) {
			} else if ((price == 32800) && (product_name != null)
					&& (product_name.equals("3280钻石"))) {
			} else if ((price == 64800) && (product_name != null)
					&& (product_name.equals("6480钻石"))) {
			} else if ((price == 600) && (product_name != null)
					&& (product_name.equals("周卡"))) {
			} else if ((price == 3000) && (product_name != null)
					&& (product_name.equals("30元月卡"))) {
			} else if ((price == 9800) && (product_name != null)
					&& (product_name.equals("至尊卡"))) {
			} else {
				if ((price == 600) && (product_name != null))
					product_name = "超值来袭";
				else if ((price == 3000) && (product_name != null))
					product_name = "高级特惠";
				else if ((price == 9800) && (product_name != null))
					product_name = "特级优惠";
				else if ((price == 19800) && (product_name != null))
					product_name = "特级优惠198";
				else if ((price == 32800) && (product_name != null))
					product_name = "特级优惠328";
				else if ((price == 64800) && (product_name != null))
					product_name = "史诗红将碎片礼包";
			}
		}
		else if ((appId != null) && (appId.equals("F13"))) {
            // For F13 the name is kept when the price and name match one of the eight listed
            // pairs; otherwise a non-null name is replaced by price. A null name is never
            // replaced, because each branch also requires product_name != null.
            if (!(price == 600 && (product_name != null && product_name.equals("60元宝"))) && !(price == 3000 && (product_name != null && product_name.equals("300元宝"))) && !(price == 9800 && (product_name != null && product_name.equals("680元宝"))) && !(price == 19800 && (product_name != null && product_name.equals("1280元宝"))) && !(price == 32800 && (product_name != null && product_name.equals("3280元宝"))) && !(price == 64800 && (product_name != null && product_name.equals("6480元宝"))) && !(price == 3000 && (product_name != null && product_name.equals("月度礼包"))) && !(price == 12800 && (product_name != null && product_name.equals("终身福利")))) {
                // The rename only covers 600, 3000, 6800, 12800, 32800 and 64800. An unmatched
                // pair at another price, such as 9800 or 19800, keeps its original name.
                if (price == 600 && product_name != null) {
                    product_name = "6元礼包";
                } else if (price == 3000 && product_name != null) {
                    product_name = "30元礼包";
                } else if (price == 6800 && product_name != null) {
                    product_name = "68元礼包";
                } else if (price == 12800 && product_name != null) {
                    product_name = "128元礼包";
                } else if (price == 32800 && product_name != null) {
                    product_name = "328元礼包";
                } else if (price == 64800 && product_name != null) {
                    product_name = "648元礼包";
                }
			}
		}
		
		return product_name;
	}

	/**
	 * Only the first call's activity and channelCode are used; later arguments are ignored until
	 * recycle clears instance.
	 */
	public static YiJieManager getInstance(Activity activity, String channelCode) {

		if (instance == null) {
			instance = new YiJieManager(activity, channelCode);
		}
		return instance;
	}
	
	/**
	 * Runs the login check on a new thread so the network requests stay off the caller's thread.
	 * The task receives this manager together with the SDK's login info and custom parameter.
	 */
	private void checkLogin(Object loginInfo, Object customParam)
	{
		StackTraces.log("YiJieManager --- loginCheck --- enter--- : " + loginInfo.toString()
				+ "---- customParam:" + customParam);
		// The thread is started and not joined, so this method returns before the check has
		// finished.
		Thread thread = new Thread(new LoginCheckTask(this, loginInfo, customParam));
		thread.start();
	}
	
	private void setData(String key, String value) {
		StackTraces.log("YiJieManager --- setData --- enter---  " + key + " --- " + value);
		// Arguments are given as Context, String and Object, so the SDK method is looked up by
		// that exact parameter list.
		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName, YiJieManager.setDataMethodName, new Class[] {
				Context.class, String.class, Object.class },
				new Object[] { this.activity, key, value });
		StackTraces.log("YiJieManager --- setData --- exit---  ");
	}
	
	/**
	 * Forwards five RoleInfo fields to the SDK in the order id, name, level, server id and server
	 * name; money, VIP, guild and time fields are not sent here.
	 */
	private void setRoleData(RoleInfo roleInfo) {
		StackTraces.log("YiJieManager --- setRoleData --- enter---  " + roleInfo);

		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName, YiJieManager.setRoleDataMethodName, new Class[] {
				Context.class, String.class, String.class, String.class, String.class, String.class },
				new Object[] { this.activity, roleInfo.roleId, roleInfo.roleName, roleInfo.roleLevel, roleInfo.serverId, roleInfo.serverName});

		StackTraces.log("YiJieManager --- setRoleData --- exit---  ");
	}
	
	/**
	 * Final step of a login. A passing check sends status "4" with a timestamp and dispatches what
	 * 102, arg1 1, with the user JSON. A failing check sends status "3" only, and nothing is
	 * dispatched to the game.
	 */
	void dealCheckState(boolean checkResult, Object loginInfo){

		StackTraces.log("YiJieManager --- dealCheckState --- enter --- checkstate: " + checkResult);

		if (checkResult) {
			// The payload comes from buildLoginInfo, so it carries productCode, channelUserId,
			// sessionid and the other fields built there.
			JSONObject array = buildLoginInfo(loginInfo);
			String str = buildResponse("login success", array);

			StackTraces.log("YiJieManager --- dealCheckState --- login Success");

			session.getLoginInfo().setStatus("4");
			session.getLoginInfo().setTime(String.valueOf(System.currentTimeMillis()));
			SdkManager.sendReport(this.activity,SdkManager.buildFeedbackParam(5, session));

			Message message = SdkManager.buildResultMessage(String.valueOf(0), str);
			message.what = 102;
			message.arg1 = 1;
			PayManager.dispatchMessage(message);
			StackTraces.log("YiJieManager --- dealCheckState ---  loginActualSucc --- exit ");
		} else {
			StackTraces.log("YiJieManager ---  dealCheckState --- LoginCheck Failed ---- not login");
			session.getLoginInfo().setStatus("3");
			SdkManager.sendReport(this.activity,SdkManager.buildFeedbackParam(5, session));
		}

		StackTraces.log("YiJieManager --- dealCheckState --- exit ");
	}

	// The server check is only done when the check info asks for it
	boolean verifyLogin(Object loginInfo, LoginCheckInfo checkInfo) {
            // verifyLogin returns true without a request when loginCheck is null or "0". It
            // returns false only when the request is made and the body is not "SUCCESS" (ignoring
            // case).
            boolean flag = false;
            String u = null;
            try {
                // u stays null only when encoding throws. A null query would be concatenated as
                // text, not as a null reference.
                u = loginCheckUrlPrefix + buildQuery(loginInfo);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (u != null) {
                String loginCheck = null;
                if (checkInfo != null) {
                    loginCheck = checkInfo.getLoginCheck();
                }
                // A missing checkInfo leaves loginCheck null, which skips the server check and
                // counts as passed.
                if (loginCheck != null && !loginCheck.equals("0")) {
                    String loginCheckResult = HttpHelper.get(u);
                    StackTraces.log("YiJieManager --- LoginCheckRunnable --- LoginCheck result:" + loginCheckResult);
                    if (loginCheckResult == null || !loginCheckResult.equalsIgnoreCase("SUCCESS")) {
                        return flag;
                    }
                }
                flag = true;
            }
            return flag;
        }
	
	/**
	 * Builds {"message": message, "data": data}. The data key is left out when data is null or
	 * equals "". For example, ("onSDKExit", "1") gives {"message":"onSDKExit","data":"1"}.
	 */
	final String buildResponse(String message, Object data) {
		JSONObject jrsp = new JSONObject();
		try {
			jrsp.put("message", message);
			if (data != null && !data.equals("")) {
				jrsp.put("data", data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jrsp.toString();
	}
	
	/**
	 * Reads four values from the SDK's user object and percent-encodes each as UTF-8 into
	 * ?app=..&sdk=..&uin=..&sess=.. . It returns null only when loginInfo is null.
	 */
	private String buildQuery(Object loginInfo) throws UnsupportedEncodingException {
		String query = null;
            if (loginInfo != null) {
                String userId_str = (String) ReflectUtil.invokeMethod(userInfoClassName, getUserIdMethodName, loginInfo, new Class[0], new Object[0]);
                String channelId_str = (String) ReflectUtil.invokeMethod(userInfoClassName, getChannelIdMethodName, loginInfo, new Class[0], new Object[0]);
                String username_str = (String) ReflectUtil.invokeMethod(userInfoClassName, getUsernameMethodName, loginInfo, new Class[0], new Object[0]);
                String session_str = (String) ReflectUtil.invokeMethod(userInfoClassName, getSessionMethodName, loginInfo, new Class[0], new Object[0]);
                // URLEncoder.encode requires non-null input, so every getter must return a value
                // for the query to be built.
                query = "?app=" + URLEncoder.encode(userId_str, "utf-8") + "&sdk=" + URLEncoder.encode(channelId_str, "utf-8") + "&uin=" + URLEncoder.encode(username_str, "utf-8") + "&sess=" + URLEncoder.encode(session_str, "utf-8");
            }
            return query;
	}

	/**
	 * Passes only when the body is "SUCCESS" or "0", ignoring case. A null body or an encoding
	 * error gives false.
	 */
	final boolean userLoginCheck(Object loginInfo) {
		String url = null;
		try {
			url = userCheckUrlPrefix + buildQuery(loginInfo);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (url == null) {
			return false;
		}
		String userCheckResult = HttpHelper.get(url);
		StackTraces.log("YiJieManager --- yijie_userLoginCheck --- LoginCheck result:" + userCheckResult);
		if (userCheckResult == null)
			return false;
		if (userCheckResult.equalsIgnoreCase("SUCCESS")
				|| userCheckResult.equalsIgnoreCase("0"))
			return true;

		return false;
	}
	
    /**
     * Always returns true. The real result of the request arrives later through UserCheckCallback,
     * which receives this manager and the same loginInfo. Any exception while building or starting
     * the request is printed and still returns true.
     */
    final boolean checkPayUser(Object loginInfo)
    {
	try {
	    // The session id sent here is the prefixed channel user id from buildSessionId, not the
	    // SDK session string.
	    String sessionId = buildSessionId(loginInfo);
	    JSONObject postValues = ApiJson.buildAppParams(this.activity, this.channelCode, PayManager.getInstance(this.activity).getAppId(), PayManager.getInstance(this.activity).getPayKey(), PayManager.getInstance(this.activity).getDevId(), sessionId);
	    StackTraces.log("payUserCheck Test ---- postValues:" + postValues.toString());
	    StackTraces.log("payUserCheck Test ---- host:http://api.payments.example:81/Payments/api/15");
	    new ApiRequest(this.activity, "http://api.payments.example:81/Payments/api/15", postValues, new UserCheckCallback(this, loginInfo)).execute();
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return true;
    }
	
	/**
	 * Collects the SDK user fields into the login-success payload; it returns null when loginInfo
	 * is null. If a JSONException is thrown, the object is returned with whatever keys were added
	 * before the failure.
	 */
	private JSONObject buildLoginInfo(Object loginInfo) {
            JSONObject loginUsrInfo = null;
            if (loginInfo != null) {
                Object bridge = loginInfo;
                // getId must return a non-null Long, because the result is cast and unboxed before
                // any check.
                long id = ((Long) ReflectUtil.invokeMethod(userInfoClassName, "getId", bridge, new Class[0], new Object[0])).longValue();
                String userName = (String) ReflectUtil.invokeMethod(userInfoClassName, "getUserName", bridge, new Class[0], new Object[0]);
                String userId_str = (String) ReflectUtil.invokeMethod(userInfoClassName, getUserIdMethodName, bridge, new Class[0], new Object[0]);
                String channelId_str = (String) ReflectUtil.invokeMethod(userInfoClassName, getChannelIdMethodName, bridge, new Class[0], new Object[0]);
                String username_str = (String) ReflectUtil.invokeMethod(userInfoClassName, getUsernameMethodName, bridge, new Class[0], new Object[0]);
                String sessionId = (String) ReflectUtil.invokeMethod(userInfoClassName, getSessionMethodName, bridge, new Class[0], new Object[0]);
                loginUsrInfo = new JSONObject();
                try {
                    loginUsrInfo.put("productCode", this.channelCode + "-" + userId_str);
                    loginUsrInfo.put("channelId", channelId_str);
                    // Channel C112 only: an empty or null session is replaced by the channel
                    // username, so sessionid is never blank for that channel when a username
                    // exists.
                    if ("C112".equals(this.channelCode)) {
                        if (sessionId == null || sessionId.equals("")) {
                            StackTraces.log("eeeeeeeeeeee");
                            sessionId = username_str;
                        }
                    }
                    // Channel C25 only: every underscore becomes a hyphen, so "ab_cd" is reported
                    // as channelUserId "C25-ab-cd". buildSessionId applies the same rule, and the
                    // two must stay in step.
                    if ("C25".equals(this.channelCode) && username_str != null) {
                        if (username_str.contains("_")) {
                            StackTraces.log("dddddddddddd");
                            username_str = username_str.replace("_", "-");
                        }
                    }
                    loginUsrInfo.put("channelUserId", this.channelCode + "-" + username_str);
                    loginUsrInfo.put("sessionid", sessionId);
                    loginUsrInfo.put("channelkey", this.channelCode);
                    loginUsrInfo.put("appid", PayManager.getInstance(this.activity).getAppId());
                    loginUsrInfo.put("yj_userid", String.valueOf(id));
                    loginUsrInfo.put("yj_username", userName);
                    return loginUsrInfo;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return loginUsrInfo;
                }
            }
            return loginUsrInfo;
        }
	
	/**
	 * Produces channelCode + "-" + username, with C25's underscore-to-hyphen rule, for
	 * session.setChannelUserId and checkPayUser. A null username becomes the text "null".
	 */
	private String buildSessionId(Object loginInfo) {
		String session_channelUserId = null;
		if (loginInfo != null) {
			Object bridge = loginInfo;
			String username_str = (String) ReflectUtil.invokeMethod(userInfoClassName,getUsernameMethodName, bridge, new Class[0], new Object[0]);
			if ("C25".equals(this.channelCode) && username_str != null) {
				if (username_str.contains("_")) {
					StackTraces.log("dddddddddddd");
					username_str = username_str.replace("_", "-");
				}
			}
			session_channelUserId = this.channelCode + "-" + username_str;
		}
		return session_channelUserId;
	}
	
	/**
	 * Returns the raw SDK session string, or null when loginInfo is null; onLoginSuccess stores it
	 * in the session.
	 */
	private String getSession(Object loginInfo) {
		String sessionId = null;
		if (loginInfo != null) {
			Object bridge = loginInfo;
			sessionId = (String) ReflectUtil.invokeMethod(userInfoClassName, getSessionMethodName, bridge, new Class[0], new Object[0]);
		}

		return sessionId;
	}
	

	/**
	 * Forwards the key and map to the SDK and always returns null; the SDK's own return value is
	 * discarded.
	 */
	public String optExtend(String key, Map value) {
		StackTraces.log("YiJieManager --- optExtend --- enter---  " + key
				+ " --- " + value);

		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName, YiJieManager.optExtendMethodName, new Class[] {
				Context.class, String.class, Map.class },
				new Object[] { this.activity, key, value });

		StackTraces.log("YiJieManager --- optExtend --- exit---  ");

		return null;
	}

	/**
	 * Returns this so the call can be chained after getInstance.
	 */
	public YiJieManager setSession(SessionData session) {

		this.session = session;
		return this;
	}

	public void initSDK() {
		StackTraces.log("YiJieManager --- initSDK enter ----mActivity: " + this.activity);

		// The null slot in the argument array is filled by ReflectUtil with a listener built from
		// sdkInitSignature, which calls back into onInvoke; the result then comes as onResponse
		// and is dispatched as what 101.
		ReflectUtil.invokeStaticMethodWithInterface(this.activity,
				YiJieManager.sdkClassName, YiJieManager.initMethodName, new String[] {
						"android.app.Activity", YiJieManager.sdkInitSignature },
				new Object[] { this.activity, null }, 2, this);

		StackTraces.log("YiJieManager --- initSDK exit ");
	}
	

	public void login(Object customParam)
	  {
	    StackTraces.log("YiJieManager --- login enter --- customParam:" + customParam);
	    // A null, empty or single-space parameter becomes "LOGIN". onLogout also treats "LOGIN" as
	    // a forced "do logout".
	    if ((customParam == null) || (customParam.equals("")) || (customParam.equals(" ")))
	      customParam = "LOGIN";
	    // Must be set before the SDK call so that onLoginSuccess can tell this login apart from an
	    // account switch.
	    loginState = 1;
	    logoutState = 0;
	    StackTraces.log("YiJieManager ---222--- customParam:" + customParam + ", mUserLoginAct：" + loginState + ", this:" + this);
	    // The login listener is registered again before every login, so the SDK has a current
	    // callback target when loginMethodName runs.
	    ReflectUtil.invokeStaticMethodWithInterface(this.activity, sdkClassName, prepareLoginMethodName, new String[] { "android.app.Activity", loginPrepareSignature}, new Object[] { this.activity, null }, 2, this);
	    ReflectUtil.invokeStaticMethod(sdkClassName, loginMethodName, new Class[] { Activity.class, Object.class}, new Object[] { this.activity, customParam });
	    StackTraces.log("YiJieManager --- login exit ");
	  }
	  
	  
	  /**
	   * Reads paymode and dispatches to one of three SDK pay methods. A missing key or malformed
	   * JSON ends the method with only a printed stack trace, so no result message is sent. An
	   * unknown paymode does nothing.
	   */
	  public void pay(String payInfo)
	  {
	    int price = 0;
	    StackTraces.log("YiJieManager --- pay enter :" + payInfo);
	    try {
	      JSONObject payJson = new JSONObject(payInfo);
	      String payMode = payJson.getString("paymode");
	      if (payMode.equals("1")) {
		// Mode 1 charges a currency amount: amount = count * price * rate, with rate =
		// exchange_rate / 100. For example, price 600, count 1 and exchange_rate "10" give rate
		// 0.1, amount 60 and price_name "60" + currencyName.
		price = payJson.getInt("product_price");
		String currencyName = payJson.getString("currency_name");
		int count = payJson.getInt("product_count");
		String exchange_rate = payJson.getString("exchange_rate");
		float rate = 1.0F;
		try {
		  // A non-integer exchange_rate leaves rate at 1.0. A zero or negative rate is also reset
		  // to 1.0 below.
		  rate = Integer.parseInt(exchange_rate) / 100.0F;
		} catch (Exception e) {
		}
		if (rate <= 0.0F)
		  rate = 1.0F;
		int amount = (int)(count * price * rate);
		String price_name = amount + currencyName;
		String cp_order_id = payJson.getString("cp_order_id");
		String callback_info = payJson.getString("callbackInfo");
		// The value is discarded; getString throws when the key is missing, so callbackUrl must
		// still be present.
		payJson.getString("callbackUrl");
		// Appends the order id and callback info to whatever the session's pay ext already holds,
		// joined by underscores, and writes the result back. The next pay call therefore starts
		// from the extended value.
		String extra_info = this.session.getPayInfo().getExt() + "_" + cp_order_id + "_" + callback_info;
		this.session.getPayInfo().setExt(extra_info);
		// The Class array has Context, int, String, int, String and String, followed by a trailing
		// null; the argument array mirrors it. The result later returns to onInvoke as onSuccess,
		// onFailed or onOderNo.
		ReflectUtil.invokeStaticMethodWithCallback(this.activity, sdkClassName, payMethodName, new Class[] { Context.class, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class, null},new Object[] { this.activity, Integer.valueOf(price), price_name, Integer.valueOf(count), extra_info, payCallbackInfoTag,null }, payDataKey, 2, this);
	      }
	      else
	      {
		// Mode 2 pays by product: the name may be rewritten by getPriceName before it is sent, and
		// price and count are passed unchanged.
		if (payMode.equals("2")) {
		  String productName = payJson.getString("product_name");
		  price = payJson.getInt("product_price");
		  int count = payJson.getInt("product_count");
		  productName = getPriceName(price, productName);
		  String cp_order_id = payJson.getString("cp_order_id");
		  String callback_info = payJson.getString("callbackInfo");
		  payJson.getString("callbackUrl");
		  String extra_info = this.session.getPayInfo().getExt() + "_" + cp_order_id + "_" + callback_info;
		  this.session.getPayInfo().setExt(extra_info);
		  ReflectUtil.invokeStaticMethodWithCallback(this.activity, sdkClassName, payProductMethodName, new Class[] { Context.class, String.class, Integer.TYPE, Integer.TYPE, String.class, String.class, null}, new Object[] { this.activity, productName, Integer.valueOf(price), Integer.valueOf(count), extra_info, payCallbackInfoTag,null}, payDataKey, 2, this);
		}
		else if (payMode.equals("3")) {
		  // Mode 3 adds the product id and name. price_name uses the raw price without any rate,
		  // so price 600 gives "600" + currencyName.
		  String currencyName = payJson.getString("currency_name");
		  price = payJson.getInt("product_price");
		  String price_name = price + currencyName;
		  int count = payJson.getInt("product_count");
		  String cp_order_id = payJson.getString("cp_order_id");
		  String callback_info = payJson.getString("callbackInfo");
		  payJson.getString("callbackUrl");
		  // product_id must be numeric in the JSON, because getInt throws for non-numeric text and
		  // ends the whole pay call.
		  String pid = payJson.getInt("product_id")+"";
		  String product_name = payJson.getString("product_name");
		  String extra_info = this.session.getPayInfo().getExt() + "_" + cp_order_id + "_" + callback_info;
		  this.session.getPayInfo().setExt(extra_info);
		  ReflectUtil.invokeStaticMethodWithCallback(this.activity, sdkClassName, payCurrencyMethodName, new Class[] { Context.class, Integer.TYPE, String.class, String.class, String.class, Integer.TYPE, String.class, String.class, null}, new Object[] { this.activity, Integer.valueOf(price), price_name, pid, product_name, Integer.valueOf(count), payCallbackInfoTag, extra_info,null}, payDataKey, 2, this);
		}
	      }
	    } catch (JSONException e) {
	      e.printStackTrace();
	    }
	    StackTraces.log("YiJieManager --- pay exit ");
	  }
	  
	/**
	 * The public overload takes any Object. The private String overload is chosen by Java whenever
	 * the value's static type is String, as in resetUserInfo.
	 */
	public void setData(String key, Object value) {
		StackTraces.log("YiJieManager --- setData --- enter---  " + key + " --- " + value);
		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName,YiJieManager.setDataMethodName, new Class[] { Context.class,String.class, Object.class },new Object[] { this.activity, key, value });
		StackTraces.log("YiJieManager --- setData --- exit---  ");
	}

	// Dispatches the SDK callbacks by method name
	@Override
	public void onInvoke(Method method, Object[] args) {
		JSONObject jsonObj = null;
		String response = null;
		Message message = null;
		if (method.getName().equals("onResponse")) {
			StackTraces.log("YiJieManager --- init callback --- onResponse ");
			// A null argument would throw from getClass(), so the SDK must pass non-null values
			// here.
			if ((args.length == 2)
					&& (args[0].getClass().getName().equalsIgnoreCase("java.lang.String"))
					&& (args[1].getClass().getName().equalsIgnoreCase("java.lang.String"))) {
				String tag = (String) args[0];
				String value = (String) args[1];
				// Init result: "success" gives what 101, arg1 1. "fail" gives what 101, arg1 0,
				// with code -1 and the tag and value. Any other tag is ignored.
				if (tag.equalsIgnoreCase("success")) {
					response = buildResponse("init success", null);
					message = SdkManager.buildResultMessage(String.valueOf(0),response);
					message.what = 101;
					message.arg1 = 1;
					PayManager.dispatchMessage(message);
				} else if (tag.equalsIgnoreCase("fail")) {
					JSONObject failInfo = null;
					try {
						failInfo = new JSONObject().put("value", value)
								.put("tag", tag);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					response = buildResponse("init failed", failInfo);
					message = SdkManager.buildMessage(String.valueOf(-1),response);
					message.what = 101;
					message.arg1 = 0;
					PayManager.dispatchMessage(message);
				}
			} else {
				StackTraces.log("YiJieManager --- init callback --- onResponse  --- param error");
			}
		} else if (method.getName().equals("onSDKExit")) {
			StackTraces.log("YiJieManager --- invokeCallback --- onSDKExit");
			if ((args.length == 1)
					&& (args[0].getClass().getName().equalsIgnoreCase("java.lang.Boolean"))) {
				// A true flag means the SDK's exit dialog confirmed exit: remoteRecycle runs and
				// data "1" is sent. A false flag sends "0". onNoExiterProvide always recycles and
				// sends "2", and all three are dispatched as what 107.
				boolean bool = ((Boolean) args[0])
						.booleanValue();
				StackTraces.log("YiJieManager --- onSDKExit ---bool:" + bool);
				int i = 0;
				if (bool) {
					i = 1;
					SdkManager.remoteRecycle(this.activity);
				}
				response = buildResponse("onSDKExit", String.valueOf(i));
				message = SdkManager.buildResultMessage(String.valueOf(0),response);
				message.what = 107;
				message.arg1 = 1;
				PayManager.dispatchMessage(message);
			} else {
				StackTraces.log("YiJieManager --- invokeCallback --- onSDKExit  --- param error");
			}
		} else if (method.getName().equals("onNoExiterProvide")) {
			StackTraces.log("YiJieManager --- invokeCallback --- onNoExiterProvide");
			SdkManager.remoteRecycle(this.activity);
			response = buildResponse("onNoExiterProvide",String.valueOf(2));
			message = SdkManager.buildResultMessage(String.valueOf(0),response);
			message.what = 107;
			message.arg1 = 1;
			PayManager.dispatchMessage(message);
		} else if (method.getName().equals("onLoginFailed")) {
			StackTraces.log("YiJieManager --- invokeCallback --- onLoginFailed ");
			// Cleared before the argument check, so a malformed callback still ends the pending
			// login.
			this.loginState = 0;
			if ((args.length == 2)
					&& (args[0].getClass().getName().equalsIgnoreCase("java.lang.String"))) {
				String reason = (String) args[0];
				Object customParam = args[1];
				try {
					jsonObj = new JSONObject().put("reason", reason).put("customParam", customParam);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				response = buildResponse("login failed", jsonObj);
				message = SdkManager.buildResultMessage(String.valueOf(-1),response);
				message.what = 102;
				message.arg1 = 0;
				PayManager.dispatchMessage(message);
			} else {
				StackTraces.log("YiJieManager --- invokeCallback --- onLoginFailed  --- param error");
			}
			this.session.getLoginInfo().setStatus("0");
			SdkManager.sendReport(this.activity,SdkManager.buildFeedbackParam(5, this.session));
		} else if (method.getName().equals("onLoginSuccess")) {
			StackTraces.log("YiJieManager --- invokeCallback --- onLoginSuccess");
			if ((args.length == 2)
					&& (args[0].getClass().getName().equalsIgnoreCase(userInfoClassName))) {
				Object userInfo = args[0];
				Object customParam = args[1];
				StackTraces.log("YiJieManager ---invokeCallback--- mUserLoginAct:" + this.loginState + ", this:" + this);
				// Channel C91 is treated as our own login even when loginState is 0. Otherwise an
				// unrequested success is reported as an account switch: code 10001, what 102, arg1
				// 2.
				if ((this.loginState == 1) || ("C91".equals(this.channelCode))) {
					String channelUserId = buildSessionId(userInfo);
					this.session.setChannelUserId(channelUserId);
					String sessionId = getSession(userInfo);
					this.session.setSessionId(sessionId);
					// The check runs on another thread, so status "2" is reported here first, and
					// dealCheckState later sends "3" or "4".
					checkLogin(userInfo, customParam);
					this.session.getLoginInfo().setStatus("2");
					SdkManager.sendReport(this.activity,SdkManager.buildFeedbackParam(5, this.session));
				} else {
					StackTraces.log("YiJieManager --- invokeCallback --- switch account --- 00000 ");
					response = buildResponse("swich account", null);
					message = SdkManager.buildResultMessage(String.valueOf(10001), response);
					message.what = 102;
					message.arg1 = 2;
					PayManager.dispatchMessage(message);
				}
			} else {
				StackTraces.log("YiJieManager --- invokeCallback --- onLoginSuccess  --- param error");
			}
			// Reset after every login success callback, so a later unrequested success is treated
			// as a switch.
			this.loginState = 0;
		} else if (method.getName().equals("onLogout")) {
			StackTraces.log("YiJieManager --- invokeCallback --- onLogout");
			if (args.length == 1) {
				Object customParam = args[0];
				StackTraces.log("YiJieManager --- invokeCallback --- onLogout --- customParam: "+ customParam);
				// These parameter values mean the game must log out itself (code 10001, what 102,
				// arg1 2). "onLogout" is included only while logoutState is 0, that is, when the
				// logout did not come from logout(). Other values are answered as logout success
				// with what 103.
				if ((customParam == null)
						|| (customParam.equals(""))
						|| (customParam.equals(" "))
						|| (customParam.equals("登出账号"))
						|| (customParam.equals("Loginout"))
						|| (customParam.equals("switch account logout success"))
						|| (customParam.equals("Logout"))
						|| ((customParam.equals("onLogout")) && (this.logoutState == 0))
						|| (customParam.equals("logout")) || (customParam.equals("LogOut"))
						|| (customParam.equals("LOGIN")) || (customParam.equals("switch logout"))) {
					StackTraces.log("YiJieManager --- invokeCallback --- onLogout ---00000 ");
					response = buildResponse("do logout", null);
					message = SdkManager.buildResultMessage(String.valueOf(10001),response);
					message.what = 102;
					message.arg1 = 2;
					PayManager.dispatchMessage(message);
				} else {
					try {
						jsonObj = new JSONObject().put("customParam", customParam);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					response = buildResponse("logout success", jsonObj);
					message = SdkManager.buildResultMessage(String.valueOf(0),response);
					message.what = 103;
					message.arg1 = 1;
					PayManager.dispatchMessage(message);
				}
			} else {
				StackTraces.log("YiJieManager --- invokeCallback --- onLogout  --- param error");
			}
			// Reset after each logout callback, whether or not its arguments matched.
			this.logoutState = 0;
		} else if (method.getName().equals("onSuccess")) {
			StackTraces.log("YiJieManager --- invokeCallback ---pay/charge callback onSuccess ");

			if ((args.length == 1)
					&& (args[0].getClass().getName().equalsIgnoreCase("java.lang.String"))) {
				String remain = (String) args[0];
				try {
					jsonObj = new JSONObject().put("remain", remain);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				response = buildResponse("pay success", jsonObj);
				message = SdkManager.buildResultMessage(String.valueOf(0),response);
				message.what = 104;
				message.arg1 = 1;
				PayManager.dispatchMessage(message);
			} else {
				StackTraces.log("YiJieManager --- invokeCallback --- onSuccess  --- param error");
			}
			// The pay status and a type 3 report are sent even when the arguments did not match.
			this.session.getPayInfo().setStatus("1");
			SdkManager.sendReport(this.activity,SdkManager.buildFeedbackParam(3, this.session));
		} else if (method.getName().equals("onFailed")) {
			StackTraces.log("YiJieManager --- invokeCallback ---pay/charge callback onFailed ");
			if ((args.length == 1)
					&& (args[0].getClass().getName().equalsIgnoreCase("java.lang.String"))) {
				String remain = (String) args[0];
				try {
					jsonObj = new JSONObject().put("remain", remain);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				response = buildResponse("pay failed", jsonObj);
				message = SdkManager.buildResultMessage(String.valueOf(-1),response);
				message.what = 104;
				message.arg1 = 0;
				PayManager.dispatchMessage(message);
			} else {
				StackTraces.log("YiJieManager --- invokeCallback --- onFailed  --- param error");
			}
			this.session.getPayInfo().setStatus("0");
			SdkManager.sendReport(this.activity,SdkManager.buildFeedbackParam(3, this.session));
		} else if (method.getName().equals("onOderNo")) {

			StackTraces.log("YiJieManager --- invokeCallback ---pay/charge callback onOderNo ");

			// An order number is reported to the game as a pay success (what 104, arg1 1), but
			// unlike onSuccess it leaves the session's pay status and reports unchanged.
			if ((args.length == 1)
					&& (args[0].getClass().getName().equalsIgnoreCase("java.lang.String"))) {
				String orderNo = (String) args[0];
				StackTraces.log("YiJieManager ---  invokeCallback ---pay/charge callback onOderNo:" + orderNo);
				try {
					jsonObj = new JSONObject().put("orderNo", orderNo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				response = buildResponse("pay success", jsonObj);
				message = SdkManager.buildResultMessage(String.valueOf(0),response);
				message.what = 104;
				message.arg1 = 1;
				PayManager.dispatchMessage(message);
			} else {
				StackTraces.log("YiJieManager --- invokeCallback --- onOderNo  --- param error");
			}

		}
	}

	/**
	 * resume, pause, stop, destroy and restart forward the lifecycle call to the SDK static method
	 * of the same role, passing only the activity.
	 */
	public void resume() {
		StackTraces.log("YiJieManager --- resume enter ");
		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName, YiJieManager.resumeMethodName,
				new Class[] { Activity.class }, new Object[] { this.activity });

		StackTraces.log("YiJieManager --- resume exit ");
	}
	
	public void logout(Object customParam) {
		StackTraces.log("YiJieManager --- logout enter ");
		// Set before the SDK call so that an "onLogout" callback arriving during the call is
		// reported as a logout success.
		this.logoutState = 1;
		// Registers this object as the login listener again so that onLogout, which goes through
		// the same listener, reaches onInvoke.
		ReflectUtil.invokeStaticMethodWithInterface(this.activity,
				YiJieManager.sdkClassName, YiJieManager.prepareLoginMethodName, new String[] {
						"android.app.Activity", YiJieManager.loginPrepareSignature },
				new Object[] { this.activity, null }, 2, this);
		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName, YiJieManager.logoutMethodName,
				new Class[] { Activity.class, Object.class }, new Object[] { this.activity,
						customParam });
		this.loginState = 0;
		StackTraces.log("YiJieManager --- logout exit -- mUserLoginAct：" + this.loginState);
	}
	
	/**
	 * Parses role JSON; all ten string keys and the int "type" are required. Any missing key or
	 * other exception falls through to the failure message (what 105, arg1 0), as does a null
	 * argument.
	 */
	public void resetUserInfo(String roleDataStr) {
		StackTraces.log("YiJieManager --- reSetUsrInfo -- enter --- roleDataStr :"+ roleDataStr);
		if (roleDataStr != null) {
			try {
				JSONObject jsonobj = new JSONObject(roleDataStr);
				String role_id = jsonobj.getString("id");
				String role_name = jsonobj.getString("name");
				String role_grade = jsonobj.getString("level");
				String server_id = jsonobj.getString("server_id");
				String server_name = jsonobj.getString("server_name");
				String role_money = jsonobj.getString("balence");
				String role_viplevel = jsonobj.getString("vip");
				String guild_name = jsonobj.getString("party_name");
				String level_ctime = jsonobj.getString("level_ctime");
				String level_mtime = jsonobj.getString("level_mtime");
				int type = jsonobj.getInt("type");

				RoleInfo role = new RoleInfo(this, role_id, role_name, role_grade,
						server_id, server_name, role_money, role_viplevel,
						guild_name, level_ctime, level_mtime);

				setRoleData(role);

				String eventType = "enterServer";

				// type 1 sends "enterGame", 2 sends "createrole", 3 sends "levelup", and 4 or any
				// other value sends "enterServer", each with the role as JSON text.
				if (type == 1) {
					eventType = "enterGame";
					setData(eventType, role.toJson().toString());
				} else if (type == 2) {
					eventType = "createrole";
					setData(eventType, role.toJson().toString());
				} else if (type == 3) {
					eventType = "levelup";
					setData(eventType, role.toJson().toString());
				} else if (type == 4) {
					eventType = "enterServer";
					setData(eventType, role.toJson().toString());
				} else {
					eventType = "enterServer";
					setData(eventType, role.toJson().toString());
				}

				// The type and status "6" are recorded before the report, so the report carries
				// this role event.
				session.setActionType(String.valueOf(type));

				session.getLoginInfo().setStatus("6");

				SdkManager.sendReport(activity,SdkManager.buildFeedbackParam(5, session));

				String str2 = buildResponse("setUsrInfo success", null);
				Message message2 = SdkManager.buildResultMessage(String.valueOf(0),str2);
				message2.what = 105;
				message2.arg1 = 1;
				PayManager.dispatchMessage(message2);

				StackTraces
						.log("YiJieManager --- reSetUsrInfo -- exit --- success");
				// The early return skips the failure message below, which only runs when parsing
				// or any later step throws.
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		String str2 = buildResponse("setUsrInfo failed", null);
		Message message2 = SdkManager.buildMessage(String.valueOf(-1), str2);
		message2.what = 105;
		message2.arg1 = 0;
		PayManager.dispatchMessage(message2);
		StackTraces.log("YiJieManager --- reSetUsrInfo --- failed ");
	}

	public void pause() {
		StackTraces.log("YiJieManager --- pause enter ");

		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName, YiJieManager.pauseMethodName,
				new Class[] { Activity.class }, new Object[] { this.activity });

		StackTraces.log("YiJieManager --- pause exit ");
	}

	public void stop() {
		StackTraces.log("YiJieManager --- stop enter ");

		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName, YiJieManager.stopMethodName,
				new Class[] { Activity.class }, new Object[] { this.activity });

		StackTraces.log("YiJieManager --- stop exit ");
	}

	public void destroy() {

		StackTraces.log("YiJieManager --- destroy enter ");

		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName, YiJieManager.destroyMethodName,
				new Class[] { Activity.class }, new Object[] { this.activity });

		StackTraces.log("YiJieManager --- destroy exit ");
	}

	public void restart() {
		StackTraces.log("YiJieManager --- restart enter ");

		ReflectUtil.invokeStaticMethod(YiJieManager.sdkClassName, YiJieManager.restartMethodName,
				new Class[] { Activity.class }, new Object[] { this.activity });

		StackTraces.log("YiJieManager --- restart exit ");
	}
	
	public void exit()
	{
		StackTraces.log("YiJieManager --- exit enter ");
		// The null slot becomes a listener built from exitPrepareSignature; the outcome returns
		// through onSDKExit or onNoExiterProvide in onInvoke.
		ReflectUtil.invokeStaticMethodWithInterface(this.activity, YiJieManager.sdkClassName,
				YiJieManager.exitMethodName, new String[] { "android.app.Activity",
						YiJieManager.exitPrepareSignature }, new Object[] { this.activity, null }, 2, this);
		StackTraces.log("YiJieManager --- exit exit ");
	}

	/**
	 * Clears the session and drops the shared instance, so the next getInstance builds a new
	 * manager with fresh arguments. The session is cleared in place, so a caller holding it sees
	 * the change. A message is then dispatched as what 106, arg1 1.
	 */
	public void recycle() {
		StackTraces.log("YiJieManager --- recycle enter ");

		// Requires setSession to have been called, because session is dereferenced without a
		// check.
		this.session.clear();
		instance = null;
		this.loginState = 0;
		this.logoutState = 0;
		String jsonMsg = buildResponse("recycle finish", null);
		Message message = SdkManager.buildResultMessage(String.valueOf(0),
				jsonMsg);
		message.what = 106;
		message.arg1 = 1;
		PayManager.dispatchMessage(message);
		StackTraces.log("YiJieManager --- recycle exit ");
	}
}
