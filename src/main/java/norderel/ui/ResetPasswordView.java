/*
 * Builds the form for asking for a password reset: a red notice at the top, then labelled
 * username, phone and email fields stacked one under another, a submit button, a hidden error line
 * and a back button. Red stars sit at the right edge of the username and phone rows. Submitting is
 * handed to ResetPasswordSubmitListener, which receives this view. The back button sends result
 * code 0 through the shared listener field. showError also serves as a route for a confirmation:
 * one fixed keyword becomes result code 5 instead of on-screen text.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ResetPasswordView extends BaseScrollView {

	/**
	 * The three inputs are package-private, so classes in this package that hold this view, such
	 * as the submit listener, can read their text.
	 */
	EditText usernameInput;
	EditText phoneInput;
	EditText emailInput;
	private TextView noticeView;
	private TextView messageView;
	private Button submitButton;// 提交
	private Button backButton;// 返回
	/**
	 * Read when they run by ResetBackListener and by showError; null until setListener is called,
	 * and while null those paths send nothing.
	 */
	MessageCallback listener = null;

	// 构造方法
	public ResetPasswordView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(final Context context) {

		TextView usernameLabel = new TextView(context);
		usernameLabel.setText("请输入需要找回的用户名");
		usernameLabel.setTextSize(14);
		usernameLabel.setTextColor(Color.DKGRAY);

		usernameInput = new EditText(context);
		usernameInput.setHint("");
		usernameInput.setEnabled(true);
		usernameInput.setFocusable(true);
		usernameInput.setTextSize(14);
		usernameInput.setBackground(ViewUtils.createRoundedBackground("#ededed", 12));

		TextView phoneLabel = new TextView(context);
		phoneLabel.setText("请输入手机号");
		phoneLabel.setTextSize(14);
		phoneLabel.setTextColor(Color.DKGRAY);

		phoneInput = new EditText(context);
		phoneInput.setHint("");
		phoneInput.setEnabled(true);
		phoneInput.setFocusable(true);
		phoneInput.setTextSize(14);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		// Caps the phone field at 11 characters; the filter drops any extra typed or pasted
		// characters.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneInput.setBackground(ViewUtils.createRoundedBackground("#ededed", 12));

		TextView emailLabel = new TextView(context);
		emailLabel.setText("");
		emailLabel.setTextSize(14);
		emailLabel.setTextColor(Color.DKGRAY);

		emailInput = new EditText(context);
		emailInput.setHint("");
		emailInput.setEnabled(true);
		emailInput.setFocusable(true);
		emailInput.setTextSize(14);
		emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// setFilters replaces the whole filter list, so this single LengthFilter is the field's
		// only filter and input stops at 50 characters.
		emailInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		emailInput.setBackground(ViewUtils.createRoundedBackground("#ededed", 12));

		noticeView = new TextView(context);
		// Two spaces start each line as an indent, and the two trailing newlines leave blank space
		// below the notice, above the username label.
		noticeView.setText("  由于尚未绑定手机，请将忘记密码的帐号和联系方式提交后台。\n" + "  我们会尽快安排处理，多谢谅解！\n\n");
		noticeView.setTextSize(12);
		noticeView.setTextColor(Color.RED);

		// label tip
		TextView usernameStar = new TextView(context);
		// Stars mark the username and phone rows; they get no ids because no other view is
		// positioned relative to them.
		usernameStar.setText("*");
		usernameStar.setTextSize(16);
		usernameStar.setTextColor(Color.RED);

		TextView phoneStar = new TextView(context);
		phoneStar.setText("*");
		phoneStar.setTextSize(16);
		phoneStar.setTextColor(Color.RED);

		// 提示信息
		messageView = new TextView(context);
		messageView.setText("");
		messageView.setTextColor(Color.RED);
		messageView.setTextSize(11);
		// Starts INVISIBLE so it keeps its layout space until showError fills it in and reveals
		// it.
		messageView.setVisibility(View.INVISIBLE);

		// 提交按钮
		submitButton = new Button(context);
		submitButton.setTextColor(Color.WHITE);
		submitButton.setBackground(ViewUtils.createRoundedBackground("", 12));
		submitButton.setText("");

		// 返回按钮
		backButton = new Button(context);
		ViewUtils.setTextColor(backButton, "");
		// The back button gets a plain white background color instead of the rounded drawable used
		// by submit.
		backButton.setBackgroundColor(Color.WHITE);
		backButton.setText("");
		backButton.setTextSize(14);

		// 设置所有子控件id
		usernameLabel.setId(ViewUtils.generateViewId());
		phoneLabel.setId(ViewUtils.generateViewId());
		emailLabel.setId(ViewUtils.generateViewId());
		messageView.setId(ViewUtils.generateViewId());

		usernameInput.setId(ViewUtils.generateViewId());
		phoneInput.setId(ViewUtils.generateViewId());
		emailInput.setId(ViewUtils.generateViewId());
		noticeView.setId(ViewUtils.generateViewId());

		submitButton.setId(ViewUtils.generateViewId());

		// 设置本类的基本属性：背景色、尺寸
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The scroll view fills the parent's width and wraps its content's height, over a white
		// background.
		setLayoutParams(scrollParams);
		setBackgroundColor(Color.WHITE);

		RelativeLayout resetContentView = new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Content margins: 10 dp on the left, top and right, and 20 dp at the bottom.
		layoutParams.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10),
				ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 20));

		// 公告
		RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		noticeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Padding, not margin, insets the notice text by 10 dp on the left, top and right inside
		// its own bounds.
		noticeView.setPadding(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10),
				ViewUtils.dpToPx(context, 10), 0);
		resetContentView.addView(noticeView, noticeParams);

		// 设置输入用户名
		RelativeLayout.LayoutParams usernameLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Vertical order: notice, username label, username input, phone label, phone input, email
		// label, email input, submit, error line, back button; each BELOW rule names the view
		// directly above.
		usernameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		usernameLabelParams.addRule(RelativeLayout.BELOW, noticeView.getId());
		resetContentView.addView(usernameLabel, usernameLabelParams);

		RelativeLayout.LayoutParams usernameInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42));
		usernameInputParams.addRule(RelativeLayout.BELOW, usernameLabel.getId());
		usernameInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		usernameInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		resetContentView.addView(usernameInput, usernameInputParams);

		RelativeLayout.LayoutParams usernameStarParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		usernameStarParam.addRule(RelativeLayout.BELOW, usernameLabel.getId());
		// The star is laid out below the label at the right edge, in the same row as the
		// full-width input. It is added after the input, so it draws on top of the input's right
		// end.
		usernameStarParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		usernameStarParam.setMargins(ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 10),
				ViewUtils.dpToPx(context, 5), 0);
		resetContentView.addView(usernameStar, usernameStarParam);

		// 手机号
		RelativeLayout.LayoutParams phoneLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneLabelParams.addRule(RelativeLayout.BELOW, usernameInput.getId());
		phoneLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// A 15 dp gap separates each input from the next label, wider than the 10 dp between a
		// label and its own input.
		phoneLabelParams.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
		resetContentView.addView(phoneLabel, phoneLabelParams);

		RelativeLayout.LayoutParams phoneInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42));
		phoneInputParams.addRule(RelativeLayout.BELOW, phoneLabel.getId());
		phoneInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		phoneInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		resetContentView.addView(phoneInput, phoneInputParams);

		RelativeLayout.LayoutParams phoneStarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		phoneStarParams.addRule(RelativeLayout.BELOW, phoneLabel.getId());
		phoneStarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		phoneStarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		phoneStarParams.setMargins(ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 10),
				ViewUtils.dpToPx(context, 5), 0);
		resetContentView.addView(phoneStar, phoneStarParams);

		// email
		RelativeLayout.LayoutParams emailLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		emailLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		emailLabelParams.addRule(RelativeLayout.BELOW, phoneInput.getId());
		emailLabelParams.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
		resetContentView.addView(emailLabel, emailLabelParams);

		RelativeLayout.LayoutParams emailInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42));
		emailInputParams.addRule(RelativeLayout.BELOW, emailLabel.getId());
		emailInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		emailInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		resetContentView.addView(emailInput, emailInputParams);

		// 提交密码
		RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A 30 dp top margin separates the submit button from the email input, the largest margin
		// in the form.
		submitParams.addRule(RelativeLayout.BELOW, emailInput.getId());
		submitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		submitParams.setMargins(0, ViewUtils.dpToPx(context, 30), 0, 0);
		// The listener receives this view, which gives it access to the package-private inputs and
		// to showError.
		submitButton.setOnClickListener(new ResetPasswordSubmitListener(this));
		resetContentView.addView(submitButton, submitParams);

		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		messageParams.addRule(RelativeLayout.BELOW, submitButton.getId());
		messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		resetContentView.addView(messageView, messageParams);

		// 返回按钮
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		backParams.addRule(RelativeLayout.BELOW, messageView.getId());
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The 15 dp bottom margin leaves space below the back button at the end of the scroll
		// content.
		backParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, ViewUtils.dpToPx(context, 15));
		backButton.setOnClickListener(new ResetBackListener(this));
		resetContentView.addView(backButton, backParams);
		// 添加按钮组成的子布局
		addView(resetContentView, layoutParams);
	}

	@Override
	public void clearError() {
		// Hides the error line without clearing its text.
		messageView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showError(String message) {
		// "showNoticeView" is a keyword, not text to display. It sends result code 5 with a fixed
		// confirmation message in obj and leaves the error line untouched. Any other string is
		// shown as-is. message must be non-null, because equals is called on it.
		if (message.equals("showNoticeView")) {
			// If no listener is set, the keyword case does nothing at all.
			if (listener != null) {
				Message msg = new Message();
				msg.obj = "修改密码的申请已经提交，请耐心等候，我们的客服人员会尽快通知你。谢谢谅解！";
				listener.onResult(5, msg);
			}
		} else {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}
	}

	public void setListener(MessageCallback listener) {
		// Replaces any earlier callback; both the back button and the keyword path in showError
		// read this field when they run.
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
