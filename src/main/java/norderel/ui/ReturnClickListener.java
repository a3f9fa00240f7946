/*
 * Handles the back-to-login button: when ForgotPasswordView has a callback, it reports code 0 with
 * no Message. Otherwise the click is ignored.
 */
package norderel.ui;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
    final ForgotPasswordView forgotView;

    ReturnClickListener(ForgotPasswordView forgotView) {
        this.forgotView = forgotView;
    }

    @Override
    public void onClick(View v) {
        MessageCallback callback = forgotView.callback;
        if (callback != null) {
            callback.onResult(0, null);
        }
    }
}
