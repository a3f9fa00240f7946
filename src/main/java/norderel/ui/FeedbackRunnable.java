/*
 * Builds the feedback post values by merging the app's id, channel, shell version and secret with
 * the request's data, logs them, and sends them to the request's host through an ApiRequest.
 * Responses come back through a FeedbackCallback.
 */
package norderel.ui;

import org.json.JSONObject;

class FeedbackRunnable implements Runnable {
	final FeedbackRequest request;

	FeedbackRunnable(FeedbackRequest request) {
		this.request = request;
	}

	@Override
	public void run() {
		try {
			StackTraces.log("feedback");
			JSONObject values = ApiJson
					.mergeAppParams(request.appId, request.channelId,
							request.shellVersion, request.appSecret,
							request.runnableData);
			StackTraces.log("RunnableData:"+request.runnableData);
			StackTraces.log("postValues:"+(values!=null?values.toString():""));
			StackTraces.log("host:"+request.host);
			ApiRequest apiRequest=new ApiRequest(request.payManager.context,
					request.host, values, new FeedbackCallback(this));
			apiRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
