/*
 * Logs each feedback response and passes it on unchanged to the request's listener, if one is set.
 */
package norderel.ui;

class FeedbackCallback implements ResponseListener {
	final FeedbackRunnable feedbackTask;

	FeedbackCallback(FeedbackRunnable feedbackTask) {
		this.feedbackTask = feedbackTask;
	}

	@Override
	public void onCompleted(String recvStr, int eventCode, int mode) {
		StackTraces.log("feedback responseListner onCompleted recvStr:"+recvStr+",eventCode:"+eventCode+",mode:"+mode);
		if (feedbackTask.request.listener != null)
			feedbackTask.request.listener.onCompleted(recvStr, eventCode, mode);
	}

}
