package norderel.ui;

import android.view.View;

class UsernameRegisterClickListener implements View.OnClickListener {
    final PhoneRegisterView owner;

    UsernameRegisterClickListener(PhoneRegisterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.handler != null) {
            // Result 2 with no message. PhoneRegisterView hides this button, so it fires only if the
            // button is shown again.
            this.owner.handler.onResult(2, null);
        }
    }
}
