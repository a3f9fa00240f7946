/*
 * Hosts a dialog page made of a fixed title bar with one swappable panel beneath it. onResult() is
 * the single entry point. Panel actions 0 to 12 replace the current panel through createPanel()
 * and retitle the bar. Action 6 opens the agreement dialog instead, and actions 1000, 100 and 101
 * go up to the outer callback. currentType remembers which panel is shown, so repeating the same
 * action does nothing. Every panel built here gets this view as its listener, so its own actions
 * come back through onResult().
 */
package norderel.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

class DialogPageView extends RelativeLayout implements MessageCallback {
	
	/**
	 * Title bar holder. Its generated id anchors every panel below it.
	 */
	private RelativeLayout container = null;
	
	private TextView   titleView   = null;	
	
	/**
	 * Panel now shown below the title. It starts as an empty placeholder view and is replaced on
	 * each panel switch.
	 */
	private View       currentView = null;
	
	final MessageDialogHolder  owner;
	
	private Context context = null;
	
	/**
	 * Type of the panel now shown. It is -1 until the first switch, so any first panel action
	 * passes the change check.
	 */
	private int currentType = -1;
	
	//消息回调
	private MessageCallback callback = null;
	
	
	public DialogPageView(final MessageDialogHolder owner, Context context) {
		super(context);
		this.owner = owner;
		this.context = context;
		buildLayout(context);
	}
	
	
	
	
	/**
	 * 根据类型创建对应的页面，未知类型返回null
	 */
	private View createPanel(final Context context, final int panelId, final String msg) {
		
		// Maps a panel id to a new panel and wires this view as its listener. It passes msg to the
		// panels that take data: 5 (notice text), 7, 9, 10 and 12. Id 6 and ids above 12 fall to
		// default and yield null.
		ViewGroup panel = null;
		
		switch(panelId) {
		case 0: //登录
			panel = new LoginView(context);
			((LoginView)panel).setListener(this);
			currentType = 0;
			break;
		case 1: //注册
			panel = new PhoneRegisterView(context);
			((PhoneRegisterView)panel).setHandler(this);
			currentType = 1;
			break;
		case 2: //用户名注册
			panel = new  UsernameRegisterPanel(context);
			((UsernameRegisterPanel)panel).setCallback(this);
			currentType = 2;
			break;
		case 3: //忘记密码
			panel = new ForgotPasswordView(context);
			((ForgotPasswordView)panel).setCallback(this);
			currentType = 3;
			break;
		case 4: //重置密码
			panel = new ResetPasswordView(context);
			((ResetPasswordView)panel).setListener(this);
			currentType = 4;
			break;
		case 5: //提示
			// The notice panel is built inline: a padded white vertical layout holding the message
			// text and a button whose click goes to NoticeBackListener.
			panel = new LinearLayout(context);
			((LinearLayout)panel).setOrientation(LinearLayout.VERTICAL);
			panel.setBackgroundColor(Color.WHITE);
			panel.setPadding(ViewUtils.dpToPx(context, 15), ViewUtils.dpToPx(context, 15),
					ViewUtils.dpToPx(context, 15), ViewUtils.dpToPx(context, 15));
			TextView noticeView = new TextView(context);
			noticeView.setText(msg);
			noticeView.setTextColor(Color.DKGRAY);
			panel.addView(noticeView);
			Button backButton = new Button(context);
			backButton.setText("返回登录");
			backButton.setTextColor(Color.WHITE);
			backButton.setBackground(ViewUtils.createRoundedBackground("#a0a0a0", 12));
			backButton.setOnClickListener(new NoticeBackListener(this));
			panel.addView(backButton);
			currentType = 5;
			break;
			
		case 7: //绑定手机
			panel = new BindPhoneView(context);
			((BindPhoneView)panel).setCallback(this);
			((BindPhoneView)panel).setData(msg);
			
			currentType = 7;
			break;
		case 8: //修改密码
			panel = new ChangePasswordView(context);
			((ChangePasswordView)panel).setListener(this);
			currentType = 8;
			break;
		case 9: //个人中心
			panel = new AccountView(context);
			((AccountView)panel).setCallback(this);
			((AccountView)panel).setAccountInfo(msg);
			
			currentType = 9;
			break;
			
		case 10: //支付
			panel = new PayOrderView(context);
			((PayOrderView)panel).setCallback(this);
			((PayOrderView)panel).parseOrder(msg);
			
			currentType = 10;
			break;
		case 11: //反馈
			panel = new FeedbackView(context);
			((FeedbackView)panel).setCallback(this);
			
			currentType = 11;
			break;
		case 12: //注销
			panel = new UnregisterView(context);
			((UnregisterView)panel).setCallback(this);
			((UnregisterView)panel).setData(msg);
			
			currentType = 12;
			break;
		default:
			break;
		}
		
		return panel;
	}
	
	
	/**
	 * 页面布局参数，位于标题下方
	 */
	private LayoutParams createPanelParams() {
		// Panels fill the width, wrap their height and sit below the title bar. The BELOW rule
		// works only because the bar was given an id in buildLayout().
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
											   ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, container.getId());
		
