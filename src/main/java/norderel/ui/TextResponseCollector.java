/*
 * Collects an ApiRequest's response bytes and, on a final event, posts a result message to the
 * request's handler. Messages with what 1 mean the body has data, and 0 means no result. Callbacks
 * for other task ids are ignored.
 */
package norderel.ui;

class TextResponseCollector implements DownloadCallback {
	final ApiRequest task;

	TextResponseCollector(ApiRequest task) {
		this.task = task;
	}

	/**
	 * Chunks are kept as bytes; the whole answer is decoded at once, so no character is split.
	 */
	public void onData(String url, String contentType, byte[] data, int len) {
		if (!(task.taskId.equals(url)))
			return;
		// The end marker of -1 adds nothing. The buffer is created lazily on the first real chunk.
		if (len != -1) {
			if (task.responseBuffer == null)
				task.responseBuffer = new java.io.ByteArrayOutputStream();
			task.responseBuffer.write(data, 0, len);
			return;
		}
		return;
	}

	public void onEvent(String url, int event, String variable) {
		if (!(task.taskId.equals(url)))
			return;
		switch (event) {
		case 3: {
			android.os.Message message = new android.os.Message();
			message.what = 0;
			task.handler.sendMessage(message);
			task.client.cancel(task.taskId);
			break;
		}

		// An empty or never created buffer reports no result, even when this event arrives.
		case 5: {
			if ((task.responseBuffer == null)
					|| (task.responseBuffer.size() == 0)) {
				android.os.Message message = new android.os.Message();
				message.what = 0;
				task.handler.sendMessage(message);
			} else {
				android.os.Message message = new android.os.Message();
				message.what = 1;
				task.handler.sendMessage(message);
			}
			task.client.cancel(task.taskId);
			break;
		}

		// Up to three re-executions. After that, a no-result message is sent.
		case 4: {
			if (task.retryCount < 3) {
				task.retryCount += 1;
				task.client.cancel(task.taskId);
				task.execute();
			} else {
				android.os.Message message = new android.os.Message();
				message.what = 0;
				task.handler.sendMessage(message);
				task.client.cancel(task.taskId);
			}
		}
		}
	}
}
