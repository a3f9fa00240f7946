package norderel.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Posts values as a UTF-8 JSON text to url and hands the answer, decoded by ApiJson.decodeBody,
 * to the listener on the main looper. A failed request is tried again up to three times.
 */
public class ApiRequest {

	private static final int TIMEOUT = 30000;

	final Context context;
	final String url;
	final JSONObject values;
	final ResponseListener listener;
	final String taskId;
	ByteArrayOutputStream responseBuffer = null;
	Handler handler;
	ResultHandler resultHandler;
	HttpClient client = null;
	int retryCount = 0;

	public ApiRequest(Context context, String url, JSONObject values, ResponseListener listener) {
		this.context = context;
		this.url = url;
		this.values = values;
		this.listener = listener;
		this.taskId = url;
		this.resultHandler = new ResultHandler(this, Looper.getMainLooper());
		this.handler = resultHandler;
	}

	public void execute() {
		responseBuffer = null;
		Hashtable headers = new Hashtable();
		headers.put("Content-Type", "application/json; charset=UTF-8");
		byte[] body;
		try {
			body = (values == null ? "{}" : values.toString()).getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			body = new byte[0];
		}
		client = new HttpClient(0);
		client.setListener(new TextResponseCollector(this));
		client.sendRequestWithData(url, taskId, headers, body, TIMEOUT);
	}
}
