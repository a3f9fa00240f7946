/*
 * Builds the username registration panel, stacking rows top to bottom in one RelativeLayout. The
 * rows are a hint line, username and password inputs, and a hidden error line. Below them sit a
 * back and a register button side by side, then an agreement link row. The buttons hand work to
 * listeners in this package that read the package-private callback field. ToLoginClickListener
 * asks for the login panel, and RegisterSubmitListener runs validate() before submitting.
 * showError() and clearError() drive the single error line. The submit listener calls them, and so
 * does DialogPageView when action 1000 passes through.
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

public class UsernameRegisterPanel extends BaseScrollView {
	
	/**
	 * Single error line. It starts invisible and is toggled by showError() and clearError().
	 */
	private TextView statusText = null;
	private Button   registerButton = null;
	private Button   backButton = null;
	private Button   agreementButton = null;
	
	/**
	 * Package-private so the click listeners can read it. When the panel is hosted by
	 * DialogPageView, this is that page view.
	 */
	MessageCallback callback = null;
	
	
	public UsernameRegisterPanel(Context context) {
		super(context);
		
		
		buildLayout(context);
	}

	

	
	/**
	 * 校验用户名和密码，返回错误信息，无错误时返回null
	 */
	final String validate(final String    username,
						  final String    password) {
		
		// Checks run in a fixed order and the first failure wins: empty username, empty password,
		// username shorter than 6, then password shorter than 6. Example: username abc with an
		// empty password reports the empty password, since emptiness is checked before length.
		// Username abcde with password 123456 reports the username length. Returns null when all
		// checks pass.
		String error = null;
		
		if(username == null || username.equals("")) {
			error = "用户名不能为空";
		}  else if(password == null || password.equals("")) {
			error = "密码不能为空";
		}  else if(username.length() < 6) {
			error = "用户名长度不能小于6";
		} else if(password.length() < 6 ) {
			error = "密码的长度不能小于6";
		}
		
		return error;
	}
	
	
	
	private void buildLayout(Context context) {
		//1.创建各个组件
		TextView description = new TextView (context);
		description.setText("  请设置个性帐号，6-20为数字 、字母（小写） 、下划线 、无空格");
		description.setTextSize(12);
		description.setTextColor(Color.parseColor("#bebebe"));
		
		TextView agreement = new TextView(context);
		agreement.setText("注册即表示同意 ");
		agreement.setTextSize(12);
		agreement.setTextColor(Color.parseColor("#bebebe"));
		
		
		statusText = new TextView(context);
		statusText.setText("错误信息");
		statusText.setTextColor(Color.RED);
		statusText.setTextSize(11);
		// INVISIBLE rather than GONE keeps the line's space, so the button row below does not move
		// when an error appears.
		statusText.setVisibility(View.INVISIBLE);
		
		
		registerButton = new Button(context);
		registerButton.setBackground(ViewUtils.createRoundedBackground("#1bb4f5", 12f));
		registerButton.setTextColor(Color.WHITE);
		registerButton.setGravity(Gravity.CENTER);
		registerButton.setText("注 册");
		
		backButton = new Button(context);
		backButton.setText("返回登录");
		backButton.setTextColor(Color.WHITE);
		backButton.setGravity(Gravity.CENTER);
		backButton.setBackground(ViewUtils.createRoundedBackground("#a0a0a0", 12f));
		
		
		agreementButton = new Button(context);
		agreementButton.setText("《云帆用户协议》");
		agreementButton.setTextColor(Color.parseColor("#1bb4f5"));
		agreementButton.setTextSize(12);
		agreementButton.setGravity(Gravity.CENTER);
		// With no background or padding, the agreement button reads like inline link text next to
		// the agreement label.
		agreementButton.setBackground(null);
		agreementButton.setPadding(0, 0, 0, 0);
		
		//用户名输入框
		FormInputView username   = new FormInputView(context);
		username.setMode(0);
		username.setInputFocus(true);
		
		//密码输入框
		FormInputView password   = new FormInputView(context);
		password.setMode(1);
		
		RelativeLayout.LayoutParams params = null;
		LinearLayout.LayoutParams lparams = null;
		
		//1.---创建视图IDS
		int regButId    = ViewUtils.generateViewId();
		int backButId   = ViewUtils.generateViewId();
		int statusId    = ViewUtils.generateViewId();
		int agreementId = ViewUtils.generateViewId();
		int agreement2Id= ViewUtils.generateViewId();
		int descriptionId = ViewUtils.generateViewId();
		int usernameId    = ViewUtils.generateViewId();
		int passwordId    = ViewUtils.generateViewId();
		
		// Every view named in a RelativeLayout rule needs an id, and these are set before any rule
		// refers to them.
		registerButton.setId(regButId);
		backButton.setId(backButId);
		statusText.setId(statusId);
		agreement.setId(agreementId);
		agreementButton.setId(agreement2Id);
		description.setId(descriptionId);
		username.setId(usernameId);
		password.setId(passwordId);
		
		//2.创建主容器
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(flp);
		this.setBackgroundColor(Color.WHITE);
		
		//容器
		RelativeLayout container = new RelativeLayout(context);
		flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The content container gets 10dp margins on the left, top and right and 20dp at the
		// bottom. flp is applied when the container is finally added.
		flp.setMargins(ViewUtils.dpToPx(context,10.0F),
					   ViewUtils.dpToPx(context,10.0F),
					   ViewUtils.dpToPx(context,10.0F),
				       ViewUtils.dpToPx(context,20.0F));

		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(0, 
				          ViewUtils.dpToPx(context,15.0F),
				          0, 
						  0);
		// The hint text sits at the top with a 15dp top margin. Each later row is chained BELOW
		// the previous one by id.
		container.addView(description, params);
		
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				                                 ViewUtils.dpToPx(context, 42.0F));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, descriptionId);
		params.setMargins(0, ViewUtils.dpToPx(context, 10.0F), 0, 0);
		container.addView(username, params);
		
		//密码
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(context, 42.0F));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.BELOW, usernameId);
		params.setMargins(0, 
						  ViewUtils.dpToPx(context,10.0F),
					      0, 
					      0);
		container.addView(password, params);
		
		
		//错误信息
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, passwordId);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 
						  ViewUtils.dpToPx(context, 10.0F),
				          0, 
				          0);
		// The error line sits centred between the password field and the button row.
		container.addView(statusText, params);
		
		//按钮
		LinearLayout panel = new LinearLayout(context);
		panel.setId(ViewUtils.generateViewId());
		panel.setOrientation(LinearLayout.HORIZONTAL);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, statusId);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 
						  ViewUtils.dpToPx(context, 20.0F),
				          0, 
				          0);
		
		// Both buttons have weight 1 on a 35dp base width, so the row's spare width is split
		// evenly between them. The back button's 20dp right margin forms the gap.
		lparams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		lparams.weight = 1;
		lparams.setMargins(0, 
						   0, 
						   ViewUtils.dpToPx(context, 20.0F), 
						   0);
		backButton.setOnClickListener(new ToLoginClickListener(this));
		panel.addView(backButton, lparams);
		
		lparams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 35.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
		lparams.weight = 1;
		// The submit listener keeps references to both input views and reads their text at click
		// time.
		registerButton.setOnClickListener(new RegisterSubmitListener(this,
				                                                     username,
				                                                     password));
		panel.addView(registerButton, lparams);
		
		container.addView(panel,  params);
		
		//注册协议
		RelativeLayout container2 = new RelativeLayout(context);
		params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The agreement row goes below the button row by its generated id and is centred
		// horizontally.
		params.addRule(RelativeLayout.BELOW, panel.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.setMargins(0, 
						  ViewUtils.dpToPx(context, 10.0F),
				          0, 
				          0);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		container2.addView(agreement, params2);
		
		params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The link button sits right of the agreement label with a 2dp gap, and both are centred
		// vertically.
		params2.addRule(RelativeLayout.RIGHT_OF, agreementId);
		params2.addRule(RelativeLayout.CENTER_VERTICAL);
		params2.setMargins(ViewUtils.dpToPx(context,2.0F),
						   0,
						   0,
						   0);
		agreementButton.setOnClickListener(new UsernameAgreementClickListener(this));
		container2.addView(agreementButton, params2);
		
		container.addView(container2, params);
		
		// Only the container is added to the panel; every other view lives inside it.
		addView(container, flp);
	}


	/**
	 * 清除所有错误
	 */
	@Override
	public void clearError() {
		// Hides the error without clearing its text. showError() always sets new text before
		// showing it.
		statusText.setVisibility(View.INVISIBLE);
	}


	/**
	 * 显示错误
	 */
	@Override
	public void showError(String error) {
		statusText.setText(error);
		statusText.setVisibility(View.VISIBLE);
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
}
