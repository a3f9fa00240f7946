/*
 * Forwards a click to the owning PhoneRegisterView's handler as result code 6 with no message;
 * clicks are dropped while no handler is set.
 */
package norderel.ui;

import android.view.View;

class AgreementClickListener implements View.OnClickListener {
    final PhoneRegisterView owner;

    AgreementClickListener(PhoneRegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.handler != null) {
            this.owner.handler.onResult(6, null);
        }
    }
}
