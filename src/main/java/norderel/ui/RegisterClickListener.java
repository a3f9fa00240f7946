/*
 * Handles the register button of a PhoneRegisterView. It reads the username, phone, password and
 * SMS code fields and has the owner validate them. It then either shows the error or passes a
 * JSON-encoded request to the owner's handler. Nothing happens while the handler is null.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterClickListener implements View.OnClickListener {
    final PhoneRegisterView owner;
    final PhoneVerifyView phoneView;
    final FormInputView pwdInput;
    final FormInputView nameInput;

    RegisterClickListener(PhoneRegisterView owner, FormInputView nameInput,
            PhoneVerifyView phoneView, FormInputView pwdInput) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.phoneView = phoneView;
        this.pwdInput = pwdInput;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.handler != null) {
            Message message = new Message();
            // Message type 2 distinguishes this from the SMS request, which RegisterPhoneCallback
            // sends as type 6 under the same result code 1000.
            message.what = 2;
            String username = this.nameInput.getInputText();
            String phoneNumber = this.phoneView.getPhoneInput()
                    .getInputText();
            String password = this.pwdInput.getInputText();
            String verifyCode = this.phoneView.getCodeInput()
                    .getInputText();
            // validateForm returns null when all four values pass; any other value is shown as the
            // error and nothing is sent.
            String errorStr = this.owner.validateForm(username,
                    phoneNumber, password, verifyCode);
            if (errorStr != null) {
                this.owner.showError(errorStr);
            } else {
                try {
                    // The payload carries the four field values under the keys username, phonenum,
                    // password and smscode, plus regmode, which is always 2 here.
                    JSONObject json = new JSONObject();
                    json.put("username", username);
                    json.put("phonenum", phoneNumber);
                    json.put("password", password);
                    json.put("smscode", verifyCode);
                    json.put("regmode", 2);
                    message.obj = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.obj = null;
                }
                this.owner.handler.onResult(1000, message);
            }
        }
    }
}
