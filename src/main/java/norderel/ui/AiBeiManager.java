/*
 * Wraps a payment SDK that is reached only by reflection, with class and method names decoded from
 * integer tables, and reports every step to PayManager as an Android Message. One shared instance
 * holds the activity, channel name, cpId and a userInfo string read from manifest meta-data.
 * setSession must be called before login, pay, logout or recycle, because they dereference session
 * without a null check. initSDK, login, logout, resetUserInfo and recycle each dispatch a fixed
 * result with their own what code. pay builds a parameter object reflectively and hands it to the
 * SDK with this object as the callback, and onInvoke turns the result into a what 104 message and
 * a feedback report.
 */
package norderel.ui;

import android.app.Activity;
import android.os.Message;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AiBeiManager implements MethodCallback {

    /**
     * These constants are decoded once, when the class loads, and serve only as reflective lookup
     * names for the SDK class, its parameter class and their methods.
     */
    private static final String SDK_CLASS_NAME = StringTable.decode(new int[]{19, 84, 27, 66, 15, 40, 62, 62, 62, 40, 24, 66, 51, 82, 60, 66, 27, 40, 15, 8, 66, 69, 89, 62, 62, 50, 40, 24});
    private static final String PARAMS_CLASS_NAME = StringTable.decode(new int[]{19, 84, 27, 66, 15, 40, 62, 62, 62, 40, 24, 66, 51, 82, 60, 66, 27, 40, 15, 8, 66, 69, 89, 62, 62, 50, 40, 24, 49, 31, 82, 39, 31, 42, 37, 15, 56, 51});
    private static final String INIT_METHOD = StringTable.decode(new int[]{15, 8, 15, 37});
    private static final String PAY_METHOD = StringTable.decode(new int[]{51, 37, 40, 31, 37, 50, 40, 24});
    private static final String SET_USER_INFO_METHOD = StringTable.decode(new int[]{51, 39, 37, 89, 62, 62, 15, 82});
    private static final String SET_PRICE_METHOD = StringTable.decode(new int[]{51, 39, 37, 50, 31, 15, 19, 39});
    private static final String SET_PRODUCT_ID_METHOD = StringTable.decode(new int[]{51, 39, 37, 83, 40, 31, 39, 51, 15, 82});
    private static final String SET_PAY_NAME_METHOD = StringTable.decode(new int[]{51, 39, 37, 6, 62, 84, 31, 82, 39, 31, 15, 82});
    private static final String SET_ROLE_SERVER_METHOD = StringTable.decode(new int[]{51, 39, 37, 89, 62, 62, 34, 51, 39, 31, 15, 82});
    private static final String SET_PRODUCT_NAME_METHOD = StringTable.decode(new int[]{51, 39, 37, 83, 40, 31, 39, 51, 8, 40, 27, 39});
    private static final String SET_EXTRA_METHOD = StringTable.decode(new int[]{51, 39, 37, 6, 62, 62, 31, 15, 43, 40, 37, 39, 15, 8, 1, 84});
    private static final String SET_FIXED_PARAM_METHOD = StringTable.decode(new int[]{51, 39, 37, 35, 84, 37, 15, 1, 24, 34, 31, 56});
    private static final String BUILD_PARAMS_METHOD = StringTable.decode(new int[]{45, 39, 37, 46, 31, 40, 8, 51, 82, 40, 37, 40});
    private static final String RESERVED_NAME = StringTable.decode(new int[]{19, 64, 39, 19, 60, 50, 40, 24, 25, 39, 51, 34, 56, 37});
    private static final String PAY_CALLBACK_TYPE = StringTable.decode(new int[]{19, 84, 27, 66, 15, 40, 62, 62, 62, 40, 24, 66, 15, 8, 37, 39, 31, 1, 40, 19, 39, 51, 66, 19, 40, 56, 56, 61, 40, 19, 60, 66, 69, 50, 40, 24, 25, 39, 51, 34, 56, 37, 6, 40, 56, 56, 61, 40, 19, 60});
    /**
     * Passed unchanged to SET_FIXED_PARAM_METHOD on every pay call.
     */
    private static final String FIXED_PARAM = StringTable.decode(new int[]{64, 37, 37, 62, 5, 0, 0, 40, 62, 15, 66, 10, 24, 62, 40, 24, 51, 66, 19, 84, 27, 5, 63, 81, 0, 12, 67, 50, 40, 24, 51, 0, 40, 62, 15, 0, 48, 4});

    /**
     * Created lazily and without synchronization, so it is meant to be reached from one thread.
     */
    private static AiBeiManager instance = null;

    private Activity activity = null;

    private String channelName;
    private String userInfo = null;
    private String cpId = null;
    private String callbackUrl = null;
    private SessionData session = null;

    private AiBeiManager(Activity context, String channelName, String cpId) {
        activity = context;
        this.channelName = channelName;
        // Falls back to "" when the meta-data key is absent, then strips every brace, so "{12345}"
        // becomes "12345".
        userInfo = PluginFileUtils.getMetaDataString(activity, StringTable.metaDataKey, "").replace("{", "").replace("}", "");
        this.cpId = cpId;
    }

    /**
     * Only the first call's arguments are used; later calls get the existing instance even if they
     * pass a different activity, channel or cpId.
     */
    public static AiBeiManager getInstance(Activity mContext, String mChannel, String cpId) {
        if (instance == null) {
            instance = new AiBeiManager(mContext, mChannel, cpId);
        }
        return instance;
    }

    /**
     * Returns this so a caller can chain straight into initSDK, as ChannelInitStep does.
     */
    public AiBeiManager setSession(SessionData session) {
        this.session = session;
        return this;
    }

    public void initSDK() {
        StackTraces.log("AiBeiManager --- initSDK enter ");
        String channel = null;

        if (channel != null && !channel.equals("")) {
            ReflectUtil.invokeStaticMethod(SDK_CLASS_NAME, INIT_METHOD, new Class[]{Activity.class, int.class, String.class, String
                    .class}, new Object[]{activity, 1, userInfo, channel});
        }
        else {
            ReflectUtil.invokeStaticMethod(SDK_CLASS_NAME, INIT_METHOD, new Class[]{Activity.class, int.class, String.class}, new Object[]{activity, 1, userInfo});
        }
        // Success is reported as soon as the reflective init returns, with what 101, arg1 1 and
        // result "0"; nothing checks what the SDK did.
        Message msg = SdkManager.buildMessage("0", channelName + ",0:init success");
        msg.what = 101;
        msg.arg1 = 1;
        PayManager.dispatchMessage(msg);
        StackTraces.log("AiBeiManager --- initSDK exit ");
    }

    public void login(Object object) {
        StackTraces.log("AiBeiManager --- login enter ");
        // Login never calls the SDK. It reports success with what 102, marks the session login
        // SUCCESS and sends feedback type 5.
        Message msg = SdkManager.buildResultMessage(String.valueOf(0), channelName + ",OK");
        msg.what = 102;
        msg.arg1 = 1;
        PayManager.dispatchMessage(msg);
        session.getLoginInfo().setStatus("SUCCESS");
        SdkManager.sendReport(activity, SdkManager.buildFeedbackParam(5, session));
        StackTraces.log("AiBeiManager --- login exit ");
    }

    public void pay(String payInfo) {
        StackTraces.log("AiBeiManager --- pay enter :" + payInfo);
        // Only JSONException is caught here; any other exception thrown by the steps below goes to
        // the caller.
        try {
            JSONObject object = new JSONObject(payInfo);
            // 参数对象
            Object sdkParams = ReflectUtil.newInstance(PARAMS_CLASS_NAME, null, null);
            ReflectUtil.invokeMethod(PARAMS_CLASS_NAME, SET_USER_INFO_METHOD, sdkParams, new Class[]{String.class}, new Object[]{userInfo});
            // The session cost is read as an integer number of hundredths, so "250" becomes 2.5F.
            // A non-numeric cost throws NumberFormatException, which this method does not catch.
            ReflectUtil.invokeMethod(PARAMS_CLASS_NAME, SET_PRICE_METHOD, sdkParams, new Class[]{Float.class}, new Object[]{(float)
                    (Integer.valueOf(session.getPayInfo().getCost()) / 100.0F)});
            // A missing product_id is sent as -1.
            ReflectUtil.invokeMethod(PARAMS_CLASS_NAME, SET_PRODUCT_ID_METHOD, sdkParams, new Class[]{Integer.class}, new Object[]{object.optInt("product_id", -1)});
            ReflectUtil.invokeMethod(PARAMS_CLASS_NAME, SET_PAY_NAME_METHOD, sdkParams, new Class[]{String.class}, new Object[]{session.getPayInfo().getPayName()});
            // Sends the session name and server id joined by '#', for example "hero" and "3" give
            // "hero#3".
            ReflectUtil.invokeMethod(PARAMS_CLASS_NAME, SET_ROLE_SERVER_METHOD, sdkParams, new Class[]{String.class}, new Object[]{session.getName() + "#" + session.getServerId()});
            ReflectUtil.invokeMethod(PARAMS_CLASS_NAME, SET_PRODUCT_NAME_METHOD, sdkParams, new Class[]{String.class}, new Object[]{object
                    .optString("waresname")});

            String cp_order_id = object.optString("cp_order_id");
            String url = object.optString("callbackUrl");
            // With ext "a", cp_order_id "o1" and no callbackUrl, this gives "a_o1_". Because the
            // result is written back into the session, a later pay call appends to the already
            // extended value.
            String extra = session.getPayInfo().getExt() + "_" + cp_order_id + "_" + url;

            session.getPayInfo().setExt(extra);
            ReflectUtil.invokeMethod(PARAMS_CLASS_NAME, SET_EXTRA_METHOD, sdkParams, new Class[]{String.class}, new Object[]{extra});

            ReflectUtil.invokeMethod(PARAMS_CLASS_NAME, SET_FIXED_PARAM_METHOD, sdkParams, new Class[]{String.class}, new Object[]{FIXED_PARAM});
            // The parameter string is built with cpId, logged, and passed to the SDK pay method
            // below.
            String params = (String) ReflectUtil.invokeMethod(PARAMS_CLASS_NAME, BUILD_PARAMS_METHOD, sdkParams, new Class[]{String
                    .class}, new Object[]{cpId});
            StackTraces.log("AiBeiManager --- pay progress --- paramStr:" + params);
            // The callback type is resolved by name. Its slot in the argument array is null, and
            // this object is passed separately as the MethodCallback, so results arrive in
            // onInvoke.
            ReflectUtil.invokeStaticMethodWithInterface(activity, SDK_CLASS_NAME, PAY_METHOD, new String[]{"android.app.Activity", "java" +
                            ".lang.String", PAY_CALLBACK_TYPE}, new Object[]{activity, params, null}, 1,
                    this);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        StackTraces.log("AiBeiManager --- pay exit ");
    }

    @Override
    public void onInvoke(Method method, Object[] args) {
        // Every callback method other than onPayResult is ignored.
        if (method.getName().equals("onPayResult")) {
            StackTraces.log("AiBeiManager --- invokeCallback --- onPayResult ");
            // The call must have exactly three arguments of types Integer, String and String. A
            // null argument would throw a NullPointerException at getClass rather than reach the
            // error log.
            if (args.length == 3 && args[0].getClass().getName().equalsIgnoreCase("java.lang.Integer") && args[1].getClass().getName()
                    .equalsIgnoreCase("java.lang.String") && args[2].getClass().getName().equalsIgnoreCase("java.lang.String")) {
                int resultCode = (Integer) args[0];
                String orderId = (String) args[1];
                String orderAmount = (String) args[2];
                // Only code 0 counts as success (buildResultMessage, arg1 1, SUCCESS). Any other
                // code gives buildMessage, arg1 0 and FAILED. Both paths send what 104 with text
                // "channel,amount" and feedback type 3.
                switch (resultCode) {
                    case 0:
                        Message message = SdkManager.buildResultMessage(String.valueOf(resultCode), channelName + "," + orderAmount);
                        message.what = 104;
                        message.arg1 = 1;
                        PayManager.dispatchMessage(message);
                        session.getPayInfo().setStatus("SUCCESS");
                        SdkManager.sendReport(activity, SdkManager.buildFeedbackParam(3, session));
                        break;
                    default:
                        message = SdkManager.buildMessage(String.valueOf(resultCode), channelName + "," + orderAmount);
                        message.what = 104;
                        message.arg1 = 0;
                        PayManager.dispatchMessage(message);
                        session.getPayInfo().setStatus("FAILED");
                        SdkManager.sendReport(activity, SdkManager.buildFeedbackParam(3, session));
                        break;
                }
            }
            else {
                StackTraces.log("AiBeiManager --- invokeCallback --- " + "onPayResult  --- param error");
            }
        }
    }

    public void logout() {
        StackTraces.log("AiBeiManager --- logout enter ");
        // The session is cleared before the result is dispatched, so listeners already see an
        // empty session.
        session.clear();
        Message msg = SdkManager.buildResultMessage(String.valueOf(0), channelName + ",OK");
        msg.what = 103;
        msg.arg1 = 1;
        PayManager.dispatchMessage(msg);
        StackTraces.log("AiBeiManager --- logout exit ");
    }

    public void resetUserInfo(String roleDataStr) {
        StackTraces.log("AiBeiManager --- reSetUsrInfo -- enter --- roleDataStr :" + roleDataStr);
        // Neither the SDK nor the session is touched. This always reports what 105 and arg1 1 with
        // the text "channel,Failed".
        Message msg = SdkManager.buildResultMessage("0", channelName + ",Failed");
        msg.what = 105;
        msg.arg1 = 1;
        PayManager.dispatchMessage(msg);
        StackTraces.log("AiBeiManager --- reSetUsrInfo --- exit ");
    }

    public void recycle() {
        StackTraces.log("AiBeiManager --- recycle enter ");
        // Same sequence as logout, but reported with what 106.
        session.clear();
        Message msg = SdkManager.buildResultMessage(String.valueOf(0), channelName + ",OK");
        msg.what = 106;
        msg.arg1 = 1;
        PayManager.dispatchMessage(msg);
        StackTraces.log("AiBeiManager --- recycle exit ");
    }
}
