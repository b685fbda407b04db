// Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls: synchronous requests
// and downloads through java.net.HttpURLConnection. Nothing is cached.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

	private int connectTimeout = 15000;
	private int soTimeout = 15000;
	private int retryCount = 0;
	private int threadPoolSize = 3;
	private ExecutorService pool;

	public HttpUtils() {
	}

	/** One timeout, in milliseconds, for connecting and for reading. */
	public HttpUtils(int timeout) {
		connectTimeout = timeout;
		soTimeout = timeout;
	}

	public void configTimeout(int timeout) {
		connectTimeout = timeout;
	}

	public void configSoTimeout(int timeout) {
		soTimeout = timeout;
	}

	/** How many times sendSync sends again when no answer comes. */
	public void configRequestRetryCount(int count) {
		retryCount = count;
	}

	/** How many downloads run at once; takes effect before the first download. */
	public void configRequestThreadPoolSize(int size) {
		threadPoolSize = size;
	}

	public void configHttpCacheSize(int size) {
	}

	/** Sends on the calling thread and returns the answer whatever its status. */
	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		if (params == null) {
			params = new RequestParams();
		}
		IOException error = null;
		for (int attempt = 0; attempt <= retryCount; attempt++) {
			HttpURLConnection conn = null;
			try {
				conn = params.openConnection(method, url, connectTimeout, soTimeout);
				int status = conn.getResponseCode();
				InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				if (in != null) {
					try {
						byte[] buffer = new byte[4096];
						int n;
						while ((n = in.read(buffer)) != -1) {
							body.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
				}
				return new ResponseStream(status, new ByteArrayInputStream(body.toByteArray()));
			} catch (IOException e) {
				error = e;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		throw new HttpException(error);
	}

	/**
	 * Downloads url into target on a pool thread; with autoResume a partial target is continued
	 * with a Range request. The target keeps its name (the app always passes autoRename false).
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>(url, target, autoResume, connectTimeout, soTimeout, callBack);
		getPool().execute(handler);
		return handler;
	}

	private synchronized ExecutorService getPool() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "HttpUtils download");
					thread.setDaemon(true);
					return thread;
				}
			});
		}
		return pool;
	}
}
