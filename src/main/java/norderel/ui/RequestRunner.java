/*
 * Bundles an executor, a request and its callback so the call can be passed around as a Runnable
 * and started later.
 */
package norderel.ui;

/**
 * Runs one request of a TaskExecutor on the current thread.
 */
class RequestRunner implements Runnable {
	final TaskExecutor executor;
	final HttpRequest request;
	final DownloadCallback callback;

	RequestRunner(TaskExecutor executor, HttpRequest request, DownloadCallback callback) {
		this.executor = executor;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public void run() {
		executor.run(request, callback);
	}
}
