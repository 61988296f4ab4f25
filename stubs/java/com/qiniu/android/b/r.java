// Stand-in for the Qiniu upload SDK's upload manager (obfuscated name r): POSTs the file bytes to
// <qwb.server.url>/upload?key=<key>&token=<token> on this machine and hands the JSON answer to the handler.
package com.qiniu.android.b;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.a.p;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class r {

	/** Uploads file under key with token on a background thread; options is unused. */
	public void a(final File file, final String key, final String token, final o handler, Object options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = -1;
				JSONObject response = null;
				try {
					String url = System.getProperty("qwb.server.url", "http://127.0.0.1:8089") + "/upload?key="
							+ URLEncoder.encode(key == null ? "" : key, "UTF-8") + "&token="
							+ URLEncoder.encode(token == null ? "" : token, "UTF-8");
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/octet-stream");
					OutputStream out = connection.getOutputStream();
					copy(new FileInputStream(file), out);
					out.close();
					status = connection.getResponseCode();
					if (status == 200) {
						ByteArrayOutputStream body = new ByteArrayOutputStream();
						copy(connection.getInputStream(), body);
						response = new JSONObject(body.toString("UTF-8"));
					}
					connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
					status = -1;
				}
				final p info = new p(status);
				final JSONObject answer = response;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						handler.a(key, info, answer);
					}
				});
			}
		}).start();
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
