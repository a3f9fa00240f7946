/*
 * Callback contract that receives an integer result code together with an Android Message.
 */
package norderel.ui;

import android.os.Message;

public abstract interface MessageCallback {
	public abstract void onResult(int code, Message message);
}
