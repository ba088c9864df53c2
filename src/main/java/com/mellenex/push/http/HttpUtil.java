/*
 * sendRequest maps a request code to a URL from string resources, runs a blocking GET on a new
 * thread, and posts either success with the body or failure back through a main-looper Handler.
 * Only WEATHER is mapped; any other code throws IllegalArgumentException on the caller's thread
 * before a thread starts.
 */
package com.mellenex.push.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ab.http.wolf.GetDataCallBack;
import com.mellenex.R;
import com.mellenex.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches a text document off the main thread and hands it to the callback on the main thread.
 */
public class HttpUtil {

	/** 天气 */
	public static final int WEATHER = 101;

	public static void sendRequest(int requestCode, Map<String, String> params, final GetDataCallBack callBack) {
		// Binding to the main looper explicitly puts callbacks on the UI thread even when
		// sendRequest is called from a background thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		final String url = urlOf(requestCode);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String content = get(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.success(content);
						}
					});
				} catch (Exception e) {
					// Any failure, whether a non-200 status, a network error or a read error, ends
					// in failure() with no detail passed on.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.failure();
						}
					});
				}
			}
		}).start();
	}

	private static String urlOf(int requestCode) {
		Context context = MyApplication.getInstance();
		switch (requestCode) {
			case WEATHER:
				return context.getString(R.string.weather_url);
			default:
				throw new IllegalArgumentException("unknown request code " + requestCode);
		}
	}

	private static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
