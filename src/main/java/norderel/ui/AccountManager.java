package norderel.ui;

import android.app.Activity;

/**
 * The SDK's own account system: joins the float window and dialogs of PayController with the user
 * server calls of UserAuthService and the signed-in UserInfo.
 */
public class AccountManager {

	static AccountManager instance = null;

	private Activity activity;

	private UserInfo userInfo;

	final PayController controller;

	private AccountManager(Activity activity) {
		this.activity = activity;
		this.userInfo = new UserInfo();
		this.controller = new PayController(activity);
		this.controller.setUserInfo(userInfo);
		UserAuthService.create(controller);
	}

	public static AccountManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new AccountManager(activity);
		}
		return instance;
	}

	public void setListener(SdkListener listener) {
		controller.setCallback(listener);
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Opens the login screen, or the register screen when no user has logged in on this device.
	 */
	public void login(Activity activity, String loginInfo) {
		controller.autoLogin(activity, loginInfo);
	}

	public void logout() {
		controller.reload();
	}

	/**
	 * Opens the pay screen for the order.
	 */
	public void pay(Activity activity, String payInfo) {
		controller.requestUserInfo(activity, payInfo);
	}

	/**
	 * Sends the role of the logged-in user to the user server.
	 */
	public void resetUserInfo(Activity activity, String roleInfo) {
		controller.sendCode(activity, userInfo.getXyUserId(), roleInfo);
	}

	public void exit(Activity activity) {
		controller.requestAuthorize(activity);
	}

	public void showFloatView() {
		controller.onDetach();
	}

	public void removeFloatView() {
		controller.dismissUi();
	}

	/**
	 * Logs the user out, then opens the login again.
	 */
	public void switchAccount() {
		controller.reload();
		controller.autoLogin(activity, null);
	}

	/**
	 * Closes the float window and dialogs; the next getInstance builds a new manager.
	 */
	public void recycle() {
		controller.destroy();
		instance = null;
	}
}
