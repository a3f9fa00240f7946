/*
 * On a confirm tap, sends result 1000 with a Message whose what is 14 and whose arg1 is the view's
 * mode, read at click time.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

class UnregisterConfirmListener implements View.OnClickListener {
    final UnregisterView view;

    UnregisterConfirmListener(UnregisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        msg.what = 14;
        msg.arg1 = view.mode;

        if (view.callback != null) {
            view.callback.onResult(1000, msg);
        }
    }
}
