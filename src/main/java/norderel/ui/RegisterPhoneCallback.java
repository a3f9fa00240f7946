/*
 * Receives validation results and code requests from PhoneVerifyView, passes the results to the
 * owner's showError or clearError, and sends each request to the handler as message type 6 under
 * result code 1000.
 */
package norderel.ui;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts PhoneVerifyView events for PhoneRegisterView. Errors go to the error label and SMS requests
 * go to the handler.
 */
class RegisterPhoneCallback implements PhoneCallback {
    final PhoneRegisterView owner;

    RegisterPhoneCallback(PhoneRegisterView owner) {
        this.owner = owner;
    }

    @Override
    public String showPhoneError(String error) {
        if (error != null) {
            this.owner.showError(error);
        } else {
            this.owner.clearError();
        }
        // Always returns null; PhoneSendCodeListener ignores the return value.
        return null;
    }

    @Override
    public void requestSmsCode(String phone, String usage) {
        if (this.owner.handler != null) {
            Message msg = new Message();
            msg.what = 6;
            try {
                JSONObject json = new JSONObject();
                json.put("phonenum", phone);
                json.put("usage", usage);
                msg.obj = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                // After a JSON failure the request is still sent, but with a null obj.
                msg.obj = null;
            }
            this.owner.handler.onResult(1000, msg);
        }
    }
}
