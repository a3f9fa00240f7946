/*
 * Forwards a tap on the logoff menu item to the float view's callback as message code 11 with
 * result code 1000, and does nothing without a callback.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

class LogoffClickListener implements View.OnClickListener {
    final FloatView floatView;
    LogoffClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View view) {
        Message message = new Message();
        message.what = 11;
        if (this.floatView.callback != null) {
            this.floatView.callback.onResult(1000, message);
        }
    }
}
