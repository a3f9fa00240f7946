package norderel.ui;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the form and forwards the password as JSON, with message what 8, under result code 1000.
 */
class PasswordClickListener implements View.OnClickListener {
    final RegisterView controller;
    final FormInputView usernameInput;
    final FormInputView passwordInput;

    PasswordClickListener(RegisterView controller, FormInputView usernameInput, FormInputView passwordInput) {
        this.controller = controller;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(View view) {
        if (this.controller.listener != null) {
            Message message = new Message();
            message.what = 8;
            String username = this.usernameInput.getInputText();
            String password = this.passwordInput.getInputText();
            // A non-null result is error text; it is shown and nothing is sent.
            String error = this.controller.validateInput(username, password);
            if (error != null) {
                this.controller.showError(error);
            } else {
                this.controller.clearError();
                try {
                    JSONObject passwordParam = new JSONObject();
                    passwordParam.put("password", password);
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
