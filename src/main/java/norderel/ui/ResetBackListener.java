/*
 * Reports a click on the reset view's back button as result code 0, with a new empty Message, when
 * a callback is set.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

class ResetBackListener implements View.OnClickListener {

	final ResetPasswordView owner;

	ResetBackListener(ResetPasswordView view) {
		this.owner = view;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			Message msg = new Message();
			owner.listener.onResult(0, msg);
		}
	}
}
