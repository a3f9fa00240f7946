/*
 * Handles the feedback submit button. It reads both FeedbackView text fields and runs
 * FeedbackView.validate on them. On failure it shows the first error as a toast; on success it
 * sends the callback code 1000 with a Message (what 4) whose obj is the form as a JSON string.
 * When no callback is set, nothing runs, not even validation.
 */
package norderel.ui;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackView feedbackView;
    final Context context;

    FeedbackSubmitListener(FeedbackView feedbackView, Context context) {
        this.feedbackView = feedbackView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        MessageCallback callback = feedbackView.callback;
        if (callback != null) {
            Message result = new Message();
            result.what = 4;
            String title = feedbackView.titleInput.getText().toString();
            String content = feedbackView.contentInput.getText().toString();
            String msg = feedbackView.validate(title, content);
            if (msg != null) {
                // The toast uses the application context. The fields keep their text and no
                // callback fires, so the user can correct the form and press submit again.
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
            else {
                try {
                    JSONObject dat = new JSONObject();
                    dat.put("title", title);
                    dat.put("content", content);
                    result.obj = dat.toString();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    // The callback is still invoked after a JSON failure, so the receiver must
                    // accept a null obj.
                    result.obj = null;
                }

                callback.onResult(1000, result);
            }
        }
    }
}
