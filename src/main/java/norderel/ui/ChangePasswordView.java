/*
 * Builds a change-password form inside the scroll view: two password inputs, a red error line, and
 * a back and a submit button side by side. The back button reports a cancel to listener through
 * ChangePasswordCancelListener, and the submit button hands both input views to
 * PasswordClickListener. validateInput holds the checks in a fixed order, and showError and
 * clearError drive the error line. The constructor runs initViews once, so every field is set when
 * construction returns.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChangePasswordView extends BaseScrollView {

	/**
	 * Starts INVISIBLE rather than GONE, so the hidden line still takes its height in the layout.
	 */
	private TextView messageView;
	private Button submitButton;// 提交
	private Button backButton;// 返回

	/**
	 * Package-private so ChangePasswordCancelListener can read it. It is null until setListener is
	 * called, and a back click does nothing then.
	 */
	MessageCallback listener = null;

	// 构造方法
	public ChangePasswordView(Context context) {
		super(context);
		initViews(context);
	}

	// 验证输入正确性
	final String validateInput(String password, String password2) {
		// Returns null only when every check passes. Otherwise it stops at the first failing
		// check, in this order: password empty, password under 6, confirmation empty, confirmation
		// under 6, mismatch. For ("abc12", "abc12") the second check fires, and for ("abcdef",
		// "abcdeg") only the last one does.
		String res = null;
		// Only the exact empty string counts as empty, so six spaces are neither empty nor too
		// short.
		if (password == null || password.equals("")) {
			res = "密码不能为空";
		} else if (password.length() < 6) {
			res = "密码格式长度不能小于6";
		} else if (password2 == null || password2.equals("")) {
			res = "确认密码不能为空";
		} else if (password2.length() < 6) {
			res = "";
		} else if (!password2.equals(password)) {
			res = "";
		}
		return res;
	}

	private void initViews(Context context) {
		// 提示信息
		messageView = new TextView(context);
		messageView.setText("");
		messageView.setTextColor(Color.RED);
		messageView.setTextSize(11);
		messageView.setVisibility(View.INVISIBLE);

		// 设置输入密码
		FormInputView passwordInput = new FormInputView(context);
		passwordInput.setMode(1);
		passwordInput.setHint("");

		// 设置输入确认密码
		FormInputView password2Input = new FormInputView(context);
		password2Input.setMode(1);
		password2Input.setHint("");

		// 提交按钮
		submitButton = new Button(context);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setBackground(ViewUtils.createRoundedBackground("", 12));
		submitButton.setText("");

		// 返回按钮
		backButton = new Button(context);
		backButton.setText("");
		backButton.setTextColor(Color.WHITE);
		backButton.setGravity(Gravity.CENTER);
		backButton.setBackground(ViewUtils.createRoundedBackground("", 12));

		// 设置所有子控件id
		passwordInput.setId(ViewUtils.generateViewId());
		password2Input.setId(ViewUtils.generateViewId());
		submitButton.setId(ViewUtils.generateViewId());
		messageView.setId(ViewUtils.generateViewId());
		backButton.setId(ViewUtils.generateViewId());

		// 设置本类的基本属性：背景色、尺寸
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(scrollParams);
		setBackgroundColor(Color.WHITE);

		RelativeLayout passwordContentView = new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10),
				ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 20));

		// 设置输入密码
		RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42));
		passwordInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		passwordInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		passwordContentView.addView(passwordInput, passwordInputParams);

		// 设置输入确认密码
		RelativeLayout.LayoutParams password2InputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42));
		password2InputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The confirmation field sits under the first field, and the error line and then the
		// button row stack below it in turn.
		password2InputParams.addRule(RelativeLayout.BELOW, passwordInput.getId());
		password2InputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		passwordContentView.addView(password2Input, password2InputParams);

		// 提示信息
		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		messageParams.addRule(RelativeLayout.BELOW, password2Input.getId());
		messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		passwordContentView.addView(messageView, messageParams);

		LinearLayout buttonsLayout = new LinearLayout(context);
		buttonsLayout.setId(ViewUtils.generateViewId());
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams buttonsParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The button row anchors to the error line, so that line keeping its space while invisible
		// stops the buttons from moving when an error appears or clears.
		buttonsParam.addRule(RelativeLayout.BELOW, messageView.getId());
		buttonsParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonsParam.setMargins(0, ViewUtils.dpToPx(context, 20), 0, 0);

		// 返回按钮
		LinearLayout.LayoutParams backParam = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both buttons start at 35dp with weight 1, so the row's spare width is split evenly and
		// they end up equal. In a 300dp row, each gets 35 + (300 - 70 - 20) / 2 = 140dp, with the
		// back button's 20dp right margin as the gap.
		backParam.weight = 1;
		backParam.setMargins(0, 0, ViewUtils.dpToPx(context, 20), 0);
		backButton.setOnClickListener(new ChangePasswordCancelListener(this));
		buttonsLayout.addView(backButton, backParam);

		LinearLayout.LayoutParams submitButtonParam = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		submitButtonParam.weight = 1;
		// The listener is given the two input views themselves rather than their text, so no text
		// is captured here at build time.
		submitButton.setOnClickListener(new PasswordClickListener(this, passwordInput, password2Input));
		buttonsLayout.addView(submitButton, submitButtonParam);

		passwordContentView.addView(buttonsLayout, buttonsParam);

		// 添加用户注册界面布局
		this.addView(passwordContentView, layoutParams);
	}// end init

	private GradientDrawable createButtonBackground(String color) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setColor(Color.parseColor(color));
		gradientDrawable.setCornerRadius(12);
		return gradientDrawable;
	}

	@Override
	public void clearError() {
		// Only the visibility changes, and the old text stays until the next showError replaces
		// it.
		messageView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showError(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setListener(MessageCallback listener) {
		this.listener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
