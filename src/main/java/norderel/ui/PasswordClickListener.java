/*
 * On a click, checks the two password entries through the controller, then either shows the error
 * or clears it and sends the password as JSON to the controller's listener.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class PasswordClickListener implements View.OnClickListener {
    final ChangePasswordView controller;
    final FormInputView passwordInput;
    final FormInputView password2Input;

    PasswordClickListener(ChangePasswordView controller, FormInputView passwordInput, FormInputView password2Input) {
        this.controller = controller;
        this.passwordInput = passwordInput;
        this.password2Input = password2Input;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, nothing happens, not even validation.
        if (this.controller.listener != null) {
            Message message = new Message();
            message.what = 8;
            String password = this.passwordInput.getInputText();
            String password2 = this.password2Input.getInputText();
            // A non-null result is shown as an error message, while null lets the submit go ahead.
            String error = this.controller.validateInput(password, password2);
            if (error != null) {
                this.controller.showError(error);
            } else {
                this.controller.clearError();
                try {
                    JSONObject passwordParam = new JSONObject();
                    // Only the second entry is stored, e.g. {"password":"abc"}.
                    passwordParam.put("password", password2);
                    message.obj = passwordParam.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    message.obj = null;
                }
                this.controller.listener.onResult(1000, message);
            }
        }
    }
}
