/*
 * Bridges PhoneVerifyView events back to ForgotPasswordView. A phone error message is shown on the
 * form's error line, and a null message clears that line. An SMS-code request is packed as JSON
 * into a Message (what 6) and sent to the form's callback with code 1000, but only when a callback
 * is set.
 */
package norderel.ui;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneInputHandler implements PhoneCallback {
    final ForgotPasswordView forgotView;

    PhoneInputHandler(ForgotPasswordView forgotView) {
        this.forgotView = forgotView;
    }

    @Override
    public String showPhoneError(String msg) {
        if (msg != null) {
            forgotView.showError(msg);
        }
        else {
            forgotView.clearError();
        }

        // Always returns null after updating the error line.
        return null;
    }

    @Override
    public void requestSmsCode(String pnum, String countryCode) {
        MessageCallback callback = forgotView.callback;
        if (callback != null) {
            Message request = new Message();
            request.what = 6;
            try {
                JSONObject msg = new JSONObject();
                msg.put("phonenum", pnum);
                msg.put("usage", countryCode);
                // The countryCode argument is stored under the "usage" key, next to the number
                // under "phonenum".
                request.obj = msg.toString();
            }
            catch (JSONException e) {
                e.printStackTrace();
                request.obj = null;
            }

            // The callback is still called when JSON building fails, so obj may be null.
            callback.onResult(1000, request);
        }
    }
}
