package norderel.ui;

import android.app.Activity;

/**
 * Channel "30": the SDK's own account system, as ChannelManager runs it, with the float window and
 * account switching in the game's hands.
 */
public class AiLeiManager {

	private static AiLeiManager instance = null;

	private ChannelManager channelManager;

	private AccountManager accountManager;

	private AiLeiManager(Activity activity, String channelKey) {
		this.channelManager = ChannelManager.getInstance(activity, channelKey);
		this.accountManager = AccountManager.getInstance(activity);
	}

	public static AiLeiManager getInstance(Activity activity, String channelKey) {
		if (instance == null) {
			instance = new AiLeiManager(activity, channelKey);
		}
		return instance;
	}

	public AiLeiManager setSession(SessionData session) {
		channelManager.setSession(session);
		return this;
	}

	public void initSDK() {
		StackTraces.log("AiLeiManager --- initSDK ");
		channelManager.initSDK();
	}

	/**
	 * Opens the login; showLogin is always true from SdkManager.
	 */
	public void login(boolean showLogin) {
		StackTraces.log("AiLeiManager --- login --- showLogin:" + showLogin);
		channelManager.login(null);
	}

	public void pay(String payInfo) {
		channelManager.pay(payInfo);
	}

	public void resetUserInfo(String roleInfo) {
		channelManager.resetUserInfo(roleInfo);
	}

	public void showFloatView() {
		accountManager.showFloatView();
	}

	public void removeFloatView() {
		accountManager.removeFloatView();
	}

	public void switchAccount() {
		accountManager.switchAccount();
	}

	public void logout() {
		channelManager.logout();
	}

	/**
	 * Recycles the channel and its account system; the next getInstance builds a new manager.
	 */
	public void recycle() {
		instance = null;
		channelManager.recycle();
	}
}
