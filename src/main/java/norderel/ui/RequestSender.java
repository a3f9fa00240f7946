/*
 * A lazily created singleton wraps the PayManager. send fills a FeedbackRequest from its arguments
 * and hands it to a FeedbackRunnable on a new thread.
 */
package norderel.ui;

import android.content.Context;

/**
 * Posts usage and error reports to the pay server, each on a thread of its own.
 */
public class RequestSender {

	/**
	 * Keeps the manager built from the first getInstance call's Context. Contexts passed later are
	 * ignored.
	 */
	private static RequestSender instance = null;

	private PayManager payManager;

	private RequestSender(Context context) {
		this.payManager = PayManager.getInstance(context);
	}

	public static synchronized RequestSender getInstance(Context context) {
		if (instance == null) {
			instance = new RequestSender(context);
		}
		return instance;
	}

	public void send(String channelId, String appId, String appSecret, String devId, String log,
			ResponseListener listener) {
		FeedbackRequest request = new FeedbackRequest();
		request.payManager = payManager;
		request.host = ApiJson.getBaseUrl() + "1";
		request.appId = appId;
		request.channelId = channelId;
		request.shellVersion = payManager.getShellVersion();
		request.appSecret = appSecret;
		request.runnableData = log;
		request.listener = listener;
		// send returns at once without waiting for the request.
		new Thread(new FeedbackRunnable(request)).start();
	}
}
