/*
 * Runs a login check for YiJieManager and reports the result. It verifies the login with the
 * session's check parameter. For channels C2 and C133, userLoginCheck decides instead. On success
 * it hands over to checkPayUser. A failed check is passed to dealCheckState. A failed check or any
 * exception then ends in a login-failed message dispatched through PayManager.
 */
package norderel.ui;

import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCheckTask implements Runnable {

    private Object loginInfo;
    private Object customParam;
    final YiJieManager owner;

    public LoginCheckTask(YiJieManager o, Object origInfo, Object param) {
        owner = o;
        this.loginInfo = origInfo;
        this.customParam = param;
    }

    @Override
    public void run() {
        boolean isPrepareLooper = false;
        StackTraces.log("YiJieManager --- LoginCheckRunnable --- enter--- : " + this.loginInfo.toString()
                + "--- customParam：" + this.customParam);

        try {
            //login check
            boolean check = owner.verifyLogin(this.loginInfo, owner.session.getLoginCheckParam());

            String appId = PayManager.getInstance(owner.activity).getAppId();
            // For app ids F11 and F13 on a worker thread, the thread gets its own Looper. The
            // myLooper null check matters because Looper.prepare throws if the thread already has
            // one.
            if (appId != null && (appId.equals("F11") || appId.equals("F13"))) {
                if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                        isPrepareLooper = true;
                    }
                }
            }

            // For these channels the verifyLogin result is discarded.
            if (owner.channelCode.equals("C2")||owner.channelCode.equals("C133")) {
                StackTraces.log("YiJieManager --- yijie_userLoginCheck 1111 --- enter");
                check = owner.userLoginCheck(this.loginInfo);
            }

            if (check) {
                owner.checkPayUser(this.loginInfo);
                return;
            } else {
                owner.dealCheckState(check, this.loginInfo);
                if(check){
                    if (isPrepareLooper) {
                        Looper.loop();
                    }
                    return;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            StackTraces.log("YiJieManager --- LoginCheckRunnable --- LoginCheck  Exception ERROR:" + e2.toString());
        }

        JSONObject remoteExtra = null;

        try {
            // If put throws, remoteExtra stays null and null is passed to buildResponse.
            remoteExtra = new JSONObject().put("reason", "Login operation success, but check failed");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String failedResponse = owner.buildResponse("login failed",remoteExtra);
        Message msg = SdkManager.buildMessage(String.valueOf(-1)
                , failedResponse);

        // A failed check and an exception both produce this same what 102, arg1 0 message with
        // code "-1".
        msg.what = 102;
        msg.arg1 = 0;
        PayManager.dispatchMessage(msg);


        // Looper.loop blocks this thread, processing its queue until the Looper is quit, so run
        // does not return before then.
        if (isPrepareLooper) {
            Looper.loop();
        }
    }
}