		return params;
	}
	
	
	
	
	private void buildLayout(Context context) {
		//标题容器
		container = new RelativeLayout(context);
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(20);
		// Default title until a panel switch sets its own.
		titleView.setText("云帆");
		currentView = new View(context);
		
		//UI组件设置ID
		int containerId = ViewUtils.generateViewId(); 
		int currentViewId = ViewUtils.generateViewId();
		// RelativeLayout rules such as BELOW refer to views by id, so both views get generated ids
		// before any rule is built.
		container.setId(containerId);
		currentView.setId(currentViewId);
		
		//布局宽高
		RelativeLayout.LayoutParams params = null;
		RelativeLayout.LayoutParams params2 = null;
		
		//1.本身宽高
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				                                 ViewUtils.dpToPx(context, 400));
		params.setMargins(0, 
				          ViewUtils.dpToPx(context, 5), 
				          0, 
						  ViewUtils.dpToPx(context, 10));
		// The page itself is a fixed 400dp tall with a 5dp top and 10dp bottom margin, so every
		// panel is laid out inside that fixed height.
		this.setLayoutParams(params);
		this.setBackground(ViewUtils.createRoundedBackground("#FFFF0000", 12f));
		
		//2.标题容器
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				                                 LayoutParams.WRAP_CONTENT);
		
		//2.1 文字
		params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				                                  LayoutParams.WRAP_CONTENT);
		// The title text is centred in the bar. Its 20px top and bottom margins set the bar's
		// height, since the bar wraps its content.
		params2.addRule(RelativeLayout.CENTER_IN_PARENT);
		params2.setMargins(5, 20, 5, 20);
		container.addView(titleView, params2);
		
		this.addView(container, params);
		
		//3.占位的页面视图
		params = createPanelParams();
		
		// The placeholder holds the panel slot until onResult() swaps in a real panel.
		this.addView(currentView, params);
	}

	
	
	/*
	(non-Javadoc)
	 * @see norderel.ui.MessageCallback#onResult(int, android.os.Message)
	 */
	@Override
	public void onResult(int action, Message msg) {
		String msgStr = null;
		// Logs the action and whether a message came with it, never the message content.
		StackTraces.log(new StringBuilder().append("NordeRelDialog --- action:").append(action).
				append(" ----msg:").append((msg == null) ? "nul" : "***").toString());
		switch(action) {
		case 0:
			// Switching is skipped when the requested panel is already shown, so a repeated action
			// keeps the panel and any text typed into it.
			if(currentType != 0) {
				currentType = 0;
				titleView.setText("游戏登录");
				// The old panel is hidden and removed before the new one is added with fresh
				// below-title params. This keeps one panel at a time beside the title bar.
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 0, null);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
		case 1: 
			if(currentType != 1) {
				currentType = 1;
				titleView.setText("用户注册");
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 1, null);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
			
		case 2:
			if(currentType != 2) {
				currentType = 2;
				titleView.setText("用户名注册");
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 2, null);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
		case 3:
			if(currentType != 3) {
				currentType = 3;
				titleView.setText("忘记密码");
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 3, null);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
			
		case 4:
			if(currentType != 4) {
				currentType = 4;
				titleView.setText("忘记密码");
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 4, null);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
			
		case 5:
			if(currentType != 5) {
				// The notice text travels in msg.obj. This case leaves the title text unchanged.
				String dataStr = (String)msg.obj;
				currentType = 5;
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 5, dataStr);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
			
		case 6: //用户协议
			// The user agreement opens as its own dialog through DialogHolder. The current panel
			// and currentType stay as they are.
			DialogHolder.getInstance(context).show(this.context, null);
			break;
			
		case 7:
			if(currentType != 7) {
				currentType = 7;
				titleView.setText("绑定手机");
				
				String dataStr = (String)msg.obj;
				
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 7, dataStr);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
			
		case 8:	
			if(currentType != 8) {
				currentType = 8;
				titleView.setText("修改密码");
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 8, null);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
			
			
		case 9:
			if(currentType != 9) {
				String data = (String)msg.obj;
				currentType = 9;
				titleView.setText("个人中心");
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 9, data);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
			
		case 10:
			if(currentType != 10) {
				currentType = 10;
				titleView.setText("支   付");
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				
				// A null message is allowed here and gives the pay panel a null order string.
				msgStr = (msg == null) ? null : (String)msg.obj;
				currentView = createPanel(context, 10, msgStr);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
		case 11:	
			if(currentType != 11) {
				currentType = 11;
				titleView.setText("反 馈");
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 11, null);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
		
		case 12: //注销
			if(currentType != 12) {
				String data = (String)msg.obj;
				currentType = 12;
				JSONObject jo = null;
				String title = null;
				// The title comes from an optional "title" field in the JSON held by msg.obj. A
				// missing or empty field, or unparsable data, leaves title null or empty, and the
				// default title is used. Example: {"title":"X"} shows X, while plain text falls
				// back to the default.
				try{
					jo = new JSONObject(data);
					title = jo.optString("title");
				}catch(JSONException je) {
					je.printStackTrace();
				}
				titleView.setText(StringUtils.isEmpty(title) ? "退出" : title);
				currentView.setVisibility(View.GONE);
				removeView(currentView);
				currentView = createPanel(context, 12, data);
				currentView.setVisibility(View.VISIBLE);
				currentView.invalidate();
				addView(currentView, createPanelParams());
			}
			break;
			
		case 1000:
			// No break here: after clearing the shown panel's error line, action 1000 falls
			// through and is forwarded like 100 and 101.
			if(currentView instanceof BaseScrollView)
				((BaseScrollView)currentView).clearError();
			
		case 100:
		case 101:
			// These actions are not handled by the page. They go to the callback given by
			// MessageDialogHolder.show(), for example the registration JSON sent with 1000.
			callback.onResult(action, msg);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 显示错误
	 */
	public void showError(final String error) {
		// The error is shown only when the current panel is a BaseScrollView; otherwise the call
		// does nothing.
		if(currentView instanceof BaseScrollView)
			((BaseScrollView)currentView).showError(error);
	}
	
	
	/**
	 * Set from MessageDialogHolder.show(). It is called without a null check when actions 100, 101
	 * or 1000 arrive.
	 */
	public void setCallback(final MessageCallback callback) {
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
