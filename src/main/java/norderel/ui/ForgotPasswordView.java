/*
 * Builds the password-reset form inside a BaseScrollView. From top to bottom it holds an
 * unbound-phone hint with a link button, a username input, a phone-plus-SMS-code block
 * (PhoneVerifyView), a password input, an inline error line, and a two-button row. The input views
 * are locals, so ResetSubmitListener receives them directly, while the phone block reports through
 * PhoneInputHandler. Every listener reads the package-private callback only when clicked, and does
 * nothing while it is null. showError and clearError drive the shared error line for both
 * validation failures and phone errors.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ForgotPasswordView extends BaseScrollView {
    /**
     * The one error line, shared by ResetSubmitListener's validation messages and by
     * PhoneInputHandler's phone messages.
     */
    private TextView errorText;
    private Button forgotButton;
    private Button backButton;
    private Button bindPhoneButton;
    /**
     * Stays null until setCallback is called. Every listener checks it per click, so without it no
     * request goes out and no validation error appears.
     */
    MessageCallback callback = null;

    public ForgotPasswordView(Context context) {
        super(context);
        buildLayout(context);
    }

    /**
     * Returns the first failing message, or null when every field passes. Checks run in the order
     * username, phone number, SMS code, password, regardless of the parameter order. For example,
     * username "abc" fails its length check at 3 < 6 before the phone is looked at. Username
     * "abcdef" with phone "1380013" (7 < 11) then fails on the phone.
     */
    final String validate(String username, String pnum, String password, String code) {
        String msg = null;
        if (username == null || username.equals("")) {
            msg = "用户名不能为空";
        }
        else if (username.length() < 6) {
            msg = "用户名格式错误";
        }
        else if (pnum == null || pnum.equals("")) {
            msg = "手机号码不能为空";
        }
        else if (pnum.length() < 11) {
            msg = "手机号码错误";
        }
        else if (code == null || code.equals("")) {
            msg = "验证码不能为空";
        }
        else if (code.length() < 6) {
            msg = "验证码错误";
        }
        else if (password == null || password.equals("")) {
            msg = "密码不能为空";
        }
        else if (password.length() < 6) {
            msg = "密码的长度不能小于6";
        }

        return msg;
    }

    private void buildLayout(Context context) {
        // The trailing space in this text separates it visually from the link button placed to its
        // right.
        TextView unboundHint = new TextView(context);
        unboundHint.setText("如未绑定手机，请点击 ");
        unboundHint.setTextSize(12);
        unboundHint.setTextColor(Color.parseColor("#bebebe"));

        errorText = new TextView(context);
        errorText.setText("错误信息");
        errorText.setTextColor(Color.RED);
        errorText.setTextSize(11);
        // INVISIBLE rather than GONE keeps the line's height reserved. The button row below
        // therefore does not jump when an error appears or is cleared.
        errorText.setVisibility(View.INVISIBLE);

        forgotButton = new Button(context);
        forgotButton.setBackground(ViewUtils.createRoundedBackground("#1bb4f5", 12));
        forgotButton.setTextColor(Color.WHITE);
        forgotButton.setGravity(Gravity.CENTER);
        forgotButton.setText("忘记密码");

        backButton = new Button(context);
        backButton.setText("返回登录");
        backButton.setTextColor(Color.WHITE);
        backButton.setGravity(Gravity.CENTER);
        backButton.setBackground(ViewUtils.createRoundedBackground("#a0a0a0", 12));

        bindPhoneButton = new Button(context);
        bindPhoneButton.setText("未绑定手机");
        bindPhoneButton.setTextColor(Color.parseColor("#1bb4f5"));
        bindPhoneButton.setTextSize(12);
        bindPhoneButton.setGravity(Gravity.TOP);
        bindPhoneButton.setBackground(null);
        // With a null background and zero padding, the button reads as an inline text link beside
        // the hint. Gravity TOP lines its text up with the hint's baseline area.
        bindPhoneButton.setPadding(0, 0, 0, 0);

        final FormInputView usernameInput = new FormInputView(context);
        usernameInput.setMode(0);
        usernameInput.setHint("请输入需要找回的用户名");

        final PhoneVerifyView phoneInput = new PhoneVerifyView(context);
        phoneInput.setMode(2);
        phoneInput.getPhoneInput().setHint("请输入绑定的手机号码");
        // SMS-code requests and phone error reports from the phone block are routed back through
        // this view by PhoneInputHandler.
        phoneInput.setCallback(new PhoneInputHandler(this));
        // The username field takes the first focus.
        usernameInput.setInputFocus(true);

        final FormInputView passwordInput = new FormInputView(context);
        passwordInput.setMode(1);

        // Assign generated ids so the relative layout rules can reference the views
        forgotButton.setId(ViewUtils.generateViewId());
        backButton.setId(ViewUtils.generateViewId());
        errorText.setId(ViewUtils.generateViewId());
        bindPhoneButton.setId(ViewUtils.generateViewId());
        unboundHint.setId(ViewUtils.generateViewId());
        usernameInput.setId(ViewUtils.generateViewId());
        phoneInput.setId(ViewUtils.generateViewId());
        // As in the other forms, the ids must exist before any addRule call reads them with getId.
        passwordInput.setId(ViewUtils.generateViewId());

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(Color.WHITE);

        RelativeLayout formLayout = new RelativeLayout(context);
        FrameLayout.LayoutParams forgotPasswordViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        forgotPasswordViewParams.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 20));

        RelativeLayout.LayoutParams unboundHintParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        unboundHintParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        unboundHintParams.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
        formLayout.addView(unboundHint, unboundHintParams);

        RelativeLayout.LayoutParams bindPhoneButtonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The link sits to the right of the hint, with the same 15 dp top margin, so the two share
        // a row.
        bindPhoneButtonParams.addRule(RelativeLayout.RIGHT_OF, unboundHint.getId());
        bindPhoneButtonParams.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 15), 0, 0);
        // The bind-phone link reports onResult(4, null) through UnboundPhoneClickListener.
        bindPhoneButton.setOnClickListener(new UnboundPhoneClickListener(this));
        formLayout.addView(bindPhoneButton, bindPhoneButtonParams);

        // The username and password rows have a fixed height of 42 dp. The phone block between
        // them wraps its content, since it holds both the phone and code inputs.
        RelativeLayout.LayoutParams usernameInputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42));
        usernameInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        usernameInputParams.addRule(RelativeLayout.BELOW, unboundHint.getId());
        usernameInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
        formLayout.addView(usernameInput, usernameInputParams);

        RelativeLayout.LayoutParams phoneInputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        phoneInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        phoneInputParams.addRule(RelativeLayout.BELOW, usernameInput.getId());
        phoneInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
        formLayout.addView(phoneInput, phoneInputParams);

        RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42));
        passwordInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        passwordInputParams.addRule(RelativeLayout.BELOW, phoneInput.getId());
        passwordInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
        formLayout.addView(passwordInput, passwordInputParams);

        RelativeLayout.LayoutParams errorTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The error line sits between the password row and the buttons. Any gap it leaves comes
        // from its reserved INVISIBLE height.
        errorTextParams.addRule(RelativeLayout.BELOW, passwordInput.getId());
        errorTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        errorTextParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
        formLayout.addView(errorText, errorTextParams);

        LinearLayout buttonLayout = new LinearLayout(context);
        // The row needs its own id because navigateLayout is positioned BELOW it.
        buttonLayout.setId(ViewUtils.generateViewId());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, errorText.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, ViewUtils.dpToPx(context, 20), 0, 0);

        // Each button starts at 35 dp wide with weight 1, so the row's leftover width is split
        // equally between them. The back button's 20 dp right margin is the gap between the two.
        LinearLayout.LayoutParams buttonParamsOne = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35), ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParamsOne.weight = 1.0f;
        buttonParamsOne.setMargins(0, 0, ViewUtils.dpToPx(context, 20), 0);
        backButton.setOnClickListener(new ReturnClickListener(this));
        buttonLayout.addView(backButton, buttonParamsOne);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35), ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.weight = 1.0f;
        // The listener reads the field values itself at click time, which is why it receives the
        // three input views rather than their text.
        forgotButton.setOnClickListener(new ResetSubmitListener(this, usernameInput, phoneInput, passwordInput));
        buttonLayout.addView(forgotButton, buttonParams);

        formLayout.addView(buttonLayout, layoutParams);

        RelativeLayout navigateLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams navigateLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navigateLayoutParams.addRule(RelativeLayout.BELOW, buttonLayout.getId());
        navigateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        navigateLayoutParams.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
        formLayout.addView(navigateLayout, navigateLayoutParams);

        addView(formLayout, forgotPasswordViewParams);
    }

    @Override
    public void clearError() {
        // This only hides the line and keeps the old text. showError always overwrites the text
        // before making it visible again.
        errorText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showError(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * The handler receives code 0 from the back button and code 1000 from reset submissions and
     * SMS-code requests.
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
