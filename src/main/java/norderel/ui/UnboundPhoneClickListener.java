/*
 * Passes a click to the callback of the ForgotPasswordView it was built with.
 */
package norderel.ui;

import android.view.View;

class UnboundPhoneClickListener implements View.OnClickListener {
    final ForgotPasswordView forgotView;

    UnboundPhoneClickListener(ForgotPasswordView forgotView) {
        this.forgotView = forgotView;
    }

    @Override
    public void onClick(View v) {
        // The callback is read at click time, so one set after this listener was built still
        // applies.
        MessageCallback callback = forgotView.callback;
        if (callback != null) {
            // Reports code 4 with no message. Nothing happens when no callback is set.
            callback.onResult(4, null);
        }
    }
}
