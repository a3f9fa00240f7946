/*
 * Builds the feedback form inside a BaseScrollView: a title label and input, a content label and
 * input, a submit button and a back button, stacked in one RelativeLayout. Clicks go to
 * FeedbackSubmitListener and BackClickListener. Each holds this view and reads its package-private
 * input fields and callback only when clicked. That lets the owner call setCallback at any time
 * after construction. Until a callback is set, both buttons do nothing. Validation errors appear
 * as toasts, because this view's own error hooks are empty.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FeedbackView extends BaseScrollView {
    /**
     * Package-private so FeedbackSubmitListener can read the current text at click time.
     */
    EditText titleInput;
    EditText contentInput;
    private Button submitButton;
    private Button backButton;
    /**
     * Stays null until setCallback is called. Each listener checks it on every click, so it can be
     * replaced later.
     */
    MessageCallback callback = null;

    public FeedbackView(Context context) {
        super(context);
        buildLayout(context);
    }

    /**
     * Returns the first failing message, or null when both fields pass. The title is checked
     * first, so with both fields empty only the title message comes back. Only null or "" fails: a
     * title of "  " passes, because nothing trims the text. Length is not checked here, since the
     * input filters already cap it.
     */
    final String validate(String title, String content) {
        String msg = null;
        if (title == null || title.equals("")) {
            msg = "标题不能为空";
        }
        else if (content == null || content.equals("")) {
            msg = "内容不能为空";
        }

        return msg;
    }

    private void buildLayout(Context context) {
        TextView titleLabel = new TextView(context);
        titleLabel.setText("主题");
        titleLabel.setTextColor(Color.parseColor("#bebebe"));

        titleInput = new EditText(context);
        titleInput.setHint("请输入反馈主题");
        titleInput.setSingleLine();
        titleInput.setBackground(ViewUtils.createRoundedBackground("#ededed", 12));
        titleInput.setTextSize(12);
        titleInput.setTextColor(Color.DKGRAY);
        // The length filter caps both typed and pasted text at 50 characters. Anything longer
        // never reaches validate.
        titleInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        titleInput.setHintTextColor(Color.parseColor("#808080"));

        TextView contentLabel = new TextView(context);
        contentLabel.setText("内容");
        contentLabel.setTextColor(Color.parseColor("#bebebe"));

        contentInput = new EditText(context);
        contentInput.setHint("请输入反馈内容(小于500字)");
        // setMaxLines limits how many lines are visible, not how long the text can be. The
        // 500-character filter below sets the length cap.
        contentInput.setMaxLines(5);
        contentInput.setTextSize(12);
        contentInput.setTextColor(Color.DKGRAY);
        contentInput.setGravity(Gravity.TOP);
        contentInput.setBackground(ViewUtils.createRoundedBackground("#ededed", 12));
        contentInput.setHintTextColor(Color.parseColor("#808080"));
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});

        // The title field takes the first focus, so typing starts there.
        titleInput.requestFocus();
        contentInput.clearFocus();

        submitButton = new Button(context);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setBackground(ViewUtils.createRoundedBackground("#1bb4f5", 12));
        submitButton.setText("提交反馈");

        backButton = new Button(context);
        backButton.setTextColor(Color.parseColor("#12aaea"));
        backButton.setBackground(null);
        backButton.setText("返 回");
        backButton.setTextSize(14);

        // Assign generated ids so the relative layout rules can reference the views
        titleLabel.setId(ViewUtils.generateViewId());
        contentLabel.setId(ViewUtils.generateViewId());
        titleInput.setId(ViewUtils.generateViewId());
        contentInput.setId(ViewUtils.generateViewId());
        submitButton.setId(ViewUtils.generateViewId());


        // The scroll view itself matches its parent's width and wraps its content's height.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);

        RelativeLayout formLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams formLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The form gets 10 dp margins on the left, top and right, and 20 dp at the bottom, each
        // converted to pixels by ViewUtils.dpToPx.
        formLayoutParams.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 20));
        RelativeLayout.LayoutParams titleLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        formLayout.addView(titleLabel, titleLabelParams);

        RelativeLayout.LayoutParams titleInputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleInputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleInputParams.addRule(RelativeLayout.BELOW, titleLabel.getId());
        titleInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
        formLayout.addView(titleInput, titleInputParams);

        RelativeLayout.LayoutParams contentLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentLabelParams.addRule(RelativeLayout.BELOW, titleInput.getId());
        contentLabelParams.setMargins(0, ViewUtils.dpToPx(context, 20), 0, 0);
        formLayout.addView(contentLabel, contentLabelParams);

        // The content input has a fixed height of 150 dp instead of wrapping, so the multi-line
        // box keeps its size while it is empty.
        RelativeLayout.LayoutParams contentInputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 150));
        contentInputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentInputParams.addRule(RelativeLayout.BELOW, contentLabel.getId());
        contentInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
        formLayout.addView(contentInput, contentInputParams);

        RelativeLayout.LayoutParams submitButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        submitButtonParams.addRule(RelativeLayout.BELOW, contentInput.getId());
        submitButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitButtonParams.setMargins(0, ViewUtils.dpToPx(context, 20), 0, 0);
        // The listener receives this view and the context. It uses the context only to show the
        // validation toast.
        submitButton.setOnClickListener(new FeedbackSubmitListener(this, context));
        formLayout.addView(submitButton, submitButtonParams);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This rule resolves only because submitButton got an id above. The back button has no id
        // because no rule places anything relative to it.
        backParams.addRule(RelativeLayout.BELOW, submitButton.getId());
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
        backButton.setOnClickListener(new BackClickListener(this));
        formLayout.addView(backButton, backParams);

        addView(formLayout, formLayoutParams);
    }

    /**
     * Both error hooks are empty. This form shows its errors through the toast in
     * FeedbackSubmitListener instead.
     */
    @Override
    public void clearError() {

    }

    @Override
    public void showError(String message) {

    }

    /**
     * The handler is shared by both listeners: submit sends it code 1000 and back sends it code
     * 100.
     */
    public void setCallback(MessageCallback handler) {
        callback = handler;
    }

    /**
     * Both layout overrides only call the BaseScrollView behaviour.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
