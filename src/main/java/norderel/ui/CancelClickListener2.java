package norderel.ui;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
    final RegisterView controller;

    CancelClickListener2(RegisterView controller) {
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
