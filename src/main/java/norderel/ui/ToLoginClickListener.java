/*
 * Back-to-login handler. It sends action 0 with no message, which DialogPageView turns into the
 * login panel without reading the message.
 */
package norderel.ui;

import android.view.View;

class ToLoginClickListener implements View.OnClickListener {

	final UsernameRegisterPanel owner;
	
	ToLoginClickListener(final UsernameRegisterPanel owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if(this.owner.callback != null) {
			//返回登录界面
			this.owner.callback.onResult(0, null);
		}
		return;
	}
}
