/*
 * Handles the server reply to a phone-binding request. It either passes the reply to the owning
 * service's login handling or reports the outcome with a toast. A null reply is ignored. Otherwise
 * the JSON reply counts as success only when both status and resultcode are 0. On failure the text
 * comes from msg when status is nonzero, and otherwise from message mapped through mapResultCode.
 */
package norderel.ui;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneCallback implements ResponseListener {
    final UserAuthService owner;
    final int type;
    final SdkListener callback;
    final Context context;

    BindPhoneCallback(UserAuthService owner, int type, SdkListener callback, Context context) {
        this.owner = owner;
        this.type = type;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onCompleted(String recvStr, int eventCode, int mode) {
        StackTraces.log("---user doBindPhone  ---  onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
        if (null != recvStr) {
            // Type 2 binds during login, so the reply is handled as a login result.
            if (this.type == 2) {
                this.owner.handleLoginResponse(0, recvStr, this.callback);
            } else {
                // Mode 3 is dismissed here only on the non-login path, because handleLoginResponse
                // dismisses mode 3 itself on the type 2 path.
                this.owner.controller.dismissForMode(3);

                try {
                    JSONObject responseObj = new JSONObject(recvStr);
                    int status = responseObj.optInt("status");
                    int resultCode = responseObj.optInt("resultcode");
                    if (status == 0 && resultCode == 0) {
                        Toast.makeText(this.context.getApplicationContext(), "手机绑定成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String map;
                        if (status != 0) {
                            map = "" + responseObj.optString("msg");
                        } else {
                            map = responseObj.optString("message");
                            map = this.owner.mapResultCode(map);
                        }

                        Toast.makeText(this.context.getApplicationContext(), "手机绑定失败:" + map, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
