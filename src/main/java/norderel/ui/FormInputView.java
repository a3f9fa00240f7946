/*
 * Builds one rounded grey form row with a left icon, a divider, a text field, and on the right
 * either an action icon or a verification-code button, and switches its behaviour through setMode.
 * setMode must run after construction to load the icons, hint, input type and length limit; before
 * that the icons are empty and the code button is hidden. A click on the action icon reaches
 * togglePasswordVisibility through PasswordToggleListener, which branches on the stored mode. In
 * mode 3 the code button calls sendListener through VerifyCodeClickListener and, on a result of 1,
 * starts the timer that setMode created; VerifyCountdownListener then rewrites the button text on
 * each tick.
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FormInputView extends RelativeLayout {
    private Context context = null;
	/**
	 * Last value passed to setMode, read by togglePasswordVisibility; per the hints, 0 is
	 * username, 1 password, 2 phone number and 3 verification code.
	 */
	private int mode = 0;
	private ImageView actionIcon;
	private View rightDivider;
	private EditText input;
	private ImageView nameIcon;
	/**
	 * Whether mode 1 currently shows the password as plain text; setMode(1) resets it to false so
	 * it matches the masked transformation.
	 */
	private boolean passwordVisible = false;
	/**
	 * Package-visible so VerifyCodeClickListener can ask it to send a code; while it is null,
	 * clicks on the code button never start the countdown.
	 */
	SendCodeListener sendListener = null;
	/**
	 * Created only by setMode(3) and started by VerifyCodeClickListener; it stays null in every
	 * other mode.
	 */
	CountdownTimerImpl countdownTimer = null;
	/**
	 * Package-visible because VerifyCodeClickListener and VerifyCountdownListener change its text,
	 * colour and enabled state.
	 */
	TextView codeButton;
	
	public FormInputView(Context context) {
		super(context);
		this.context = context;
		this.initViews(context);
	}

	// 初始化UI
	private void initViews(Context context) {
	    actionIcon = new ImageView(context);
	    actionIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
	    actionIcon.setOnClickListener(new PasswordToggleListener(this));
	    codeButton = new TextView(context);
	    codeButton.setVisibility(View.GONE);
	    codeButton.setText("获取验证码");
	    codeButton.setGravity(Gravity.CENTER);
	    codeButton.setTextColor(Color.parseColor("#1bb4f5"));
	    codeButton.setOnClickListener(new VerifyCodeClickListener(this));
		
		input = new EditText(context);
		input.setEnabled(true);
		input.setFocusable(true);
		input.setTextSize(14);
	    input.setTextColor(Color.BLACK);
	    input.setHintTextColor(Color.parseColor("#808080"));
	    input.setPadding(0, 0, 0, 0);
	    input.setBackground(null);
	    
	    nameIcon = new ImageView(context);
	    
	    // IDs are required because the RelativeLayout rules below position views against each
	    // other by ID.
	    actionIcon.setId(ViewUtils.generateViewId());
	    nameIcon.setId(ViewUtils.generateViewId());
	    input.setId(ViewUtils.generateViewId());
	    codeButton.setId(ViewUtils.generateViewId());
		
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		GradientDrawable bgdr = new GradientDrawable();
		bgdr.setShape(GradientDrawable.RECTANGLE);
		bgdr.setColor(Color.parseColor("#ededed"));
		bgdr.setCornerRadius(12);
		this.setBackground(bgdr);
	
		// 左侧图标
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		lp.setMargins(ViewUtils.dpToPx(context, 5), 0, 0, 0);
		this.addView(nameIcon, lp);
		
		// 中部分隔线
		View divider3 = new View(context);
		divider3.setBackgroundColor(Color.GRAY);
		divider3.setId(ViewUtils.generateViewId());
		// 1.5 dp wide and full row height, with its margins trimming 10 dp off the top and bottom.
		lp = new LayoutParams(ViewUtils.dpToPx(context, 1.5f), LayoutParams.MATCH_PARENT);
		lp.addRule(RIGHT_OF, nameIcon.getId());
		lp.addRule(CENTER_VERTICAL);
		lp.setMargins(ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 10), 0, ViewUtils.dpToPx(context, 10));
		this.addView(divider3, lp);
		
		// 输入框
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RIGHT_OF, divider3.getId());
		lp.addRule(CENTER_VERTICAL);
		// The 30 dp right margin keeps that space free for the view on the right edge.
		lp.setMargins(ViewUtils.dpToPx(context, 10), 0, ViewUtils.dpToPx(context, 30), 0);
		this.addView(input, lp);
		
		// 右侧icon
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		lp.setMargins(ViewUtils.dpToPx(context, 10), 0, ViewUtils.dpToPx(context, 10), 0);
		this.addView(actionIcon, lp);
		
		// 右侧分隔线
		rightDivider = new View(context);
		rightDivider.setBackgroundColor(Color.GRAY);
		rightDivider.setId(ViewUtils.generateViewId());
		lp = new LayoutParams(ViewUtils.dpToPx(context, 1.5f), LayoutParams.MATCH_PARENT);
		// Refers to codeButton's ID, which was assigned above even though codeButton is added to
		// the layout only afterwards.
		lp.addRule(LEFT_OF, codeButton.getId());
		lp.addRule(CENTER_VERTICAL);
		lp.setMargins(ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 10), 
				ViewUtils.dpToPx(context, 5), ViewUtils.dpToPx(context, 10));
		this.addView(rightDivider, lp);
		
		// 获取验证码
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Shares the right-edge slot with actionIcon; setMode never leaves both visible, because
		// mode 3 hides the icon and every other mode hides the button.
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(CENTER_VERTICAL);
		lp.setMargins(ViewUtils.dpToPx(context, 10), 0, ViewUtils.dpToPx(context, 10), 0);
		this.addView(codeButton, lp);
	}
	
	public void setMode(int mode) {
		this.mode = mode;
		switch (mode) {
		// Username: delete icon, free text, at most 50 characters.
		case 0:
			this.actionIcon.setImageBitmap(ViewUtils.loadImage(this.context, "norderel_icon_del"));
			this.codeButton.setVisibility(View.GONE);
			this.rightDivider.setVisibility(View.GONE);
			this.nameIcon.setImageBitmap(ViewUtils.loadImage(this.context, "norderel_icon_name_gray"));
			this.input.setHint("请输入用户名");
			this.input.setInputType(InputType.TYPE_CLASS_TEXT);
			this.input.setFilters(new InputFilter[] {new LengthFilter(50)});
			break;
			
		// Password: the eye icon starts in the masked state so that passwordVisible agrees with
		// the display; at most 20 characters.
		case 1:
			this.actionIcon.setImageBitmap(ViewUtils.loadImage(this.context, "norderel_scan_pre"));
			this.codeButton.setVisibility(View.GONE);
			this.rightDivider.setVisibility(View.GONE);
			this.passwordVisible = false;
			this.nameIcon.setImageBitmap(ViewUtils.loadImage(this.context, "norderel_icon_pwd_gray"));
			this.input.setHint("请输入密码（6-20位数字或字母）");
			this.input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			this.input.setFilters(new InputFilter[] {new LengthFilter(20)});
			break;
			
		// Phone number: digits only, capped at 11 characters, which is also the minimum length
		// that PhoneVerifyView.validatePhone accepts.
		case 2:
			this.actionIcon.setImageBitmap(ViewUtils.loadImage(this.context, "norderel_icon_del"));
			this.codeButton.setVisibility(View.GONE);
			this.rightDivider.setVisibility(View.GONE);
			this.nameIcon.setImageBitmap(ViewUtils.loadImage(this.context, "norderel_icon_name_gray"));
			this.input.setHint("请输入手机号码");
			this.input.setInputType(InputType.TYPE_CLASS_NUMBER);
			this.input.setFilters(new InputFilter[] {new LengthFilter(11)});
			break;
			
		// Verification code: hides the action icon (no other mode shows it again), shows the code
		// button and its divider, and builds a new timer running 60,000 ms with a tick every 1,000
		// ms; at most 6 digits.
		case 3:
			this.actionIcon.setVisibility(View.GONE);
			this.codeButton.setVisibility(View.VISIBLE);
			this.countdownTimer = new CountdownTimerImpl(60000, 1000, new VerifyCountdownListener(this));
			this.rightDivider.setVisibility(View.VISIBLE);
			this.nameIcon.setImageBitmap(ViewUtils.loadImage(this.context, "norderel_icon_pwd_gray"));
			this.input.setHint("请输入验证码");
			this.input.setInputType(InputType.TYPE_CLASS_NUMBER);
			this.input.setFilters(new InputFilter[] {new LengthFilter(6)});
			break;
			
		// Unknown values still get stored in mode but change no views, and
		// togglePasswordVisibility then does nothing.
		default:
			break;
		}
	}
	
	/**
	 * Action icon click handler. Modes 0 and 2 clear the field, mode 1 flips between masked and
	 * plain text, and other modes do nothing.
	 */
	final void togglePasswordVisibility() {
		switch (this.mode) {
		case 0:
		case 2:
			this.input.setText("");
			break;
			
		case 1:
			// passwordVisible records the current transformation, so each click alternates between
			// states and the icon changes with them.
			if (!passwordVisible) {
				passwordVisible = true;
				this.actionIcon.setImageBitmap(ViewUtils.loadImage(this.context, "norderel_scan"));
				this.input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} 
			else {
				passwordVisible = false;
				this.actionIcon.setImageBitmap(ViewUtils.loadImage(this.context, "norderel_scan_pre"));
				this.input.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
			
		default:
			break;
		}
	}
	
	public void setInputText(String str) {
		input.setText(str);
	}
	
	/**
	 * Returns the current text; an empty field gives an empty string, not null.
	 */
	public String getInputText() {
		return this.input.getText().toString();
	}
	
	public void setInputFocus(boolean isFocus) {
		if(isFocus)
			this.input.requestFocus();
		else
			this.input.clearFocus();
	}
	
	/**
	 * Replaces the hint that setMode chose, until setMode runs again.
	 */
	public void setHint(String hint) {
		this.input.setHint(hint);
	}
	
	/**
	 * Used only by the mode 3 code button; PhoneVerifyView passes its PhoneSendCodeListener here.
	 */
	public void setSendListener(SendCodeListener listener) {
		this.sendListener = listener;
	}
}
