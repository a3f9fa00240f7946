/*
 * Queues downloads and runs them one at a time through a shared HttpClient, whose callbacks go to
 * a DownloadEventHandler. download builds a task, submit filters out empty and already-queued
 * URLs, enqueue adds the task and calls startNext. The handler then calls back into this class to
 * write chunks, report progress, retry or finish. Task state, the tasks vector and the busy flag
 * are shared between the two classes.
 */
package norderel.ui;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.Vector;

public class DownloadManager {
	private Context context;
	private static DownloadManager instance = null;
	/**
	 * Holds waiting and running tasks. The event handler removes a task once its event is handled.
	 */
	Vector tasks = new Vector();
	HttpClient client = null;
	/**
	 * True while a request is in flight. startNext starts nothing while it is set.
	 */
	boolean busy = false;
	private DownloadCallback callback = new DownloadEventHandler(this);

	private DownloadManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Returns the printed stack trace, or an empty string if printing fails.
	 */
	public static String getStackTrace(Exception e) {
		String tracestr = "";
        try {
			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer, true);
			e.printStackTrace(printWriter);
			tracestr = writer.toString();
		} catch (Exception e1) {

		}

		return tracestr;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) instance = new DownloadManager(context);
		return instance;
	}

	/**
	 * Starts the first task that has not been started yet; only one download
	 * runs at a time.
	 */
	final synchronized void startNext() {
		if (busy) return;
		Iterator iterator = this.tasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = 
					(DownloadTask)iterator.next();
			if (task.started) continue;
			task.started = true;
			busy = true;
			// The start is announced first: the request's progress comes from its own thread.
			notifyStart(task);
			client.sendRequest(task.url,
					task.url, null,
					120000);
			break;
		}
		return;
	}

	/**
	 * Adds the task to the queue and starts the next one if idle.
	 * 
	 * @param task
	 *            DownloadTask
	 */
	private synchronized void enqueue(DownloadTask task) {
		if (client == null) {
			this.client = new HttpClient(0);
			this.client.setListener(callback);
		}
		this.tasks.add(task);
		startNext();
	}

	/**
	 * Returns the first task with an equal URL, or null.
	 */
	DownloadTask findTask(String url) {
		Iterator iterator = tasks.iterator();
		while (iterator.hasNext()) {
			DownloadTask task = 
					(DownloadTask)iterator.next();
			if (task.url.equals(url))
				return task;
		}
		return null;
	}

	final void notifyError(DownloadTask task, String errorMessage) {
		if ((task != null) && (task.listener != null)) {
			DownloadStatusListener listener = task.listener;
			String url = task.url;
			Object tag = task.tag;
			listener.onError(url, tag, errorMessage);
		}
	}

	final void writeChunk(DownloadTask task, byte[] buf, int len) {
		if ((task != null) && (task.outputStream != null))
			try {
				task.outputStream.write(buf, 0, len);
			} catch (Exception e) {
				// A failed write ends the download as the other storage errors do, and the
				// listener hears nothing more of it, not even that it finished
				notifyError(task, "storage error!" + getStackTrace(e));
				task.totalBytes = 0L;
				task.listener = null;
				client.remove(task.url);
			}
	}

	final void closeFile(DownloadTask task) {
		if ((task != null) && (task.outputStream != null))
			try {
				task.outputStream.close();
				task.outputStream = null;
			} catch (Exception e) {
			}
	}

	private void notifyStart(DownloadTask task) {
		if ((task != null) && (task.listener != null)) {
			task.listener.onStart(task.url, task.tag);
		}
	}

	final void notifyFinished(DownloadTask task) {
		if ((task != null) && (task.listener != null)) {
			String fileName = task.savePath + task.fileName;
			task.listener.onFinish(task.url, task.tag, fileName);
		}
	}

	/**
	 * Integer percent, capped at 100, reported only on multiples of 5. For example, 512 of 1024
	 * bytes gives 50 and is reported, while 340 gives 33 and isn't. It is only called when
	 * totalBytes is above 0, so the division is defined.
	 */
	final void updateProgress(DownloadTask task) {
		if ((task != null) && (task.listener != null)) {
			long progress = (100L * task.progressBytes / task.totalBytes);
			if (progress >= 100L)
				progress = 100L;
			if ((progress % 5L) == 0L)
				task.listener.onProgress(task.url, task.tag, ((int) progress));
		}
	}

	/**
	 * The partial file is deleted, and the copy keeps the already parsed fileName with retryCount
	 * one higher. It is queued directly, bypassing submit's duplicate check.
	 */
	final void retry(DownloadTask task) {
		File file = new File(task.savePath + task.fileName);
		if (file.exists()) file.delete();
		DownloadTask nextTask = new DownloadTask(this, task.url, task.savePath,
				task.fileName, task.tag, task.listener);
		nextTask.retryCount = (task.retryCount + 1);
		enqueue(nextTask);
	}

	/**
	 * The listener must be non-null here, because an empty URL is reported to it without a check.
	 */
	private void submit(DownloadTask task) {
		DownloadStatusListener listener = task.listener;
		String url = task.url;
		if ((url == null) || (url.length() == 0)) {
			listener.onError(url, task.tag, "url null!");
			return;
		}
		DownloadTask job = findTask(url);
		// This reduces to: queue when no task has this URL, or the found one is both started and
		// finished.
		if (job == null || (job.started && ((!job.started) || (job.finished)))) {
			enqueue(task);
		}
		return;
	}

	public void download(String url, String savePath, String fileName,
			Object tag, DownloadStatusListener listener) {
		DownloadTask task = new DownloadTask(this, url, savePath, fileName,
				tag, listener);
		submit(task);
	}
}
