/*
 * Wraps a dialog button listener so that a press runs the wrapped listener, if one was given, and
 * then dismisses the dialog whether or not a listener was given.
 */
package norderel.ui;

import android.content.DialogInterface;

class DialogClickListener implements android.content.DialogInterface.OnClickListener {

	final DialogOwner owner;
	final DialogInterface.OnClickListener listener;

	DialogClickListener(DialogOwner dialog, DialogInterface.OnClickListener clicklistener) {
		this.owner = dialog;
		this.listener = clicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		if (listener != null)
			listener.onClick(dialoginterface, i);
		dialoginterface.dismiss();
	}
}
