// Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls: one download, run on
// a pool thread through HttpURLConnection, its callbacks posted to the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * A Runnable that HttpUtils hands to its own fixed thread pool, whereas xUtils 2's HttpHandler is
 * an async task that the library schedules itself.
 */
public class HttpHandler<T> implements Runnable {

	/** The app stores value(): 0 to 5, 5 being done. */
	public enum State {
		WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

		private final int value;

		State(int value) {
			this.value = value;
		}

		public int value() {
			return value;
		}
	}

	/**
	 * Progress is posted at most once per this fixed second, whatever rate the callback was given;
	 * xUtils 2 takes that interval from RequestCallBack.getRate().
	 */
	private static final long LOADING_INTERVAL_MS = 1000;

	private final String url;
	private final String target;
	private final boolean autoResume;
	private final int connectTimeout;
	private final int readTimeout;
	private final RequestCallBack<T> callBack;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private State state = State.WAITING;
	private HttpURLConnection connection;

	public HttpHandler(String url, String target, boolean autoResume, int connectTimeout, int readTimeout,
			RequestCallBack<T> callBack) {
		this.url = url;
		this.target = target;
		this.autoResume = autoResume;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.callBack = callBack;
	}

	public synchronized State getState() {
		return state;
	}

	public synchronized boolean isCancelled() {
		return state == State.CANCELLED;
	}

	public RequestCallBack<T> getRequestCallBack() {
		return callBack;
	}

	/** Stops a waiting or running download; a finished one stays as it is. */
	public void cancel() {
		HttpURLConnection conn;
		synchronized (this) {
			if (state == State.SUCCESS || state == State.FAILURE || state == State.CANCELLED) {
				return;
			}
			state = State.CANCELLED;
			conn = connection;
		}
		if (conn != null) {
			// closed off the caller's thread: disconnect waits for a read that is under way
			new Thread(conn::disconnect).start();
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onCancelled();
			}
		});
	}

	@Override
	public void run() {
		if (!moveTo(State.STARTED)) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		HttpURLConnection conn = null;
		try {
			File file = new File(target);
			File dir = file.getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			long done = autoResume && file.isFile() ? file.length() : 0;
			RequestParams params = new RequestParams();
			if (done > 0) {
				params.addHeader("Range", "bytes=" + done + "-");
			}
			conn = params.openConnection(HttpMethod.GET, url, connectTimeout, readTimeout);
			synchronized (this) {
				connection = conn;
			}
			int status = conn.getResponseCode();
			if (status / 100 != 2) {
				throw new HttpException(status, conn.getResponseMessage());
			}
			if (status != HttpURLConnection.HTTP_PARTIAL) {
				done = 0; // the whole file comes again
			}
			long length = conn.getContentLengthLong();
			long total = length < 0 ? 0 : done + length;
			if (!moveTo(State.LOADING)) {
				return;
			}
			postLoading(total, done);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file, done > 0);
			try {
				byte[] buffer = new byte[8192];
				long last = System.currentTimeMillis();
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (isCancelled()) {
						return;
					}
					out.write(buffer, 0, n);
					done += n;
					if (System.currentTimeMillis() - last >= LOADING_INTERVAL_MS) {
						last = System.currentTimeMillis();
						postLoading(total, done);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			postLoading(total, done);
			if (!moveTo(State.SUCCESS)) {
				return;
			}
			@SuppressWarnings("unchecked")
			final ResponseInfo<T> info = new ResponseInfo<T>((T) file);
			post(new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (HttpException e) {
			fail(e);
		} catch (IOException e) {
			fail(new HttpException(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void fail(final HttpException error) {
		if (!moveTo(State.FAILURE)) {
			return; // cancelled: the connection was closed under the download
		}
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	private void postLoading(final long total, final long current) {
		post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private synchronized boolean moveTo(State next) {
		if (state == State.CANCELLED) {
			return false;
		}
		state = next;
		return true;
	}

	/** Posts a callback that is dropped if the download is cancelled before it runs. */
	private void post(final Runnable callback) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isCancelled()) {
					callback.run();
				}
			}
		});
	}
}
