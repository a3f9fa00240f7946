/*
 * Forwards a tap on the hide menu item to the float view's callback as message code 12 with result
 * code 1000, and does nothing without a callback.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

class HideClickListener implements View.OnClickListener {
    final FloatView floatView;
    HideClickListener(FloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onClick(View view) {
        Message message = new Message();
        message.what = 12;
        if (this.floatView.callback != null) {
            this.floatView.callback.onResult(1000, message);
        }
    }
}
