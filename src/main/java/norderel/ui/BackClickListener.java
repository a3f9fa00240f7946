/*
 * Handles the feedback form's back button: if FeedbackView has a callback at click time, it sends
 * code 100 with a Message whose arg1 is 4. Otherwise the click does nothing.
 */
package norderel.ui;

import android.os.Message;
import android.view.View;

class BackClickListener implements View.OnClickListener {
    final FeedbackView feedbackView;

    BackClickListener(FeedbackView feedbackView) {
        this.feedbackView = feedbackView;
    }

    @Override
    public void onClick(View v) {
        MessageCallback callback = feedbackView.callback;
        if (callback != null) {
            Message result = new Message();
            result.arg1 = 4;
            callback.onResult(100, result);
        }
    }
}
