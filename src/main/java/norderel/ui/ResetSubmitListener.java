/*
 * Handles the reset button on ForgotPasswordView. At click time it reads the username, phone,
 * password and SMS-code text from the views it was given and checks them with
 * ForgotPasswordView.validate. The first failure goes to the form's error line. Valid input is
 * sent as a JSON string in a Message (what 3) to the callback with code 1000. Nothing is read or
 * checked while the callback is null.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ResetSubmitListener implements View.OnClickListener {
    final ForgotPasswordView forgotView;
    final FormInputView usernameField;
    final PhoneVerifyView phoneField;
    final FormInputView passwordField;

    ResetSubmitListener(ForgotPasswordView forgotView, FormInputView uInput, PhoneVerifyView pnum, FormInputView pwInput) {
        this.forgotView = forgotView;
        usernameField = uInput;
        phoneField = pnum;
        passwordField = pwInput;
    }

    @Override
    public void onClick(View view) {
        MessageCallback handler = forgotView.callback;
        if (handler != null) {
            Message message = new Message();
            message.what = 3;
            String uname = usernameField.getInputText();
            // The phone number and SMS code both come from inside the single PhoneVerifyView.
            String phone = phoneField.getPhoneInput().getInputText();
            String pword = passwordField.getInputText();
            String smsCode = phoneField.getCodeInput().getInputText();
            String msg = forgotView.validate(uname, phone, pword, smsCode);
            if (msg != null) {
                // On failure no callback fires, and the error stays visible until something calls
                // clearError or showError.
                forgotView.showError(msg);
            }
            else {
                try {
                    JSONObject dat = new JSONObject();
                    dat.put("username", uname);
                    dat.put("phonenum", phone);
                    dat.put("password", pword);
                    dat.put("smscode", smsCode);
                    // A fixed mode value of 2 is sent alongside the four user fields.
                    dat.put("mode", 2);
                    message.obj = dat.toString();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // The handler still receives the Message when JSON building fails, so obj may
                    // be null.
                    message.obj = null;
                }

                handler.onResult(1000, message);
            }
        }
    }
}
