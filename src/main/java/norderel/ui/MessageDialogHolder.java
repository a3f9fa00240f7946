/*
 * Keeps one message dialog at a time in a static instance and routes actions into its
 * DialogPageView. show() builds the page view, gives it the outer callback, opens the dialog and
 * then sends the default action so a panel appears. sendMessage() and showError() reach the page
 * only while a dialog is open. dismiss() clears the dialog and the instance, so calls on an old
 * reference do nothing and getInstance() starts fresh.
 */
package norderel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.WindowManager;

public class MessageDialogHolder {
	
	private static MessageDialogHolder instance = null;
	
	private Dialog dialog = null;  //AlertDialog
	
	private DialogPageView contentView = null;
	
	private DialogInterface.OnKeyListener keyListener = null;
	
	
	/**
	 * 禁止外部之间通过new创建，只能通过getInstance，单例化
	 */
	private MessageDialogHolder(Context context) {
		keyListener = new MessageBackKeyListener(this);
	}
	
	
	public static MessageDialogHolder getInstance(Context context) {
		if(instance == null)
			instance = new MessageDialogHolder(context);
		return instance;
	} 
	
	
	public void dismiss() {
		if(dialog != null)
			dialog.dismiss();
		dialog = null;
		
		instance = null;
	}
	
	
	/**
	 * 向当前显示的页面发送动作
	 */
	public void sendMessage(final int action, final String msg) {
		// Delivery is a direct onResult() call on the page view, not a Handler post, with the
		// string carried in Message.obj.
		if(this.dialog != null && this.contentView != null) {
			Message message = new Message();
			message.obj = msg;
			contentView.onResult(action, message);
		}
	}
	
	
	public void show(final Context context, final int defaultAction, final String msg, final MessageCallback callback) {
		contentView = new DialogPageView(this, context);
		contentView.setCallback(callback);
		
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		dialog.getWindow().setContentView(contentView);
		dialog.setOnKeyListener(keyListener);
		dialog.setCanceledOnTouchOutside(false);
		
		// This must run last, because sendMessage() checks that the dialog and page view are
		// already set. Example: show(ctx, 0, null, cb) leads to onResult(0, ...) and the login
		// panel.
		sendMessage(defaultAction, msg);
	}
	
	
	public void showError(final String tips) {
		if(this.dialog != null && this.contentView != null) {
			this.contentView.showError(tips);
		}
	}
	
}
