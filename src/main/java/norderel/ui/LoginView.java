/*
 * Builds the login form inside the scroll container: two input fields, a login button, a hidden
 * error line, and register and forget buttons side by side at the bottom. Credentials saved in
 * shared preferences prefill the fields at construction. Each button gets a small listener class
 * that reads this view's listener field at click time and forwards a result code to it. The login
 * listener first calls validateInput and uses showError to report the first failed rule.
 */
package norderel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoginView extends BaseScrollView {

	private Button loginButton;
	private TextView messageView;
	private Button registerButton;
	private Button forgetButton;
	/**
	 * Package-private so the button listeners can read it on each click; while it is null, no
	 * result is sent.
	 */
	MessageCallback listener = null;

	// 构造方法
	public LoginView(Context context) {
		super(context);
		initViews(context);
	}

	// 验证输入
	final String validateInput(String username, String password) {
		// Checks run in a fixed order, and the first failure returns its message; null means every
		// check passed. Example: username "abcde" with an empty password returns the
		// empty-password message, because both emptiness checks come before either length check.
		// Lengths count UTF-16 chars, and six is the minimum for both fields.
		String res = null;
		if (username == null || username.equals("")) {
			res = "用户名不能为空";
		} else if (password == null || password.equals("")) {
			res = "密码不能为空";
		} else if (username.length() < 6) {
			res = "用户名长度不能小于6";
		} else if (password.length() < 6) {
			res = "密码的长度不能小于6";
		}

		return res;
	}

	// 初始化，主要用于创建各个组件
	private void initViews(final Context context) {
		// 用户名
		FormInputView usernameView = new FormInputView(context);
		usernameView.setMode(0);
		usernameView.setHint("请输入用户名");
		// 密码
		FormInputView passwordView = new FormInputView(context);
		passwordView.setMode(1);
		// 读取用户名密码
		SharedPreferences preferences = context.getSharedPreferences("NORDEREL_SP_FILE", Context.MODE_PRIVATE);
		// Missing keys read as empty; the stored password is filled in only when a stored username
		// is non-empty, so a password saved alone is not shown.
		String username = preferences.getString("xyusername", "");
		String userpassword = preferences.getString("xyuserpassword", "");
		if (!StringUtils.isEmpty(username)) {
			usernameView.setInputText(username);
			passwordView.setInputText(userpassword);
		}
		usernameView.setInputFocus(true);
		passwordView.setInputFocus(false);
		// 提示信息
		messageView = new TextView(context);
		messageView.setText("");
		messageView.setTextColor(Color.RED);
		messageView.setTextSize(11);
		// INVISIBLE, unlike GONE, keeps the line's space in the layout, and the register and
		// forget buttons are anchored below it.
		messageView.setVisibility(View.INVISIBLE);

		// 登录按钮
		loginButton = new Button(context);
		loginButton.setTextColor(Color.WHITE);
		loginButton.setBackground(ViewUtils.createRoundedBackground("", 12));
		loginButton.setText("");

		// 注册按钮
		registerButton = new Button(context);
		ViewUtils.setTextColor(registerButton, "");
		registerButton.setBackground(null);
		registerButton.setTextSize(12);
		registerButton.setText("");

		// 忘记密码按钮
		forgetButton = new Button(context);
		ViewUtils.setTextColor(forgetButton, "");
		forgetButton.setBackground(null);
		forgetButton.setTextSize(12);
		forgetButton.setText("");

		// 设置所有子控件id
		loginButton.setId(ViewUtils.generateViewId());
		forgetButton.setId(ViewUtils.generateViewId());
		registerButton.setId(ViewUtils.generateViewId());
		messageView.setId(ViewUtils.generateViewId());
		usernameView.setId(ViewUtils.generateViewId());
		passwordView.setId(ViewUtils.generateViewId());

		// 设置本类的基本属性：背景色、尺寸
		FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(scrollParams);
		setBackgroundColor(Color.WHITE);

		RelativeLayout loginContentView = new RelativeLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Content margins of 10 dp on the left, top and right and 20 dp at the bottom, each passed
		// through dpToPx.
		layoutParams.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10),
				ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 20));

		// 设置用户名输入
		RelativeLayout.LayoutParams usernameInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42));
		usernameInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		usernameInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		loginContentView.addView(usernameView, usernameInputParams);

		// 设置密码输入
		RelativeLayout.LayoutParams passwordInputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42));
		passwordInputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Views chain downward: password below username, login below password, error line below
		// login, and both bottom buttons below the error line.
		passwordInputParams.addRule(RelativeLayout.BELOW, usernameView.getId());
		passwordInputParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		loginContentView.addView(passwordView, passwordInputParams);

		// 登录按钮
		RelativeLayout.LayoutParams loginParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		loginParams.addRule(RelativeLayout.BELOW, passwordView.getId());
		loginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loginParams.setMargins(0, ViewUtils.dpToPx(context, 20), 0, 0);
		// The submit listener holds both input fields and reads their text only when clicked, so
		// it validates whatever the fields contain at that moment.
		loginButton.setOnClickListener(new LoginSubmitListener(this, usernameView, passwordView,
				context));
		loginContentView.addView(loginButton, loginParams);

		// 提示信息
		RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		messageParams.addRule(RelativeLayout.BELOW, loginButton.getId());
		messageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		messageParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		loginContentView.addView(messageView, messageParams);
		// 添加用户注册点击事件
		RelativeLayout.LayoutParams registerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Register sits at the left edge and forget at the right edge of the same row, both
		// anchored below the error line.
		registerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		registerParams.addRule(RelativeLayout.BELOW, messageView.getId());
		registerParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		registerButton.setOnClickListener(new LoginRegisterListener(this));
		loginContentView.addView(registerButton, registerParams);

		// 忘记密码按钮
		RelativeLayout.LayoutParams forgetParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		forgetParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		forgetParams.addRule(RelativeLayout.BELOW, messageView.getId());
		forgetParams.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		forgetButton.setOnClickListener(new LoginForgetListener(this));
		loginContentView.addView(forgetButton, forgetParams);

		// 添加按钮组成的子布局
		addView(loginContentView, layoutParams);
	}// end init

	@Override
	public void clearError() {
		// Hides the error line but keeps its text; showError replaces the text before making it
		// visible again.
		messageView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showError(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setListener(MessageCallback listener) {
		// Replaces any earlier callback; passing null stops results from being sent.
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
}// end class LoginView
