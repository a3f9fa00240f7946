/*
 * On a cancel tap, sends result 101 with no Message to the owning view's callback, if one is set.
 */
package norderel.ui;

import android.view.View;

class UnregisterCancelListener implements View.OnClickListener {
    final UnregisterView view;

    UnregisterCancelListener(UnregisterView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.callback != null) {
            view.callback.onResult(101, null);
        }
    }
}
