/*
 * Reports a click on LoginView's register button as result code 1, with a null message, when a
 * callback is set.
 */
package norderel.ui;

import android.view.View;

class LoginRegisterListener implements View.OnClickListener {

	final LoginView owner;

	LoginRegisterListener(LoginView view) {
		this.owner = view;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onResult(1, null);
		}
	}
}
