/*
 * Wraps a dialog button listener so that the wrapped listener, if any, runs first and the dialog
 * is then dismissed. The owner is only stored.
 */
package norderel.ui;

import android.content.DialogInterface;

class DialogClickListener2 implements DialogInterface.OnClickListener {
    final DialogOwner outer;
    final DialogInterface.OnClickListener listener;

    DialogClickListener2(DialogOwner owner, DialogInterface.OnClickListener listener) {
        this.outer = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.listener != null) {
            this.listener.onClick(dialog, which);
        }
        // Dismissal happens even when no listener was given.
        dialog.dismiss();
    }
}
