// Stand-in for the Qiniu upload SDK's upload manager (obfuscated name r): POSTs the file (multipart "file", with
// "key" and "token") to <qwb.server.url>/upload on this machine and hands the JSON answer ({key,hash}) to the handler.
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

public class r {

	/** Uploads file under key with token on a background thread; options is unused. */
	public void a(final File file, final String key, final String token, final o handler, Object options) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int status = -1;
				JSONObject response = null;
				try {
					String boundary = "qwb" + System.nanoTime();
					HttpURLConnection connection = (HttpURLConnection) new URL(
							System.getProperty("qwb.server.url", "http://127.0.0.1:8089") + "/upload").openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = connection.getOutputStream();
					String head = "--" + boundary + "\r\n";
					StringBuilder fields = new StringBuilder();
					if (key != null) {
						fields.append(head).append("Content-Disposition: form-data; name=\"key\"\r\n\r\n").append(key).append("\r\n");
					}
					fields.append(head).append("Content-Disposition: form-data; name=\"token\"\r\n\r\n").append(token).append("\r\n");
					fields.append(head).append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(file.getName())
							.append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
					out.write(fields.toString().getBytes("UTF-8"));
					copy(new FileInputStream(file), out);
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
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
