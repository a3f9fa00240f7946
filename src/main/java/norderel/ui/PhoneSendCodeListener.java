/*
 * When the code button is pressed, checks the phone number in a PhoneVerifyView, then reports or
 * clears the error and asks the callback for an SMS code.
 */
package norderel.ui;

import android.view.View;

class PhoneSendCodeListener implements SendCodeListener {
    final PhoneVerifyView owner;

    PhoneSendCodeListener(PhoneVerifyView owner) {
        this.owner = owner;
    }

    @Override
    public int onSendCode(View sender, int usage) {
        String phoneNumber = this.owner.phoneInput.getInputText();
        String errorStr = this.owner.validatePhone(phoneNumber);
        int loc = 0;
        if (errorStr != null) {
            if (this.owner.callback != null) {
                this.owner.callback.showPhoneError(errorStr);
            }
        } else {
            if (this.owner.callback != null) {
                this.owner.callback.showPhoneError(null);
                // The usage string comes from the view's mode field, not the usage argument;
                // PhoneVerifyView sets that field to 1 by default.
                this.owner.callback.requestSmsCode(phoneNumber, 
                        String.valueOf(this.owner.mode));
            }
            // Returns 1 even when there is no callback, so a valid number always starts the
            // countdown; an invalid one returns 0 and the button stays enabled.
            loc = 1;
        }

        return loc;
    }
}
