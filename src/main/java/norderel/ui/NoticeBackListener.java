/*
 * Back-button handler on the notice page. It reports code 0 with no message to its DialogPageView.
 */
package norderel.ui;

import android.view.View;

/**
 * The notice page's back button: it returns to the login page.
 */
class NoticeBackListener implements View.OnClickListener {

	final DialogPageView owner;

	NoticeBackListener(final DialogPageView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.onResult(0, null);
	}
}
