/*
 * Callback through which the request engine reports events and received data.
 */
package norderel.ui;

public interface DownloadCallback {
	void onEvent(String url, int event, String variable);

	void onData(String url, String contentType, byte[] buffer, int contentLength);
}
