/*
 * On a back tap, sends result 9 when the owning view's callFrom is 1 and result 0 otherwise, each
 * with an empty Message.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

class BindPhoneBackListener implements View.OnClickListener {
    final BindPhoneView view;

    BindPhoneBackListener(BindPhoneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.callback != null)
            view.callback.onResult(view.callFrom == 1 ? 9 : 0 , new Message());
    }
}
