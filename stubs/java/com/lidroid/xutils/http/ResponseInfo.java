// Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls: what a finished
// request hands to RequestCallBack.onSuccess (for a download, the file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
