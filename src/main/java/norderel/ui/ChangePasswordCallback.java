/*
 * Reports the result of a password change sent by changePassword. On a non-null reply it dismisses
 * mode 3, then parses status and resultcode, where both being 0 means success.
 */
package norderel.ui;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ChangePasswordCallback implements ResponseListener {
    final UserAuthService owner;
    final Context context;

    ChangePasswordCallback(UserAuthService owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onCompleted(String recvStr, int eventCode, int mode) {
        StackTraces.log("---user sendsmscode  ---  onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
        if(null != recvStr) {
            this.owner.controller.dismissForMode(3);

            try {
                JSONObject responseObj = new JSONObject(recvStr);
                int status = responseObj.optInt("status");
                int resultCode = responseObj.optInt("resultcode");
                if(status == 0 && resultCode == 0) {
                    Toast.makeText(this.context.getApplicationContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                    // Only success also dismisses mode 6. On failure that mode is left in place,
                    // and the text goes to showMessage instead of a toast.
                    this.owner.controller.dismissForMode(6);
                } else {
                    String map;
                    // A nonzero status carries its own msg text. With status 0 but a nonzero
                    // resultcode, the message field holds a code such as 101, which mapResultCode
                    // turns into fixed text.
                    if(status != 0) {
                        map = "" + responseObj.optString("msg");
                    } else {
                        map = responseObj.optString("message");
                        map = this.owner.mapResultCode(map);
                    }

                    this.owner.controller.showMessage(1, map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }
}
