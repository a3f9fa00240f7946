/*
 * Key listener for the user agreement dialog. It consumes every back key event whose repeat count
 * is zero, so one press of back does not cancel the dialog.
 */
package norderel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {

	final DialogHolder owner;
	
	DialogBackKeyListener(final DialogHolder owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0);
	}
}
