/*
 * Builds an order string from the host's username text, product name text and payMoney with type
 * 2, then reports it to the host callback as result 1000.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

class WechatClickListener implements View.OnClickListener {
    final PayOrderView host;

    WechatClickListener(PayOrderView host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        String order = this.host.buildOrderJson(
                this.host.usernameView.getText().toString(),
                this.host.productNameView.getText().toString(),
                this.host.payMoney, 2);
        Message message = new Message();
        message.what = 5;
        message.obj = order;
        // arg1 carries the same type 2 passed to buildOrderJson.
        message.arg1 = 2;
        if (host.callback != null) {
            host.callback.onResult(1000, message);
        }
    }
}
