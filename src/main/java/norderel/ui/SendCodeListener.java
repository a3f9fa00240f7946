/*
 * Called by the verification-code button; any return value other than 1 leaves the button enabled.
 */
package norderel.ui;

import android.view.View;

public interface SendCodeListener {
	
	// 请求发送验证码，返回1时开始倒计时
	int onSendCode(View sender, int usage);
}
