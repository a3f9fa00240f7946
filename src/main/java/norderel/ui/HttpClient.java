/*
 * Thin wrapper that turns calls into requests for a shared TaskExecutor chosen by mode, and
 * forwards header lookups and cancellation to it.
 */
package norderel.ui;

import java.util.Hashtable;

public class HttpClient {
	private TaskExecutor engine;

	public HttpClient(int mode) {
		if (this.engine == null) {
			this.engine = TaskExecutor.getInstance(mode);
		}
	}

	/**
	 * Reads a header cached by the engine for the request keyed by url.
	 */
	public String getHeader(String url, String key) {
		return engine.getCachedValue(url, key);
	}

	public void remove(String url) {
		engine.cancelTask(url);
	}

	/**
	 * Results arrive through the listener set with setListener. Callers here pass the URL as name
	 * too, and callbacks are matched by that URL.
	 */
	public void sendRequest(String url, String name, Hashtable params, int mode) {
		HttpRequest request = new HttpRequest();
		request.setHeaders(params);
		request.setMode(mode);
		request.setRequest(url, name);
		engine.submitTask(request);
	}

	public void sendRequestWithData(String url, String name, Hashtable params,
			byte[] data, int mode) {
		HttpRequest request = new HttpRequest();
		request.setHeaders(params);
		request.setMode(mode);
		request.setRequest(url, name,data);
		engine.submitTask(request);
	}

	public void setListener(DownloadCallback callback) {
		engine.setTaskListener(callback);
	}

	public void cancel(String id) {
		engine.removeCache(id);
	}
}
