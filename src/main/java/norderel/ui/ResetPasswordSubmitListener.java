/*
 * Turns a click on the reset-password view into a request. It reads username, phone and email from
 * the view's inputs and checks them with a FormValidator. It then either shows the error on the
 * view or gives the view's listener result 1000 with a Message whose obj holds the request JSON.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordSubmitListener implements View.OnClickListener {

	final ResetPasswordView owner;

	ResetPasswordSubmitListener(ResetPasswordView view) {
		this.owner = view;
	}

	@Override
	public void onClick(View v) {
		// With no listener the click does nothing at all, not even validation.
		if (owner.listener != null) {
			Message msg = new Message();

			msg.what = 3;

			String username = owner.usernameInput.getText().toString();
			String phone = owner.phoneInput.getText().toString();
			String email = owner.emailInput.getText().toString();
			FormValidator formValidator = new FormValidator();
			formValidator.addField("username", username, "", new ValidationRule[] { new RequiredValidationRule(),
					new LengthValidationRule(6, 50), });

			formValidator.addField("phonenum", phone, "", new ValidationRule[] { new RequiredValidationRule(),
					new PatternValidationRule(""), });

			formValidator.addField("email", email, "", new ValidationRule[]{
					new PatternValidationRule(""),
			});

			// Null from validateAll means every field passed. Any other text goes to showError,
			// including the empty one set when validation throws.
			String validationError = null;
			try {
				validationError = formValidator.validateAll();
			} catch (Exception e) {
				e.printStackTrace();
				validationError = "";
			}

			if (validationError != null) {
				owner.showError(validationError);
			} else {
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("username", username);
					jsonObject.put("phonenum", phone);
					jsonObject.put("mode", 1);

					// Email is optional: its key is sent only when the field is not empty.
					if(!StringUtils.isEmpty(email))
						jsonObject.put("email", email);
					msg.obj = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
					// On a JSON failure the listener is still called, with a null obj.
					msg.obj = null;
				}
				owner.listener.onResult(1000, msg);
			}
		} // end listener
	}
}
