/*
 * Submit handler for the username registration panel. It validates both inputs and shows the first
 * error inline. Otherwise it sends the credentials as a JSON string to the panel's callback under
 * action 1000, with what set to 2.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSubmitListener implements View.OnClickListener {

	final UsernameRegisterPanel owner;
	
	final FormInputView   username;
	
	final FormInputView   password;
	
	RegisterSubmitListener(final UsernameRegisterPanel owner,
			               final FormInputView     username,
			               final FormInputView     password) {
		this.owner    = owner;
		this.username = username;
		this.password = password;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// With no callback set, a click does nothing, not even validation.
		if(this.owner.callback != null) {
			Message msg = new Message();
			msg.what    = 2;

			String uname = this.username.getInputText();
            String pwd   = this.password.getInputText();
			String error  = this.owner.validate(uname, pwd);
			if(error != null) {
				this.owner.showError(error);
			} else {

				try {
					// The payload holds username, password and regmode fixed at 1. If building it
					// fails, msg.obj is null but the message is still sent.
					JSONObject jo = new JSONObject();
					jo.put("username", this.username.getInputText());
					jo.put("password", this.password.getInputText());
					jo.put("regmode",  1);

					msg.obj = jo.toString();
					// RegisterCallback saves the name and password once the server accepts them
				}catch (JSONException e) {
					e.printStackTrace();
					msg.obj = null;
				}

				//提交
				this.owner.callback.onResult(1000, msg);
			}
		}
	}
}
