// Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls: the HTTP methods the app sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST, PUT
	}
}
