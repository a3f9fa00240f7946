/*
 * Adapts phone-verify events for BindPhoneView. Error text goes to the view's error line. A code
 * request goes out through the view's callback as message 6 with code 1000, the same code that
 * PayManager.notifyStatus uses for its controller messages.
 */
package norderel.ui;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes PhoneVerifyView events back into BindPhoneView.
 */
class BindPhoneVerifyCallback implements PhoneCallback {
    /**
     * The view's callback is read on each call, so a callback set on the view after this object is
     * built is still used.
     */
    final BindPhoneView view;

    BindPhoneVerifyCallback(BindPhoneView view) {
        this.view = view;
    }

    @Override
    public String showPhoneError(String res) {
        // Null clears the error line and any other text is shown. Always returns null.
        if(res != null) {
            view.showError(res);
        } else {
            view.clearError();
        }
        return null;
    }

    @Override
    public void requestSmsCode(String phoneNum, String usage) {
        // Sends what=6 with {"phonenum","usage"} under result 1000. If the JSON cannot be built,
        // the message is still sent with obj null. Nothing is sent without a callback.
        if(view.callback != null) {
            Message msg = new Message();
            msg.what = 6;
            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("phonenum", phoneNum);
                dataObj.put("usage", usage);
                msg.obj = dataObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                msg.obj = null;
            }
            view.callback.onResult(1000, msg);
        }
    }
}
