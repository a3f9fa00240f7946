/*
 * Handles the login button. It reads both input fields and checks them with the view's
 * validateInput. On failure it shows the first error on the view; otherwise it sends result code
 * 1000 with a Message whose obj holds the name and password as a JSON string.
 */
package norderel.ui;

import android.content.Context;
import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class LoginSubmitListener implements View.OnClickListener {

	final LoginView owner;
	final FormInputView usernameView;
	final FormInputView passwordView;
	final Context context;

	LoginSubmitListener(LoginView view, FormInputView input1, FormInputView input2, Context ctx) {
		this.owner = view;
		this.usernameView = input1;
		this.passwordView = input2;
		this.context = ctx;
	}

	@Override
	public void onClick(View v) {
		// what is set to 1 before validation; when validation fails this Message is simply dropped
		// and nothing is sent.
		Message msg = new Message();
		msg.what = 1;
		String username = this.usernameView.getInputText();
		String password = this.passwordView.getInputText();
		String validationError = owner.validateInput(username, password);
		if (validationError != null) {
			owner.showError(validationError);
		} else {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("username", username);
				jsonObject.put("password", password);

				msg.obj = jsonObject.toString();

			} catch (JSONException e) {
				e.printStackTrace();
				// If building the JSON fails, the callback still receives code 1000, but with a
				// null obj.
				msg.obj = null;
			}

			// LoginCallback saves the name and password once the server accepts them
			if (owner.listener != null)
				owner.listener.onResult(1000, msg);
		}
	}
}
