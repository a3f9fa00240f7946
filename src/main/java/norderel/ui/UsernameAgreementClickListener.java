/*
 * Passes a click to the register panel's callback as result 6 with no data; without a callback the
 * click is ignored.
 */
package norderel.ui;

import android.view.View;

class UsernameAgreementClickListener implements View.OnClickListener {
	
	final UsernameRegisterPanel owner;
	
	UsernameAgreementClickListener(final UsernameRegisterPanel owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		//显示用户协议
		if(this.owner.callback != null)
			this.owner.callback.onResult(6, null);
		return;
	}
}
