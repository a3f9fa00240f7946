/*
 * Runs HTTP requests with HttpURLConnection and streams their bodies to a DownloadCallback.
 * submitTask clears any earlier cancel for the url. It then starts a new thread with a
 * RequestRunner holding this executor, the request and the listener set at that moment. run
 * performs the request and caches the headers before the body streams. Cancels and cached headers
 * are both keyed by url, so requests for the same url share them.
 */
package norderel.ui;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Runs each submitted request on a thread of its own. The listener gets the body in chunks through
 * onData, then onData with a length of -1, then event 5; a failure is event 4 with its message and
 * a cancel is event 3. Response headers stay cached per url until removeCache.
 */
class TaskExecutor {

	private static final int CHUNK = 4096;

	private DownloadCallback listener = null;

	private final Map headerCache = new Hashtable();

	private final Set cancelled = Collections.synchronizedSet(new HashSet());

	/**
	 * Each call gives an engine of its own, so every client keeps its own listener; mode is not
	 * used by the engine.
	 */
	public static TaskExecutor getInstance(int mode) {
		return new TaskExecutor();
	}

	public void setTaskListener(DownloadCallback callback) {
		this.listener = callback;
	}

	/**
	 * A header of the last answer from url, all its values as "[v1, v2]", or "" when absent.
	 */
	public String getCachedValue(String url, String key) {
		Map headers = (Map) headerCache.get(url);
		if (headers == null || headers.get(key) == null) {
			return "";
		}
		return (String) headers.get(key);
	}

	public void cancelTask(String url) {
		cancelled.add(url);
	}

	public void removeCache(String url) {
		headerCache.remove(url);
	}

	public void submitTask(HttpRequest request) {
		cancelled.remove(request.url);
		// The listener is read now, so a setTaskListener after this call does not reach this
		// request.
		new Thread(new RequestRunner(this, request, listener)).start();
	}

	final void run(HttpRequest request, DownloadCallback callback) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.url).openConnection();
			conn.setConnectTimeout(request.mode);
			// request.mode is the limit in milliseconds for connecting and for each read;
			// HttpURLConnection takes 0 as no limit.
			conn.setReadTimeout(request.mode);
			if (request.headers != null) {
				for (Iterator it = request.headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry header = (Map.Entry) it.next();
					conn.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
				}
			}
			if (request.data != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(request.data);
				out.close();
			}
			int status = conn.getResponseCode();
			// A status of 400 or more goes through the catch below and ends as event 4 with "http
			// status" and the code as its text.
			if (status >= 400) {
				throw new java.io.IOException("http status " + status);
			}
			// Names compare case-insensitively, so getCachedValue finds "content-type" as well as
			// "Content-Type"; the status line has a null key and is skipped.
			Map headers = new TreeMap(String.CASE_INSENSITIVE_ORDER);
			for (Iterator it = conn.getHeaderFields().entrySet().iterator(); it.hasNext();) {
				Map.Entry header = (Map.Entry) it.next();
				if (header.getKey() != null) {
					headers.put(header.getKey(), String.valueOf((List) header.getValue()));
				}
			}
			// Cached before the body is read and only after a status below 400, so a failed
			// request leaves the earlier headers for this url in place.
			headerCache.put(request.url, headers);
			String contentType = conn.getContentType();
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[CHUNK];
			int len;
			while ((len = in.read(buffer)) != -1) {
				// remove both tests and consumes the cancel, so only one read sees it; a cancel
				// that comes after the last chunk is never seen, and the request ends with event
				// 5.
				if (cancelled.remove(request.url)) {
					in.close();
					callback.onEvent(request.name, 3, null);
					return;
				}
				// The same buffer is refilled on every read, so the callback has to copy what it
				// keeps before returning.
				callback.onData(request.name, contentType, buffer, len);
			}
			in.close();
			callback.onData(request.name, contentType, buffer, -1);
			callback.onEvent(request.name, 5, null);
		} catch (Exception e) {
			StackTraces.log("TaskExecutor --- " + request.url + " failed: " + e);
			// Exceptions thrown by the callbacks inside the try land here too, so a failing onData
			// is reported as event 4; a null message becomes "null".
			callback.onEvent(request.name, 4, String.valueOf(e.getMessage()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
