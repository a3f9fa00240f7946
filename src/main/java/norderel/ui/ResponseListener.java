/*
 * Receives a request's decoded text, an event code and a mode.
 */
package norderel.ui;

public interface ResponseListener {
	void onCompleted(String recvStr, int eventCode, int mode);
}
