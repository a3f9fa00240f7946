/*
 * Wraps a dialog button listener so the wrapped listener, if any, runs first and the dialog is
 * then dismissed.
 */
package norderel.ui;

import android.content.DialogInterface;

class DialogButtonListener implements DialogInterface.OnClickListener {
    final DialogOwner host;
    final DialogInterface.OnClickListener listener;

    DialogButtonListener(DialogOwner host, DialogInterface.OnClickListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.listener != null) {
            this.listener.onClick(dialog, which);
        }

        // Runs after the wrapped listener returns, so a null listener still closes the dialog.
        dialog.dismiss();
    }
}
