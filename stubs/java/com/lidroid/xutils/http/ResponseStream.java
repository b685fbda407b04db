// Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls: the answer of
// HttpUtils.sendSync, whatever its status, with its body already read.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class ResponseStream implements Closeable {

	private final int statusCode;
	private final InputStream body;

	public ResponseStream(int statusCode, InputStream body) {
		this.statusCode = statusCode;
		this.body = body;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String readString() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = body.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	@Override
	public void close() throws IOException {
		body.close();
	}
}
