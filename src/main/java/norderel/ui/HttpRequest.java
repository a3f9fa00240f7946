/*
 * Mutable holder for one request, filled by setRequest, setHeaders and setMode before it is handed
 * on.
 */
package norderel.ui;

import java.util.Hashtable;

/**
 * One request for TaskExecutor: url, the name its callbacks carry, optional headers and body (a
 * body makes it a POST), and mode, the time limit in ms (0 for none).
 */
class HttpRequest {
	String url;
	String name;
	byte[] data;
	Hashtable headers;
	int mode;

	public void setHeaders(Hashtable headers) {
		this.headers = headers;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setRequest(String url, String name) {
		// Passes null data, which clears any body set earlier.
		setRequest(url, name, null);
	}

	public void setRequest(String url, String name, byte[] data) {
		this.url = url;
		this.name = name;
		this.data = data;
	}
}
