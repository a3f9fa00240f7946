/*
 * Handles the verification-code button: it asks the send listener to send a code and, if the
 * listener returns 1, disables the button and starts the countdown.
 */
package norderel.ui;

import android.graphics.Color;
import android.view.View;

class VerifyCodeClickListener implements View.OnClickListener {
    final FormInputView owner;

    VerifyCodeClickListener(FormInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Without a send listener the result is 0, so the button stays enabled.
        int ch = this.owner.sendListener != null 
                 ? this.owner.sendListener.onSendCode(this.owner.codeButton, 0) : 0;
        if (ch == 1) {
            this.owner.codeButton.setText("重新获取(60s)");
            this.owner.codeButton.setTextColor(Color.GRAY);
            this.owner.codeButton.setEnabled(false);
            // The timer exists at this point, because only setMode(3) makes this button visible,
            // and that call also creates the timer.
            this.owner.countdownTimer.start();
        }
    }
}
