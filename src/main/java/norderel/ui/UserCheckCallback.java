/*
 * Handles the HTTP response of a user check for a login held by YiJieManager. A response counts
 * only when type is 1 and the body is non-empty. Status 0 with result 0 reports success through
 * dealCheckState(true). Any other values show a long toast, report failure and log the user out
 * remotely. Other responses are only logged.
 */
package norderel.ui;

import android.widget.Toast;

import org.json.JSONObject;

class UserCheckCallback implements ResponseListener {

    final YiJieManager owner;
    final Object loginInfo;

    UserCheckCallback(YiJieManager manager, Object loginInfo) {
        owner = manager;
        this.loginInfo = loginInfo;
    }

    @Override
    public void onCompleted(String recvStr, int type, int code) {
        StackTraces.log("xyUserCheck Test ----Response: http://api.sdkhost.example:81/SdkApi/api/15---" +
                " onCompleted recvStr:" + recvStr + ",eventCode:" + type + ",mode:" + code);
        StackTraces.log("HttpTransfersEvent ---- Thread:" + Thread.currentThread().getId() + ", threadName: "
                + Thread.currentThread().getName());
        if (type == 1 && recvStr != null && recvStr.length() != 0) {
            try {
                PayManager.getInstance(owner.activity).getAppId();
                JSONObject jsonObject = new JSONObject(recvStr);
                int status = jsonObject.optInt("status");
                int result = jsonObject.optInt("result");
                int mode = jsonObject.optInt("mode");
                // optInt returns 0 for missing keys, so a body such as {} counts as success.
                if (status == 0 && result == 0) {
                    owner.dealCheckState(true, this.loginInfo);
                } else {
                    Toast.makeText(owner.activity.getApplicationContext(),"用户校验出错，请联系客服！",Toast.LENGTH_LONG).show();
                    owner.dealCheckState(false, this.loginInfo);
                    SdkManager.remoteLogout(owner.activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            StackTraces.log("xyUserCheck Test ----Response: http://api.sdkhost.example:81/SdkApi/api/15---" +
                    " FAILED ---");
        }
    }
}
