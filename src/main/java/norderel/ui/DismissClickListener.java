/*
 * Click handler that closes the agreement dialog by calling dismiss() on the owner of its
 * UserAgreementView.
 */
package norderel.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final UserAgreementView owner;
	
	DismissClickListener(final UserAgreementView owner) {
		this.owner = owner;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		this.owner.owner.dismiss();
		return;
	}
}
