/*
 * Base of every server request. The constructor collects the form fields, doInBackground posts
 * them and lets the subclass parse the JSON, and onPostExecute passes the result to the callback.
 * A subclass only supplies parse(), and its constructor must call execute() once the fields it
 * reads in parse() are set.
 */
package com.fenvivia.android.main.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenvivia.android.common.model.ItemInfo;
import com.fenvivia.android.common.net.RequestHeaders;
import com.fenvivia.android.common.net.ResultCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器请求: posts a form to the server off the main thread and hands the parsed answer, or null
 * when the server could not be reached, to the callback on the main thread.
 */
public abstract class ServerRequest extends AsyncTask<Void, Void, Object> {

	private final String url;
	private final Map<String, String> params;
	private final ResultCallback callback;

	/**
	 * @param params form fields as name, value, name, value...
	 */
	protected ServerRequest(Activity activity, String url, ResultCallback callback, String... params) {
		this.url = url;
		this.callback = callback;
		// A LinkedHashMap keeps the fields in the order given, so the encoded form follows the
		// constructor arguments.
		this.params = new LinkedHashMap<String, String>();
		// The loop reads pairs, so an odd trailing name with no value is dropped. A null value
		// becomes "" so URLEncoder never gets null.
		for (int i = 0; i + 1 < params.length; i += 2) {
			this.params.put(params[i], params[i + 1] == null ? "" : params[i + 1]);
		}
	}

	/**
	 * Turns the server's answer into the model the callback receives. Runs off the main thread, so
	 * it may also store what it gets.
	 */
	protected abstract Object parse(JSONObject json);

	@Override
	protected final Object doInBackground(Void... nothing) {
		JSONObject json = post(url, params);
		// Any failure in post() skips parse() and delivers null, so every callback must handle a
		// null result.
		return json == null ? null : parse(json);
	}

	@Override
	protected final void onPostExecute(Object result) {
		// AsyncTask calls this on the main thread, so the callback may touch views directly.
		callback.onResult(result);
	}

	/**
	 * The answer's code and message, or null when it has no code.
	 */
	protected static ItemInfo itemInfo(JSONObject json) {
		// A missing "code" and a code of 0 are different cases: only the missing one gives null.
		if (!json.has("code")) {
			return null;
		}
		ItemInfo itemInfo = new ItemInfo();
		itemInfo.setCode(json.optInt("code"));
		itemInfo.setMessage(json.optString("message", null));
		return itemInfo;
	}

	/**
	 * POSTs params as a UTF-8 form with the client's request headers; the JSON answer, or null on any
	 * failure.
	 */
	static JSONObject post(String url, Map<String, String> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");

			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// The shared headers are applied first. The Content-Type set next replaces any header
			// of the same name.
			for (Map.Entry<String, String> header : RequestHeaders.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length streaming sends the body unbuffered with an exact Content-Length, which
			// must match the bytes written below.
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();

			// A non-200 status is treated like a network failure: the caller gets null and never
			// sees the body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				answer.write(buffer, 0, n);
			}
			in.close();
			// A body that is not a JSON object throws here and is turned into null by the catch.
			return new JSONObject(answer.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				// The connection is closed on every path, including the early return for a non-200
				// status.
				connection.disconnect();
			}
		}
	}
}
