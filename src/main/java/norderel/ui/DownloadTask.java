/*
 * Mutable state of one download, shared between the manager and the event handler.
 */
package norderel.ui;

import java.io.FileOutputStream;

class DownloadTask {
	String url;
	String savePath;
	String fileName;
	Object tag;
	DownloadTag handle;
	/**
	 * Stays 0 when the size is unknown or storage failed, and then no data is written.
	 */
	long totalBytes;
	long progressBytes;
	long contentLength;
	/**
	 * Compared against contentLength to decide when writing stops.
	 */
	long writtenBytes;
	int retryCount;
	boolean started;
	boolean finished;
	boolean headersParsed;
	boolean resume;
	boolean paused;
	/**
	 * Opened on the first chunk and closed and nulled by closeFile.
	 */
	FileOutputStream outputStream;
	DownloadStatusListener listener;
	final DownloadManager manager;

	DownloadTask(DownloadManager manager, String url, String savePath,
			String fileName, Object tag, DownloadStatusListener listener) {
		this.manager = manager;
		this.url = url;
		this.savePath = savePath;
		this.fileName = fileName;
		this.started = false;
		this.finished = false;
		this.headersParsed = false;
		this.totalBytes = 0L;
		this.progressBytes = 0L;
		this.contentLength = 0L;
		this.writtenBytes = 0L;
		this.resume = false;
		this.paused = false;
		this.retryCount = 0;
		this.outputStream = null;
		this.listener = listener;
		this.handle = null;
		this.tag = tag;
	}
}
