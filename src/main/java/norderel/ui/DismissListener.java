/*
 * Dialog button listener whose only action is to dismiss the dialog that was clicked.
 */
package norderel.ui;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final BaseProxyActivity host;

    DismissListener(BaseProxyActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
