/*
 * Builds the bind-phone form: a notice, a PhoneVerifyView for phone number and SMS code, a hidden
 * error line, and back and bind buttons side by side. The buttons' listeners read callback and
 * callFrom from this view at click time, so setCallback and setData can be called after
 * construction. setData sets callFrom from a JSON string. callFrom decides the back result code
 * and is copied into the submitted data. validate and showError are shared with the submit
 * listener.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneView extends BaseScrollView {
    /* package */ final String validate(String phoneNum, String smsCode) {
        // Checks run in order and the first failure wins, so a missing phone is reported even when
        // the code is also missing. Only lengths are checked: "12345" (5 characters) gives the
        // phone-number error, while any phone of 11 or more characters with a code of 6 or more
        // characters returns null.
        String error = null;
        if (phoneNum == null || phoneNum.equals(""))
            error = "手机号码不能为空";
        else if (phoneNum.length() < 11)
            error = "手机号码错误";
        else if (smsCode == null || smsCode.equals(""))
            error = "验证码不能为空";
        else if (smsCode.length() < 6)
            error = "验证码错误";
        return error;
    }
    private Button bindButton;
    private Button backButton;
    private TextView errorView;
    /* package */ MessageCallback callback = null;
    /* package */ int callFrom;

    public BindPhoneView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Default before any setData call; with 1, the back button sends result 9.
        callFrom = 1;
        TextView msgView = new TextView(context);
        msgView.setText("  您尚未绑定手机，帐号存在隐患，请先绑定手机号码!");
        msgView.setTextSize(12);
        msgView.setTextColor(Color.parseColor("#bebebe"));

        errorView = new TextView(context);
        errorView.setText("错误信息");
        errorView.setTextColor(Color.RED);
        errorView.setTextSize(11);
        // INVISIBLE rather than GONE keeps the error line's space, so the buttons placed below it
        // do not move when an error appears.
        errorView.setVisibility(INVISIBLE);

        bindButton = new Button(context);
        bindButton.setBackground(ViewUtils.createRoundedBackground("#1bb4f5", 12f));
        bindButton.setTextColor(Color.WHITE);
        bindButton.setGravity(Gravity.CENTER);
        bindButton.setText("绑定手机号");

        backButton = new Button(context);
        backButton.setText("返 回");
        backButton.setTextColor(Color.WHITE);
        backButton.setGravity(Gravity.CENTER);
        backButton.setBackground(ViewUtils.createRoundedBackground("#a0a0a0", 12f));

        PhoneVerifyView form = new PhoneVerifyView(context);
        form.setMode(3);
        // Form errors and SMS code requests come back through BindPhoneVerifyCallback.
        form.setCallback(new BindPhoneVerifyCallback(this));

        // Ids are needed before the BELOW rules read them; msgView, form and errorView are each
        // referenced by a sibling.
        bindButton.setId(ViewUtils.generateViewId());
        backButton.setId(ViewUtils.generateViewId());
        errorView.setId(ViewUtils.generateViewId());
        msgView.setId(ViewUtils.generateViewId());
        form.setId(ViewUtils.generateViewId());

        ViewGroup.LayoutParams layoutparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutparams);


        setBackgroundColor(Color.WHITE);

        RelativeLayout rlc = new RelativeLayout(context);
        FrameLayout.LayoutParams rlp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        int padding10dp = ViewUtils.dpToPx(context, 10); // 10dp
        int padding20dp = ViewUtils.dpToPx(context, 20); // 20dp
        // Insets the content 10dp on the left, top and right and 20dp at the bottom inside the
        // scroll view.
        rlp1.setMargins(padding10dp, padding10dp, padding10dp, padding20dp);

        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
            rlc.addView(msgView, params);
        }

        {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.BELOW, msgView.getId());
            params.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
            rlc.addView(form, params);
        }

        {
            // error view
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The error line goes between the form and the buttons, centered.
            params.addRule(RelativeLayout.BELOW, form.getId());
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
            rlc.addView(errorView, params);
        }

        {
            LinearLayout lc = new LinearLayout(context);
            lc.setId(ViewUtils.generateViewId());
            lc.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rlp2.addRule(RelativeLayout.BELOW, errorView.getId());
            rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rlp2.setMargins(0, ViewUtils.dpToPx(context, 20), 0, 0);

            // 处理返回按钮
            {
                // Both buttons start at 35dp wide with weight 1, so LinearLayout splits the
                // leftover row width equally; the back button's 20dp right margin forms the gap
                // between them.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35), LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.weight = 1;
                llp.setMargins(0, 0, ViewUtils.dpToPx(context, 20), 0);
                backButton.setOnClickListener(new BindPhoneBackListener(this));
                lc.addView(backButton, llp);
            }

            // 处理提交按钮
            {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35), LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.weight = 1;
                // The submit listener gets the form directly to read its inputs, and this view for
                // validation, errors, callback and callFrom.
                bindButton.setOnClickListener(new BindPhoneSubmitListener(this, form));
                lc.addView(bindButton, llp);
            }
            rlc.addView(lc, rlp2);
        }

        // rlc is the single child this ScrollView holds.
        addView(rlc, rlp1);
    }

    @Override
    public void clearError() {
        // Hides the line without clearing its text; showError replaces the text anyway.
        errorView.setVisibility(INVISIBLE);
    }

    @Override
    public void showError(String msg) {
        errorView.setText(msg);
        errorView.setVisibility(VISIBLE);
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(String data) {
        // Empty data resets callFrom to 1.
        if (StringUtils.isEmpty(data))
            callFrom = 1;
        else {
            // Invalid JSON leaves ret at 1, but valid JSON without a callfrom key gives 0 from
            // optInt; e.g. "{}" sets callFrom to 0, so the back button then sends result 0.
            int ret = 1;
            try {
                JSONObject json = new JSONObject(data);
                ret = json.optInt("callfrom");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callFrom = ret;
        }
    }
}
