/*
 * Process-wide entry point. It reads the game's ids and secret from AppInfo, keeps one static
 * Handler for result messages, and turns status codes into messages for AccountManager's
 * controller. The handler is static and set apart from the instance, so messages can be dispatched
 * even before getInstance is called.
 */
package norderel.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

/**
 * The game-facing end of the SDK: the ids and secret from the game's AppInfo, and the Handler that
 * receives every result message.
 */
public class PayManager {

	private static PayManager instance = null;

	private static Handler handler = null;

	Context context = null;

	private PayManager(Context context) {
		// The application context is kept, so an Activity passed in is not held by this singleton.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context is kept for every later call.
	 */
	public static synchronized PayManager getInstance(Context context) {
		if (instance == null) {
			instance = new PayManager(context);
		}
		return instance;
	}

	/**
	 * The game's Handler; every result message goes to it.
	 */
	public static void setHandler(Handler gameHandler) {
		// Replaces any earlier Handler, and passing null stops delivery.
		handler = gameHandler;
	}

	/**
	 * Hands the message to the game's Handler, on that Handler's thread. Dropped when the game has
	 * registered none.
	 */
	public static void dispatchMessage(Message msg) {
		StackTraces.log("PayManager --- dispatchMessage what:" + msg.what + ", arg1:" + msg.arg1 + ", obj:" + msg.obj);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	private AppInfo getAppInfo() {
		// Each getter asks AppInfo again rather than caching the values.
		return AppInfo.getInstance(context, null);
	}

	public String getAppId() {
		return getAppInfo().getAppId();
	}

	public String getChannelId() {
		return getAppInfo().getChannelId();
	}

	public String getPayKey() {
		return getAppInfo().getAppSecret();
	}

	public String getShellVersion() {
		return getAppInfo().getShellVersion();
	}

	public String getDevId() {
		// Reads ANDROID_ID from Settings.Secure fresh on each call.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 1 opens the feedback screen and 3 the user centre, as the float menu's rows do.
	 */
	public void notifyStatus(int status) {
		AccountManager accountManager = AccountManager.instance;
		// Without an AccountManager instance the status is dropped.
		if (accountManager == null) {
			return;
		}
		Message message = new Message();
		if (status == 1) {
			message.what = 13;
		} else if (status == 3) {
			message.what = 10;
		} else {
			return;
		}
		accountManager.controller.onResult(1000, message);
	}
}
