/*
 * Click handler for the change-password back button. It reports a cancel to the view's listener.
 */
package norderel.ui;

import android.view.View;

class ChangePasswordCancelListener implements View.OnClickListener {
    /**
     * The listener is read at click time, so setListener may be called after this handler is
     * attached.
     */
    final ChangePasswordView controller;

    ChangePasswordCancelListener(ChangePasswordView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Reports a cancel as code 100 with no message, and does nothing while no listener is set.
        if (this.controller.listener != null) {
            this.controller.listener.onResult(100, null);
        }
    }
}
