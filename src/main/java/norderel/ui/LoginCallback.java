/*
 * Receives the reply to login. When the server reports success, it saves the user name and
 * password to the NORDEREL_SP_FILE preferences, then hands the raw reply to handleLoginResponse
 * with action 0.
 */
package norderel.ui;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ResponseListener {
    final UserAuthService owner;
    final Context context;
    final String username;
    final String password;
    final SdkListener callback;

    LoginCallback(UserAuthService owner, Context context, String username, String password, SdkListener callback) {
        this.owner = owner;
        this.context = context;
        this.username = username;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onCompleted(String recvStr, int eventCode, int mode) {
        StackTraces.log("---user Login ---  onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
        if(null != recvStr) {
            try {
                JSONObject responseObj = new JSONObject(recvStr);
                int status = responseObj.optInt("status");
                int resultCode = responseObj.optInt("resultcode");
                // Credentials are saved only when both codes are 0, so a failed login leaves
                // earlier saved credentials as they were.
                if(status == 0 && resultCode == 0) {
                    SharedPreferences.Editor editor = this.context.getSharedPreferences("NORDEREL_SP_FILE", 0).edit();
                    editor.putString("xyusername", this.username);
                    editor.putString("xyuserpassword", this.password);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // This runs even when parsing above failed. handleLoginResponse parses the same text
            // again and does all the view, session and listener work.
            this.owner.handleLoginResponse(0, recvStr, this.callback);
        }

    }
}
