/*
 * Reports a click to the owning PhoneRegisterView's handler as result code 0 with no message;
 * clicks are dropped while the handler is null.
 */
package norderel.ui;

import android.view.View;

class BackToLoginListener implements View.OnClickListener {
    final PhoneRegisterView owner;

    BackToLoginListener(PhoneRegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.handler != null) {
            this.owner.handler.onResult(0, null);
        }
    }
}
