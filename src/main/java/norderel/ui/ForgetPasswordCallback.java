/*
 * Handles the reply to a password-reset request made by switchMode, using the action and user name
 * that request was sent with. Success means status and resultcode are both 0. On failure the text
 * is chosen from msg or from the mapped message, and it is shown both as a toast and through
 * showMessage.
 */
package norderel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordCallback implements ResponseListener {
    final UserAuthService owner;
    final int actionType;
    final Context context;
    final String username;

    ForgetPasswordCallback(UserAuthService owner, int actionType, Context context, String username) {
        this.owner = owner;
        this.actionType = actionType;
        this.context = context;
        this.username = username;
    }

    @Override
    public void onCompleted(String recvStr, int eventCode, int mode) {
        StackTraces.log("---user forget password ---  onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
        if(null != recvStr) {
            this.owner.controller.dismissForMode(3);

            try {
                JSONObject responseObj = new JSONObject(recvStr);
                int status = responseObj.optInt("status");
                int resultCode = responseObj.optInt("resultcode");
                if(status == 0 && resultCode == 0) {
                    // Only action 2 sends a new password. On its success the user name is saved
                    // and the stored password is cleared in NORDEREL_SP_FILE, and then the
                    // controller is sent action 1.
                    if(this.actionType == 2) {
                        SharedPreferences.Editor editor = this.context.getSharedPreferences("NORDEREL_SP_FILE", 0).edit();
                        editor.putString("xyusername", this.username);
                        editor.putString("xyuserpassword", "");
                        // commit writes synchronously, so the preferences are on disk before
                        // onAction(1) runs.
                        editor.commit();
                        this.owner.controller.onAction(1);
                    }

                    Toast.makeText(this.context.getApplicationContext(), "修改密码提交成功", Toast.LENGTH_SHORT).show();
                } else {
                    String map;
                    if(status != 0) {
                        map = "" + responseObj.optString("msg");
                    } else {
                        map = responseObj.optString("message");
                        map = this.owner.mapResultCode(map);
                    }

                    Toast.makeText(this.context.getApplicationContext(), map, Toast.LENGTH_SHORT).show();
                    this.owner.controller.showMessage(1, map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
