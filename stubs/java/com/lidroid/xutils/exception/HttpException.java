// Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls: an HTTP request that
// got no answer, or a download that failed (then the code is the HTTP status, e.g. 404 or 416).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException() {
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
