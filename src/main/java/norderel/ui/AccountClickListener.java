/*
 * Forwards a tap on the account menu item to the float view's callback as message code 10 with
 * result code 1000, and does nothing when no callback is set.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

class AccountClickListener implements View.OnClickListener {
    final FloatView floatView;
    AccountClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View view) {
        Message message = new Message();
        message.what = 10;
        if (this.floatView.callback != null) {
            this.floatView.callback.onResult(1000, message);
        }
    }
}
