/*
 * Handles the payment SDK's result on the Looper this handler was built with. It reads the result
 * code from the message bundle using the key and codes held by its QuadaraManager, forwards a
 * what-104 message to PayManager and reports the new pay status.
 */
package norderel.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PayResultHandler extends Handler {
    final QuadaraManager owner;

    PayResultHandler(QuadaraManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        StackTraces.log("QuadaraManager ---appHandlerandler --- handleMessage enter ====");
        Bundle bundle = msg.getData();
        // Bundle.getInt yields 0 when the key is absent. The codes stay -1 until
        // QuadaraManager.loadConfig runs, so before initSDK no branch can match.
        int resultCode = bundle.getInt(owner.requestKey);
        StackTraces.log("QuadaraManager ---appHandlerandler --- handleMessage: " + resultCode);
        // Success sends code 0, arg1 1 and pay status "1". Cancel or failure sends code -1, arg1 0
        // and status "0". Any other code sends and reports nothing.
        if (resultCode == owner.successCode) {
            Message msg2;
            String data = owner.buildResultJson("Pay success", "");
            msg2 = SdkManager.buildResultMessage(String.valueOf(0), data);
            msg2.what = 104;
            msg2.arg1 = 1;
            PayManager.dispatchMessage(msg2);

            owner.session.getPayInfo().setStatus("1");
            SdkManager.sendReport(owner.activity, SdkManager.buildFeedbackParam(3, owner.session));
        } else if ((resultCode == owner.failedCode)
                || (resultCode == owner.cancelCode)) {
            String msgStr = "pay failed";
            if (resultCode == owner.cancelCode) {
                msgStr = "pay cancel";
            }
            String data = owner.buildResultJson(msgStr, "");
            Message msg2 = SdkManager.buildMessage(
                    String.valueOf(-1), data);
            msg2.what = 104;
            msg2.arg1 = 0;
            PayManager.dispatchMessage(msg2);

            owner.session.getPayInfo().setStatus("0");
            SdkManager.sendReport(owner.activity, SdkManager.buildFeedbackParam(3, owner.session));
        }
    }
}
