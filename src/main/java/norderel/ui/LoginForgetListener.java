/*
 * Reports a click on LoginView's forget button as result code 3, with a null message, when a
 * callback is set.
 */
package norderel.ui;

import android.view.View;

class LoginForgetListener implements View.OnClickListener {

	final LoginView owner;

	LoginForgetListener(LoginView view) {
		this.owner = view;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onResult(3, null);
		}
	}
}
