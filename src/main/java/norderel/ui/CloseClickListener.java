/*
 * Reports a click to the host callback as result code 101 with no Message, doing nothing when no
 * callback is set.
 */
package norderel.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PayOrderView host;

    CloseClickListener(PayOrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (this.host.callback != null) {
            this.host.callback.onResult(101, null);
        }
    }
}
