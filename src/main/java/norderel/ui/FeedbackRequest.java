/*
 * Field bag with no logic. Every field starts null and is filled by whoever builds the request.
 */
package norderel.ui;

/**
 * One report for FeedbackRunnable: where it goes, the app's ids and the report text.
 */
class FeedbackRequest {
	PayManager payManager;
	String host;
	String appId;
	String channelId;
	String shellVersion;
	String appSecret;
	String runnableData;
	ResponseListener listener;
}
