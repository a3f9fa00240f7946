/*
 * Sends debug lines to the Android log under one tag and renders a throwable's stack trace as
 * text.
 */
package norderel.ui;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Tracing for the SDK: every line goes to the log under one tag.
 */
public class StackTraces {

	private static final String TAG = "NordeRel";

	public static void log(String msg) {
		// String.valueOf turns a null msg into "null", so Log.d always gets a message.
		Log.d(TAG, String.valueOf(msg));
	}

	public static String getStackTraceString(Throwable e) {
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer, true));
		return writer.toString();
	}
}
