/*
 * Updates the FormInputView code button during the countdown: each tick shows the remaining whole
 * seconds, and the finish restores the original text, colour and enabled state.
 */
package norderel.ui;

import android.graphics.Color;

class VerifyCountdownListener implements TickCallback {
    final FormInputView owner;

    VerifyCountdownListener(FormInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        this.owner.codeButton.setText("获取验证码");
        this.owner.codeButton.setTextColor(Color.parseColor("#1bb4f5"));
        this.owner.codeButton.setClickable(true);
        this.owner.codeButton.setEnabled(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59,500 ms remaining shows 59.
        this.owner.codeButton.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
    }
}
