/*
 * Delivers an ApiRequest's result on the given looper. A what of 1 passes the UTF-8 decoded body
 * with event code 1, and any other handled what passes null with 0. Messages built without arg1
 * report mode 0.
 */
package norderel.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ResultHandler extends Handler {
	final ApiRequest task;

	ResultHandler(ApiRequest task, Looper looper) {
		super(looper);
		this.task = task;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0: {
			if (task.listener != null)
				task.listener.onCompleted(null, 0, message.arg1);
			break;
		}

		case 1: {
			String result = ApiJson.decodeBody(new String(task.responseBuffer
					.toByteArray(), java.nio.charset.Charset.forName("UTF-8")), "UTF-8");
			if (task.listener != null)
				task.listener.onCompleted(result, 1, message.arg1);
			break;
		}
		}
		task.resultHandler = null;
	}
}
