/*
 * Drives file downloads from the HTTP engine's callbacks. onData sets up the target file on a
 * task's first chunk and appends each chunk until Content-Length is reached. onEvent removes the
 * task from the manager's queue, then retries it, reports the result or drops it, and starts the
 * next queued task. Tasks are matched to callbacks by URL through the manager's findTask.
 */
package norderel.ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class DownloadEventHandler implements DownloadCallback {
	final DownloadManager manager;

	DownloadEventHandler(DownloadManager manager) {
		this.manager = manager;
	}

	/**
	 * Tries both header spellings and strips brackets, so "[1024]" gives 1024. An absent or blank
	 * header gives 0, which leaves totalBytes at 0, so onData writes nothing. Non-numeric text
	 * makes Long.valueOf throw.
	 */
	private long parseContentLength(String key) {
		String contentLength = manager.client.getHeader(key, "Content-Length");
		if ((contentLength == null) || (contentLength.trim().length() == 0))
			contentLength = manager.client.getHeader(key, "content-length");
		if ((contentLength != null) && (contentLength.trim().length() > 0)) {
			long length = Long.valueOf(contentLength.replace("[", "")
					.replace("]", "").trim()).longValue();
			return length;
		}
		return 0L;
	}

	/**
	 * The name is taken from the lowercased header. For example, attachment; filename="Report
	 * 1.PDF" yields report1.pdf once quotes, spaces, the other listed path characters and brackets
	 * are stripped. With no filename= match, it falls back to the URL's last path segment.
	 */
	private String parseFileName(String key, String url) {
		String fileName = manager.client
				.getHeader(key, "content-disposition");
		if ((fileName == null) || (fileName.trim().length() == 0))
			fileName = manager.client.getHeader(key,
					"Content-Disposition");

		Pattern p = Pattern.compile(".*filename=(.*)");
		Matcher m = p.matcher(fileName.toLowerCase(Locale.ENGLISH));

		fileName = "";
		if (m.find()) {
			fileName = m.group(1);
		}

		if ((fileName == null) || (fileName.length() == 0)) {
			fileName = url.substring(url.lastIndexOf("/") + 1);
		}
		if (fileName != null) {
			fileName = fileName.replaceAll("[ \\\\\\/\\:\\*\\?\\\"\\<\\>\\|]",
					"").replace("[", "").replace("]", "").trim();
		}

		return fileName;
	}

	/**
	 * Each handled event first closes the file and removes the task, so findTask later finds only
	 * a retried copy. Clearing busy before startNext lets the next queued task begin.
	 */
	@Override
	public void onEvent(String url, int event, String variable) {
		DownloadTask task = manager.findTask(url);
		if (task != null) {
			switch (event) {
			case 3: {
				manager.closeFile(task);
				manager.tasks.remove(task);
				manager.busy = false;
				manager.startNext();
				break;
			}

			// Retries start at retryCount 0 and retry adds 1, so a URL gets three retries (four
			// attempts) before variable is reported as the error.
			case 4: {
				manager.closeFile(task);
				manager.tasks.remove(task);
				if (task.retryCount < 3) {
					manager.retry(task);
				} else {
					manager.notifyError(task, variable);
				}
				manager.busy = false;
				manager.startNext();
				break;
			}
			case 5: {
				manager.closeFile(task);
				manager.tasks.remove(task);
				manager.notifyFinished(task);
				manager.busy = false;
				manager.startNext();
				break;
			}
			}
		}
		return;
	}

	/**
	 * The first chunk for a task parses headers once, guarded by headersParsed, and prepares the
	 * file. Each storage failure reports an error, zeroes totalBytes and cancels the request, so
	 * later chunks are ignored.
	 */
	@Override
	public void onData(String url, String contentType, byte[] data, int len) {
		DownloadTask task = manager.findTask(url);
		if (task == null)
			return;
		if (!(task.headersParsed)) {
			task.headersParsed = true;
			task.contentLength = parseContentLength(url);
			if (task.fileName == null)
				task.fileName = parseFileName(url, task.url);
			task.progressBytes = 0L;
			task.totalBytes = task.contentLength;
			if (task.savePath == null) {
				String tip = "storage error,file path not set!";
				manager.notifyError(task, tip);
				task.totalBytes = 0L;
				manager.client.remove(url);
				return;
			}
			// try create directory
			File dir = new File(task.savePath);
			if (!(dir.exists()))
				dir.mkdirs();
			//create file path
			File file = new File(task.savePath + task.fileName);
			try {
				if (!(task.resume)) {
					if (file.exists())
						file.delete();
				}
				if (!(file.exists()))
					file.createNewFile();
			} catch (IOException e) {
				String errorMessage = "storage error!"
						+ DownloadManager.getStackTrace(e);
				manager.notifyError(task, errorMessage);
				task.totalBytes = 0L;
				manager.client.remove(url);
				return;
			}
			// The stream opens in append mode, so a kept file (resume set) is continued rather
			// than overwritten.
			if (task.outputStream == null)
				try {
					task.outputStream = new FileOutputStream(file, true);
				} catch (Exception e) {
					String errorMessage = "storage error!"
							+ DownloadManager
									.getStackTrace(e);
					manager.notifyError(task, errorMessage);
					task.totalBytes = 0L;
					manager.client.remove(url);
					return;
				}
		}
		// A chunk is written whole while fewer than contentLength bytes are written. Reaching the
		// length or a len of -1 closes the file and clears busy. The task stays queued until its
		// event arrives.
		if (task.totalBytes > 0L) {
			if ((len != -1) && (task.writtenBytes < task.contentLength)) {
				manager.writeChunk(task, data, len);
				task.writtenBytes += len;
				task.progressBytes += len;
				manager.updateProgress(task);
			}
			if ((len == -1) || (task.writtenBytes >= task.contentLength)) {
				manager.busy = false;
				manager.closeFile(task);
			}
		}
		return;
	}
}
