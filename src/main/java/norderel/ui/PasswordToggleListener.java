/*
 * Routes clicks on a FormInputView action icon to togglePasswordVisibility, which uses the view's
 * mode to decide what the click does.
 */
package norderel.ui;

import android.view.View;

class PasswordToggleListener implements View.OnClickListener {
    final FormInputView owner;

    PasswordToggleListener(FormInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.togglePasswordVisibility();
    }
}
