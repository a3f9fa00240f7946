/*
 * Keeps at most one user agreement dialog through a static instance. show() builds a
 * UserAgreementView wired to this holder and opens an AlertDialog. It then swaps the dialog's
 * content for that view and ignores touches outside it. dismiss() closes the dialog and drops the
 * instance, so the next getInstance() builds a fresh holder.
 */
package norderel.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

public class DialogHolder {
	
	
	private static DialogHolder instance = null;

	private Dialog dialog = null;  //AlertDialog

	private UserAgreementView contentView = null;
	
	private DialogInterface.OnKeyListener keyListener = null;
	
	/**
	 * 禁止外部之间通过new创建，只能通过getInstance，单例化
	 */
	private DialogHolder(Context context) {
		keyListener = new DialogBackKeyListener(this);
	}
	
	
	/**
	 * Later calls return the existing holder and ignore the context they pass.
	 */
	public static DialogHolder getInstance(Context context) {
		if(instance == null)
			instance = new DialogHolder(context);
		return instance;
	} 

	
	public void dismiss() {
		if(dialog != null)
			dialog.dismiss();
		dialog = null;
		
		instance = null;
	}
	
	
	public void show(final Context context,
					 final MessageCallback handle) {
		UserAgreementView view = new UserAgreementView(this, context);
		view.setListener(handle);
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// Clearing these flags lets the window take focus and show the soft keyboard for input
		// fields in the custom view. The content is set after show(), so it replaces the layout
		// the AlertDialog installs when first shown.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setContentView(view);
		dialog.setOnKeyListener(keyListener);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	
}
