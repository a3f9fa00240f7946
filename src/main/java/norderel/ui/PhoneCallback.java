/*
 * Lets a PhoneVerifyView report phone-number validation results and ask its host for an SMS code.
 */
package norderel.ui;

public interface PhoneCallback
{
	// 显示输入框错误信息, null表示无错误
	public String showPhoneError(String error);
	// 请求验证码
	public void requestSmsCode(String phone, String usage);
}
