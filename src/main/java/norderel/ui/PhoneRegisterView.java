/*
 * Builds a phone-number registration form in code and passes user actions to the package-visible
 * handler field. The constructor calls initViews once. initViews creates a hint, the user name
 * input, the phone verification block, the password input, an error label, the back and register
 * buttons, the agreement link and a hidden user name link. It then stacks them all in one
 * RelativeLayout. Each click listener is given this view, and the phone block's callback sends its
 * errors to the same error label. validateForm checks the four inputs in a fixed order and returns
 * the first failure message, or null when all pass. showError and clearError show and hide the
 * label.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 注册视图（手机号码注册）
 */
public class PhoneRegisterView extends BaseScrollView {
	private Button registerButton;
	private Button backButton;
	private Button agreementButton;
	private TextView errorText;
	/**
	 * Receives every user action from this screen. Each listener does nothing while it is null.
	 */
	MessageCallback handler = null;
	
	public PhoneRegisterView(Context context) {
		super(context);
		this.initViews(context);
	}
	
	// 输入框校验
	final String validateForm(String username, String phoneNumber, String password, String verifyCode)
	{
		// Stays null unless a check fails, so null is the all-clear result. The else-if chain
		// reports only the first failure: a user name of "abc" (length 3) gives the user name
		// format message even when every other field is empty.
		String errorStr = null;
		// Null and the empty string are treated alike. Only minimum lengths are checked below, so
		// any six characters pass the user name test.
		if (username == null || username.equals(""))
		{
			errorStr = "用户名不能为空";
		}
		else if (username.length() < 6)
		{
			errorStr = "用户名格式错误";
		}
		else if (phoneNumber == null || phoneNumber.equals(""))
		{
			errorStr = "手机号码不能为空";
		}
		else if (phoneNumber.length() < 11)
		{
			// A phone number shorter than 11 characters fails here, e.g. 10 digits. There is no
			// upper bound, so 12 characters pass.
			errorStr = "手机号码错误";
		}
		else if (verifyCode == null || verifyCode.equals(""))
		{
		    // Returning here gives the same result as assigning errorStr, since nothing else
		    // follows.
		    return "验证码不能为空";
		}
		else if (verifyCode.length() < 6)
		{
		    // A code of five characters or fewer fails. A longer one, such as seven characters,
		    // passes this check.
		    return "验证码错误";
		}
		else if (password == null || password.equals(""))
		{
			errorStr = "密码不能为空";
		}
		else if (password.length() < 6)
		{
			errorStr = "密码的长度不能小于6";
		}
		
		return errorStr;
	}

	// 初始化UI组件
	private void initViews(Context context) {
		TextView txt1 = new TextView(context);
		txt1.setText("  请设置个性帐号，6-20为数字 、字母（小写） 、下划线 、无空格");
		txt1.setTextSize(12);
		txt1.setTextColor(Color.parseColor("#bebebe"));
		TextView txt2 = new TextView(context);
		txt2.setText("注册即表示同意 ");
		txt2.setTextSize(12);
		// This placeholder is replaced by showError before the label is made visible, since only
		// showError sets it VISIBLE.
		this.errorText = new TextView(context);
		this.errorText.setText("错误信息");
		this.errorText.setTextColor(Color.RED);
		this.errorText.setTextSize(11);
		// INVISIBLE rather than GONE keeps the label's space, so the buttons below don't shift
		// when an error appears.
		this.errorText.setVisibility(View.INVISIBLE);
		this.registerButton = new Button(context);
		// Register and back use the same rounded background helper and differ only in colour, so
		// they match in shape.
		this.registerButton.setBackground(ViewUtils.createRoundedBackground("#1bb4f5", 12));
		this.registerButton.setTextColor(Color.WHITE);
		this.registerButton.setGravity(Gravity.CENTER);
		this.registerButton.setText("注 册");
		this.backButton = new Button(context);
		this.backButton.setText("返回登录");
		this.backButton.setTextColor(Color.WHITE);
		this.backButton.setGravity(Gravity.CENTER);
		this.backButton.setBackground(ViewUtils.createRoundedBackground("#a0a0a0", 12));
		this.agreementButton = new Button(context);
		this.agreementButton.setText("《示例用户协议》");
		this.agreementButton.setTextColor(Color.parseColor("#1bb4f5"));
		this.agreementButton.setTextSize(12);
		this.agreementButton.setGravity(Gravity.CENTER);
		// Clearing the background and padding makes this button read as inline link text next to
		// txt2 in the agreement row.
		this.agreementButton.setBackground(null);
		this.agreementButton.setPadding(0, 0, 0, 0);
		// registerButton2 is a local. It gets a listener and is placed in the bottom-left row
		// further down.
		Button registerButton2 = new Button(context);
		registerButton2.setTextColor(Color.parseColor("#ff8d29"));
		registerButton2.setBackgroundColor(Color.WHITE);
		registerButton2.setTextSize(12);
		registerButton2.setPadding(0, 0, 0, 0);
		registerButton2.setText("< 用户名注册");
		
		ImageView usernameIcon = new ImageView(context);
		usernameIcon.setImageBitmap(ViewUtils.loadImage(context, "norderel_icon_register_us"));
		usernameIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		FormInputView username = new FormInputView(context);
		// Modes of FormInputView: 0 is user name and 1 is password.
		username.setMode(0);
		PhoneVerifyView phoneView = new PhoneVerifyView(context);
		// Same value initViews already set. It is sent as usage "1" with SMS code requests from
		// this screen.
		phoneView.setMode(1);
		// Routes phone validation errors to this screen's error label and SMS requests to its
		// handler.
		phoneView.setCallback(new RegisterPhoneCallback(this));
		FormInputView pwdInput = new FormInputView(context);
		pwdInput.setMode(1);
		
		// 设置组件id
		this.registerButton.setId(ViewUtils.generateViewId());
		this.backButton.setId(ViewUtils.generateViewId());
		this.errorText.setId(ViewUtils.generateViewId());
		txt2.setId(ViewUtils.generateViewId());
		this.agreementButton.setId(ViewUtils.generateViewId());
		txt1.setId(ViewUtils.generateViewId());
		username.setId(ViewUtils.generateViewId());
		phoneView.setId(ViewUtils.generateViewId());
		pwdInput.setId(ViewUtils.generateViewId());
		
		// 渲染组件
		this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setBackgroundColor(Color.WHITE);
		
		// The only child of this view. Every row is added to it, and it is attached last, with lp,
		// at the end of initViews.
		RelativeLayout linearLayout = new RelativeLayout(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins are 10 dp on the left, top and right and 20 dp at the bottom, converted to
		// pixels for the device density.
		lp.setMargins(ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 10),
				ViewUtils.dpToPx(context, 10), ViewUtils.dpToPx(context, 20));
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Children stack through BELOW rules in this order: hint, user name, phone block,
		// password, error text, buttons, then the link row.
		lp2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp2.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
		linearLayout.addView(txt1, lp2);
		
		// The user name and password inputs get a fixed 42 dp height, while the phone block wraps
		// its own content.
		lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ViewUtils.dpToPx(context, 42));
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp2.addRule(RelativeLayout.BELOW, txt1.getId());
		lp2.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		linearLayout.addView(username, lp2);
		
		lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp2.addRule(RelativeLayout.BELOW, username.getId());
		lp2.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		linearLayout.addView(phoneView, lp2);
		
		lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				ViewUtils.dpToPx(context, 42));
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp2.addRule(RelativeLayout.BELOW, phoneView.getId());
		lp2.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		linearLayout.addView(pwdInput, lp2);
		
		// Wrapped and centred, so the error label sits in the middle whatever the message length.
		lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.BELOW, pwdInput.getId());
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp2.setMargins(0, ViewUtils.dpToPx(context, 10), 0, 0);
		linearLayout.addView(this.errorText, lp2);
		
		LinearLayout linearLayout2 = new LinearLayout(context);
		// linearLayout2 needs an id because both link rows below are anchored BELOW it.
		linearLayout2.setId(ViewUtils.generateViewId());
		linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
		lp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.BELOW, this.errorText.getId());
		lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp2.setMargins(0, ViewUtils.dpToPx(context, 20), 0, 0);
		// Both buttons have weight 1, so they split the leftover width equally. The back button
		// keeps a 20 dp gap on its right.
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35),
				LayoutParams.WRAP_CONTENT);
		lp3.weight = 1;
		lp3.setMargins(0, 0, ViewUtils.dpToPx(context, 20), 0);
		this.backButton.setOnClickListener(new BackToLoginListener(this));
		linearLayout2.addView(this.backButton, lp3);
		
		lp3 = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35),
				LayoutParams.WRAP_CONTENT);
		lp3.weight = 1;
		// The inputs are locals here, so the listener holds its own references to them.
		this.registerButton.setOnClickListener(new RegisterClickListener(this, username, phoneView, pwdInput));
		linearLayout2.addView(this.registerButton, lp3);
		linearLayout.addView(linearLayout2, lp2);
		
		// Agreement row: txt2 is centred vertically, and the agreement button sits to its right
		// with a 2 dp gap.
		RelativeLayout rl2 = new RelativeLayout(context);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		// The agreement link is right-aligned and the user name link is left-aligned. Both sit on
		// the same line below the buttons.
		lp4.addRule(RelativeLayout.BELOW, linearLayout2.getId());
		lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp4.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
		lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		rl2.addView(txt2, lp2);
		lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.RIGHT_OF, txt2.getId());
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		lp2.setMargins(ViewUtils.dpToPx(context, 2), 0, 0, 0);
		this.agreementButton.setOnClickListener(new AgreementClickListener(this));
		rl2.addView(this.agreementButton, lp2);
		linearLayout.addView(rl2, lp4);
		
		// Reusing rl2 works because the first row was already added. This new layout holds the
		// user name link on the left.
		rl2 = new RelativeLayout(context);
		lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.BELOW, linearLayout2.getId());
		lp4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp4.setMargins(0, ViewUtils.dpToPx(context, 15), 0, 0);
		lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_VERTICAL);
		lp2.setMargins(ViewUtils.dpToPx(context, 2), 0, 0, 0);
		// The listener is attached, but the button is set GONE right after. It then takes no space
		// and gets no clicks.
		registerButton2.setOnClickListener(new UsernameRegisterClickListener(this));
		rl2.addView(registerButton2, lp2);
		// 屏蔽用户名注册按钮
		registerButton2.setVisibility(View.GONE);
		linearLayout.addView(rl2, lp4);
		
		this.addView(linearLayout, lp);
	}
	
	@Override
	public void clearError() {
		// Hides the label but keeps its last text. The next showError overwrites it.
		this.errorText.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void showError(String info) {
		this.errorText.setText(info);
		this.errorText.setVisibility(View.VISIBLE);
	}
	
	public void setHandler(MessageCallback handler) {
		// The listeners hold this view rather than the handler, so a handler set after
		// construction still receives their actions.
		this.handler = handler;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Both overrides only call super, so measuring and layout are the base class's.
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
