/*
 * Handles the bind button. It reads the phone and code from the PhoneVerifyView form and checks
 * them with BindPhoneView.validate. On failure it shows the error on the view. Otherwise it sends
 * result 1000 with a Message whose what is 7 and whose obj is a JSON string of phonenum, smscode
 * and callfrom.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class BindPhoneSubmitListener implements View.OnClickListener {
    final BindPhoneView view;
    final PhoneVerifyView form;

    BindPhoneSubmitListener(BindPhoneView view, PhoneVerifyView form) {
        this.view = view;
        this.form = form;
    }

    @Override
    public void onClick(View v) {
        // Without a callback, nothing is validated or shown.
        if (view.callback != null) {
            Message msg = new Message();
            msg.what = 7;

            String phoneNum = form.getPhoneInput().getInputText();

            String smsCode = form.getCodeInput().getInputText();
            String error = view.validate(phoneNum, smsCode);
            if (error != null) {
                view.showError(error);
            } else {
                try {
                    JSONObject dataObj = new JSONObject();
                    dataObj.put("phonenum", phoneNum);
                    dataObj.put("smscode", smsCode);
                    dataObj.put("callfrom", view.callFrom);
                    StackTraces.log("BindPhoneView --- callfrom:" + view.callFrom);
                    msg.obj = dataObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The Message is still sent after a JSON failure, with a null obj.
                    msg.obj = null;
                }
                view.callback.onResult(1000, msg);
            }
        }
    }
}
