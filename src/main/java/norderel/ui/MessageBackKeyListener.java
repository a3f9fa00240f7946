/*
 * Back key filter for the message dialog. It consumes every back event with a zero repeat count,
 * so a single back press does not cancel the dialog.
 */
package norderel.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MessageBackKeyListener implements DialogInterface.OnKeyListener {

	final MessageDialogHolder owner;
	
	MessageBackKeyListener(final MessageDialogHolder owner) {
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
