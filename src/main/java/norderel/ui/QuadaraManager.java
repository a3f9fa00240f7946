/*
 * Connects the host game to an external account and payment SDK through a single shared instance.
 * Login and account actions go through the AccountManager core, while init, pay, resume, pause and
 * exit are reflective calls on SDK classes whose names come from StringTable. Results come back
 * three ways: SDK events through onEvent, pay results through the main-looper PayResultHandler,
 * and exit choices through onInvoke. Each result becomes a JSON string in a Message with a what
 * code from 101 to 107, sent to PayManager.dispatchMessage, and status changes are also reported
 * through SdkManager.sendReport. Call setSession and then initSDK before login, pay or any
 * callback.
 */
package norderel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class QuadaraManager implements MethodCallback, SdkListener {

    /**
     * These decoded names are the SDK class, callback class, constants class, methods and static
     * fields used by the reflective calls below.
     */
    private static final String sdkClassName = StringTable.decode(new int[] {19, 84, 27, 66, 29, 40, 8, 45, 40, 66, 62, 40, 24, 66, 51, 82, 60, 66, 3, 45, 40, 11, 40, 15, 8});

    private static final String exitCallbackClass = StringTable.decode(new int[] {19, 84, 27, 66, 29, 40, 8, 45, 40, 66, 62, 40, 24, 66, 51, 82, 60, 66, 23, 10, 15, 37, 17, 40, 27, 39, 6, 40, 56, 56, 61, 40, 19, 60});

    private static final String constantsClassName = StringTable.decode(new int[] {19, 84, 27, 66, 29, 40, 8, 45, 40, 66, 62, 40, 24, 66, 51, 82, 60, 66, 16, 40, 51, 15, 19, 85, 37, 40, 37, 39, 6, 84, 82, 39, 51});

    private static final String getInstanceMethod = StringTable.decode(new int[] {45, 39, 37, 69, 8, 37, 40, 8, 19, 39});

    private static final String initMethod = StringTable.decode(new int[] {29, 45, 40, 69, 8, 15, 37});

    private static final String resumeMethod = StringTable.decode(new int[] {29, 45, 40, 25, 39, 51, 34, 27, 39});

    private static final String pauseMethod = StringTable.decode(new int[] {29, 45, 40, 50, 40, 34, 51, 39});

    private static final String exitMethod = StringTable.decode(new int[] {29, 45, 40, 85, 82, 60, 23, 10, 15, 37});

    private static final String payMethod = StringTable.decode(new int[] {29, 45, 40, 50, 40, 24});

    private static final String unusedMethodName = StringTable.decode(new int[] {29, 45, 40, 85, 39, 8, 82, 33, 39, 39, 25, 39, 51, 34, 56, 37});

    private static final String resultKeyField = StringTable.decode(new int[] {11, 85, 17, 85, 46, 89, 46, 23});

    private static final String paySuccessCodeKey = StringTable.decode(new int[] {85, 46, 89, 46, 23, 20, 50, 89, 67, 20, 49, 36});

    private static final String payCancelCodeKey = StringTable.decode(new int[] {85, 46, 89, 46, 23, 20, 50, 89, 67, 20, 6, 89, 35, 6, 47, 23});

    private static final String payFailedCodeKey = StringTable.decode(new int[] {85, 46, 89, 46, 23, 20, 50, 89, 67, 20, 33, 89, 69, 47});
    /**
     * This is the shared instance. recycle sets it back to null so the next getInstance creates a
     * new manager.
     */
    private static QuadaraManager instance = null;
    Activity activity = null;
    private String productId = null;
    private String userId = null;
    private String sessionToken = null;
    SessionData session = null;
    private String channelKey;
    private AccountManager sdkCore = null;
    /**
     * These hold the bundle key and the three pay result codes read by PayResultHandler. They stay
     * null and -1 until loadConfig runs from initSDK.
     */
    String requestKey = null;
    int successCode = -1;
    int cancelCode = -1;
    int failedCode = -1;
    /**
     * Because this handler is bound to the main looper, pay results passed back through it are
     * handled on the UI thread.
     */
    private final Handler uiHandler = new PayResultHandler(this, Looper.getMainLooper());

    /**
     * The constructor is private so instances come only from getInstance. The AccountManager core
     * is fetched once here and reused until recycle sets it to null.
     */
    private QuadaraManager(Activity activity, String channelKey) {
        this.activity = activity;
        this.channelKey = channelKey;
        sdkCore = AccountManager.getInstance(activity);
    }

    // Maps the total order amount to the pay code configured for the current app id.
    private String resolvePayCode(int amount) {
        // The result stays "" when the app id is null or not listed, or when the amount has no
        // entry. For example, a total of 600 gives "00002" under "F3" and "600" under "F11", but
        // "" under "F9".
        String payCode = "";
        String channelCode = PayManager.getInstance(activity).getAppId();
        if (channelCode != null && channelCode.equals("F3")) {
            switch (amount) {
                case 1: payCode = "00001"; break;
                case 600: payCode = "00002"; break;
                case 3000: payCode = "00003"; break;
                case 9800: payCode = "00004"; break;
                case 19800: payCode = "00005"; break;
                case 32800: payCode = "00006"; break;
                case 64800: payCode = "00007"; break;
            }
        } else if (channelCode != null && (channelCode.equals("F9") || channelCode.equals("F10"))) {
            switch (amount) {
                case 1000: payCode = "1000"; break;
                case 3000: payCode = "3000"; break;
                case 5000: payCode = "5000"; break;
                case 10000: payCode = "10000"; break;
                case 50000: payCode = "50000"; break;
                case 100000: payCode = "100000"; break;
                case 200000: payCode = "200000"; break;
                case 500000: payCode = "500000"; break;
            }
        } else if (channelCode != null && channelCode.equals("F11")) {
            switch (amount) {
                case 100: payCode = "100A"; break;
                case 300: payCode = "300A"; break;
                case 600: payCode = "600"; break;
                case 3000: payCode = "3000"; break;
                case 9800: payCode = "9800"; break;
                case 19800: payCode = "19800"; break;
                case 32800: payCode = "32800"; break;
                case 64800: payCode = "64800"; break;
            }
        } else if (channelCode != null && channelCode.equals("F13")) {
            switch (amount) {
                case 1: payCode = "00001"; break;
                case 600: payCode = "600"; break;
                case 3000: payCode = "3000"; break;
                case 6800: payCode = "6800"; break;
                case 12800: payCode = "12800"; break;
                case 32800: payCode = "32800"; break;
                case 64800: payCode = "64800"; break;
            }
        } else if (channelCode != null && channelCode.equals("F14")) {
            switch (amount) {
                case 600: payCode = "600"; break;
                case 2500: payCode = "2500"; break;
                case 3000: payCode = "3000"; break;
                case 6800: payCode = "6800"; break;
                case 8800: payCode = "8800"; break;
                case 9800: payCode = "9800"; break;
                case 19800: payCode = "19800"; break;
                case 32800: payCode = "32800"; break;
                case 64800: payCode = "64800"; break;
                case 198000: payCode = "198000"; break;
            }
        } else if (channelCode != null && channelCode.equals("F15")) {
            switch (amount) {
                case 600: payCode = "600"; break;
                case 1800: payCode = "1800"; break;
                case 3000: payCode = "3000"; break;
                case 9800: payCode = "9800"; break;
                case 12800: payCode = "12800"; break;
                case 19800: payCode = "19800"; break;
                case 32800: payCode = "32800"; break;
                case 64800: payCode = "64800"; break;
            }
        } else if (channelCode != null && channelCode.equals("F16")) {
            switch (amount) {
                case 1200: payCode = "1200"; break;
                case 3000: payCode = "3000"; break;
                case 5000: payCode = "5000"; break;
                case 9800: payCode = "9800"; break;
                case 12800: payCode = "12800"; break;
                case 29800: payCode = "29800"; break;
                case 48800: payCode = "48800"; break;
                case 99800: payCode = "99800"; break;
                case 199800: payCode = "199800"; break;
                case 299800: payCode = "299800"; break;
                case 499800: payCode = "499800"; break;
                case 649800: payCode = "649800"; break;
            }
        }
        return payCode;
    }

    /**
     * The message is always included. data is added only when it is neither null nor equal to "",
     * so buildResultJson("pay cancel", "") gives {"message":"pay cancel"}. A JSONObject passed as
     * data is nested as an object, not a string.
     */
    String buildResultJson(String message, Object data) {
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("message", message);
            if (data != null && !data.equals("")) {
                resultJson.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson.toString();
    }

    /**
     * Builds the login data passed to the game. productCode joins channelKey and productId with
     * "-", so a key "k" and product "p1" give "k-p1".
     */
    private JSONObject buildLoginJson(String productId, String userId, String sessionId) {
        JSONObject loginJsonObj = new JSONObject();
        try {
            loginJsonObj.put("productCode", channelKey + "-" + productId);
            loginJsonObj.put("channelUserId", "" + userId);
            loginJsonObj.put("sessionid", sessionId);
            loginJsonObj.put("channelkey", channelKey);
            loginJsonObj.put("appid", PayManager.getInstance(activity).getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginJsonObj;
    }

    /**
     * The arguments are used only on the first call. Later calls return the existing instance even
     * if a different activity or channel key is passed.
     */
    public static QuadaraManager getInstance(Activity activity, String channelKey) {
        if (instance == null) {
            instance = new QuadaraManager(activity, channelKey);
        }
        return instance;
    }

    /**
     * Code 0 means success. session must already be set through setSession(), since every branch
     * dereferences it.
     */
    private void handleLoginResult(int code, String data) {
        JSONObject roleJsonObj;
        String resultStr;
        Message loginMsg;
        String sessionId;
        String userId;
        String productId;
        if (code == 0) {
            try {
                roleJsonObj = new JSONObject(data);
                productId = roleJsonObj.optString("productId");
                userId = roleJsonObj.optString("productuserId");
                sessionId = roleJsonObj.optString("ssid");
                resultStr = buildResultJson("login success", buildLoginJson(productId, userId, sessionId));
                session.setChannelUserId(userId);
                session.setSessionId(sessionId);
                StackTraces.log("QuadaraManager --- login success --- loginUsrInfo:  " + resultStr);
                session.getLoginInfo().setStatus("2");
                session.getLoginInfo().setTime(String.valueOf(System.currentTimeMillis()));
                SdkManager.sendReport(activity, SdkManager.buildFeedbackParam(5, session));
                loginMsg = SdkManager.buildResultMessage(String.valueOf(0), resultStr);
                loginMsg.what = 102;
                loginMsg.arg1 = 1;
                PayManager.dispatchMessage(loginMsg);
            } catch (JSONException e) {
                e.printStackTrace();
                resultStr = buildResultJson("Login success but json parse error more:" + data, "");
                session.getLoginInfo().setStatus("2");
                session.getLoginInfo().setTime(String.valueOf(System.currentTimeMillis()));
                SdkManager.sendReport(activity, SdkManager.buildFeedbackParam(5, session));
                loginMsg = SdkManager.buildMessage(String.valueOf(-1), resultStr);
                loginMsg.what = 102;
                loginMsg.arg1 = 0;
                PayManager.dispatchMessage(loginMsg);
            }
        } else {
            // On the failure path this variable holds the SDK's message text, not a product id. If
            // parsing fails it stays null, and org.json drops a null value, so the result JSON is
            // {}.
            productId = null;
            try {
                productId = new JSONObject(data).optString("message");
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            resultStr = buildResultJson(productId, "");
            session.getLoginInfo().setStatus("0");
            SdkManager.sendReport(activity, SdkManager.buildFeedbackParam(5, session));
            loginMsg = SdkManager.buildMessage(String.valueOf(-1), resultStr);
            loginMsg.what = 102;
            loginMsg.arg1 = 0;
            PayManager.dispatchMessage(loginMsg);
        }
    }

    private void handleLegacyEvent(int code, String data) {}

    /**
     * Reacts only when "act" is 999. It logs out, which clears the session, and then tells the
     * game with code 10001, what 102 and arg1 2. Other values and unparsable data do nothing.
     */
    private void handleServerMessage(String data) {
        try {
            JSONObject retJsonObj = new JSONObject(data);
            retJsonObj.optString("message");
            if (999 == retJsonObj.optInt("act")) {
                logout();
                String data2 = buildResultJson("pls logout", "");
                Message message = SdkManager.buildResultMessage(String.valueOf(10001), data2);
                message.what = 102;
                message.arg1 = 2;
                PayManager.dispatchMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a pay event from the SDK listener into a what-103 message. Code 0 gives result code 0
     * and arg1 1, any other code gives -1 and arg1 0. Both carry the SDK's "message" text.
     */
    private void handlePayResult(int code, String data) {
        if (code == 0) {
            String msg = null;
            try {
                msg = new JSONObject(data).optString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data2 = buildResultJson(msg, "");
            Message payMsg = SdkManager.buildResultMessage(String.valueOf(0), data2);
            payMsg.what = 103;
            payMsg.arg1 = 1;
            PayManager.dispatchMessage(payMsg);
            return;
        }
        String message = null;
        try {
            message = new JSONObject(data).optString("message");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        String data3 = buildResultJson(message, "");
        Message message2 = SdkManager.buildMessage(String.valueOf(-1), data3);
        message2.what = 103;
        message2.arg1 = 0;
        PayManager.dispatchMessage(message2);
    }

    /**
     * Handles event 3 and sends a what-105 message.
     */
    private void handleRoleResult(int code, String data) {
        if (code == 0) {
            String msg = null;
            try {
                JSONObject retJsonObj = new JSONObject(data);
                msg = retJsonObj.optString("message");
                // On code 0, the SDK's "type" value is stored as the session action type and login
                // status "6" is reported. If the JSON cannot be parsed, the report is skipped but
                // the success message is still sent with a null message.
                int type = retJsonObj.optInt("type");
                session.setActionType(String.valueOf(type));
                session.getLoginInfo().setStatus("6");
                SdkManager.sendReport(activity, SdkManager.buildFeedbackParam(5, session));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Message modifyLoginMsg = SdkManager.buildResultMessage(String.valueOf(0), buildResultJson(msg, ""));
            modifyLoginMsg.what = 105;
            modifyLoginMsg.arg1 = 1;
            PayManager.dispatchMessage(modifyLoginMsg);
            return;
        }
        String message = null;
        try {
            message = new JSONObject(data).optString("message");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        String data2 = buildResultJson(message, "");
        Message message2 = SdkManager.buildMessage(String.valueOf(-1), data2);
        message2.what = 105;
        message2.arg1 = 0;
        PayManager.dispatchMessage(message2);
    }

    // Reads the result bundle key and the pay result codes from the SDK's constants class.
    private void loadConfig() {
        // The casts unbox the static field values, so the SDK constants class must be loadable and
        // expose these fields before any pay result can be matched.
        requestKey = (String) ReflectUtil.getStaticFieldValue(constantsClassName, resultKeyField);
        successCode = (Integer) ReflectUtil.getStaticFieldValue(constantsClassName, paySuccessCodeKey);
        cancelCode = (Integer) ReflectUtil.getStaticFieldValue(constantsClassName, payCancelCodeKey);
        failedCode = (Integer) ReflectUtil.getStaticFieldValue(constantsClassName, payFailedCodeKey);
    }

    /**
     * Call this before login, pay or any SDK callback, because those paths use session without a
     * null check. Returns this so calls can be chained.
     */
    public QuadaraManager setSession(SessionData session) {
        this.session = session;
        // The session is also handed to the core's user info, so the manager and the core share
        // the same SessionData object.
        sdkCore.getUserInfo().setSession(this.session);
        return this;
    }

    public void initSDK() {
        StackTraces.log("QuadaraManager --- initSDK enter ");

        // The listener is registered before init so that events raised during or after init reach
        // onEvent.
        sdkCore.setListener(this);
        loadConfig();

        // The SDK singleton is fetched reflectively through its static getInstance-style method,
        // then its init method is called with the application context, not the activity.
        Object sdk = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[0], new Object[0]);
        String dispatchKey = channelKey + ",0:init success";
        ReflectUtil.invokeMethod(sdkClassName, initMethod, sdk, new Class[] { Context.class }, new Object[] { activity.getApplicationContext() });

        // The init message (what 101, arg1 1, text "<channelKey>,0:init success") is sent right
        // after the reflective call returns. Nothing here checks what that call returned.
        Message mi = SdkManager.buildMessage("0", dispatchKey);
        mi.what = 101;
        mi.arg1 = 1;
        PayManager.dispatchMessage(mi);

        StackTraces.log("QuadaraManager --- initSDK exit ");
    }

    @Override
    public void onEvent(int event, int code, String data) {
        // Events 1 to 4 and 10000 are routed to their handlers. Any other event number is ignored.
        switch (event) {
            case 1:
                handleLoginResult(code, data);
                break;
            case 2:
                handleLegacyEvent(code, data);
                break;
            case 3:
                handleRoleResult(code, data);
                break;
            case 4:
                handlePayResult(code, data);
                break;
            case 10000:
                handleServerMessage(data);
                break;
        }
    }

    /**
     * loginData is cast to String, so passing any other type throws ClassCastException. The result
     * arrives later as event 1 in onEvent.
     */
    public void login(Object loginData) {
        StackTraces.log("QuadaraManager --- login enter ");
        sdkCore.login(activity, (String) loginData);
        StackTraces.log("QuadaraManager --- login exit ");
    }

    /**
     * Passes the raw role data string to the core. The outcome is expected back as event 3, which
     * handleRoleResult processes.
     */
    public void resetUserInfo(String roleDataStr) {
        StackTraces.log("QuadaraManager --- reSetUsrInfo -- enter --- roleDataStr :" + roleDataStr);
        sdkCore.resetUserInfo(activity, roleDataStr);
        StackTraces.log("QuadaraManager --- reSetUsrInfo --- exit ");
    }

    /**
     * Prices and counts are read as ints. A missing key or wrong type throws JSONException, which
     * is caught after logging, so the SDK pay method is never called and no result message is
     * sent.
     */
    public void pay(String goodsInfoJson, String orderId) {
        StackTraces.log("QuadaraManager --- pay enter :" + goodsInfoJson + ", orderId:" + orderId);
        try {
            JSONObject goodsJsonObj = new JSONObject(goodsInfoJson);
            int productPrice = goodsJsonObj.getInt("product_price");
            String goodsCurrency = goodsJsonObj.getString("currency_name");
            String priceString = String.valueOf(productPrice) + goodsCurrency;
            int productCount = goodsJsonObj.getInt("product_count");
            String cpOrderId = goodsJsonObj.getString("cp_order_id");
            String callBackInfo = goodsJsonObj.getString("callbackInfo");
            // The current pay ext is extended with "_<cp_order_id>_<callbackInfo>" and stored
            // back. For example, ext "a", order "o1" and callback "c" become "a_o1_c". Each pay
            // call appends again to what the previous one stored.
            String orderPrivInfo = session.getPayInfo().getExt() + "_" + cpOrderId + "_" + callBackInfo;
            session.getPayInfo().setExt(orderPrivInfo);
            // The total is price times count, for example 300 × 2 = 600. That total selects the
            // pay code, and a total with no table entry sends "".
            int totalAmount = productPrice * productCount;

            String payCode = resolvePayCode(totalAmount);

            Object sdk = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[0], new Object[0]);
            // uiHandler is passed to the SDK pay call, so its result is delivered to
            // PayResultHandler on the main thread, not to onEvent.
            ReflectUtil.invokeMethod(sdkClassName, payMethod, sdk, new Class[] { Context.class, String.class, String.class, Handler.class }, new Object[] { activity, payCode, orderId, uiHandler });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StackTraces.log("QuadaraManager --- pay exit ");
    }

    @Override
    public void onInvoke(Method methodCalled, Object[] arguments) {
        // Receives the exit dialog choice through the callback that exit sets up. Both choices
        // send what 107 with code 0 and arg1 1, and differ only in the data "1" or "0". Other
        // method names are ignored.
        if (methodCalled.getName().equals("onConfirmQuit")) {
            StackTraces.log("QuadaraManager --- ExitGameCallback --- onConfirmQuit ");
            // Confirming the quit first runs SdkManager.remoteRecycle on the activity, and only
            // then tells the game.
            SdkManager.remoteRecycle(activity);

            String exitData = buildResultJson("onConfirmQuit", "1");
            Message msg = SdkManager.buildResultMessage(String.valueOf(0), exitData);
            msg.what = 107;
            msg.arg1 = 1;
            PayManager.dispatchMessage(msg);
        } else if (methodCalled.getName().equals("onCancelQuit")) {
            StackTraces.log("QuadaraManager --- ExitGameCallback --- onCancelQuit ");

            String exitData = buildResultJson("onCancelQuit", "0");
            Message msg = SdkManager.buildResultMessage(String.valueOf(0), exitData);
            msg.what = 107;
            msg.arg1 = 1;
            PayManager.dispatchMessage(msg);
        }
    }

    public void showFloatView() {
        StackTraces.log("QuadaraManager --- showFloatView enter ");
        sdkCore.showFloatView();
        StackTraces.log("QuadaraManager --- showFloatView exit ");
    }

    public void removeFloatView() {
        StackTraces.log("QuadaraManager --- removeFloatView enter ");
        sdkCore.removeFloatView();
        StackTraces.log("QuadaraManager --- removeFloatView exit ");
    }

    public void switchAccount() {
        StackTraces.log("QuadaraManager --- switchAccount enter ");
        sdkCore.switchAccount();
        StackTraces.log("QuadaraManager --- switchAccount exit ");
    }

    public void logout() {
        StackTraces.log("QuadaraManager --- logout enter ");
        // session is cleared before the SDK logout.
        session.clear();
        sdkCore.logout();
        StackTraces.log("QuadaraManager --- logout exit ");
    }

    /**
     * Teardown order matters. The session is cleared and the singleton dropped, and the listener
     * is detached before the core is recycled so no late events reach onEvent. After this, sdkCore
     * is null, so calling login, logout or the float-view methods on this object throws
     * NullPointerException.
     */
    public void recycle() {
        StackTraces.log("QuadaraManager --- recycle enter ");
        session.clear();
        instance = null;
        sdkCore.setListener((SdkListener) null);
        sdkCore.recycle();
        sdkCore = null;
        // The game is told with what 106, arg1 1 and the text "<channelKey>,OK".
        String dispatchKey = channelKey + ",OK";
        Message mi = SdkManager.buildResultMessage(String.valueOf(0), dispatchKey);
        mi.what = 106;
        mi.arg1 = 1;
        PayManager.dispatchMessage(mi);
        StackTraces.log("QuadaraManager --- recycle exit ");
    }

    public void resume() {
        StackTraces.log("QuadaraManager --- resume enter ");
        // resume, pause and exit each look up the SDK singleton again through reflection instead
        // of caching it.
        Object sdk = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[0], new Object[0]);
        ReflectUtil.invokeMethod(sdkClassName, resumeMethod, sdk, new Class[0], new Object[0]);
        StackTraces.log("QuadaraManager --- resume exit ");
    }

    public void pause() {
        StackTraces.log("QuadaraManager --- pause enter ");
        Object sdk = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[0], new Object[0]);
        ReflectUtil.invokeMethod(sdkClassName, pauseMethod, sdk, new Class[0], new Object[0]);
        StackTraces.log("QuadaraManager --- pause exit ");
    }

    /**
     * stop, destroy and restart only log on entry and exit, and make no SDK call.
     */
    public void stop() {
        StackTraces.log("QuadaraManager --- stop enter ");
        StackTraces.log("QuadaraManager --- stop exit ");
    }

    public void destroy() {
        StackTraces.log("QuadaraManager --- destroy enter ");
        StackTraces.log("QuadaraManager --- destroy exit ");
    }

    public void restart() {
        StackTraces.log("QuadaraManager --- restart enter ");
        StackTraces.log("QuadaraManager --- restart exit ");
    }

    public void exit() {
        StackTraces.log("QuadaraManager --- exit enter ");
        Object sdk = ReflectUtil.invokeStaticMethod(sdkClassName, getInstanceMethod, new Class[0], new Object[0]);
        // The second parameter type and argument are null, and this manager is passed as the
        // MethodCallback, so the quit choice comes back through onInvoke.
        ReflectUtil.invokeMethodWithCallback(activity, sdkClassName, exitMethod, sdk, new Class[] { Context.class, null }, new Object[] { activity, null }, exitCallbackClass, 3, this);
        StackTraces.log("QuadaraManager --- exit exit ");
    }
}
