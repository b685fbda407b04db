// Stand-in for xUtils 2 (com.lidroid.xutils), written from the app's calls: the headers and
// name/value parameters of one request, and the HttpURLConnection that sends them.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> headers = new ArrayList<String[]>();
	private final List<String[]> queryParams = new ArrayList<String[]>();
	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	/** Always sent in the URL's query string. */
	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	/** Sent as a form body on POST and PUT, in the query string on GET. */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	/** Opens the connection and sends the request line, the headers and the body. */
	public HttpURLConnection openConnection(HttpMethod method, String url, int connectTimeout, int readTimeout)
			throws IOException {
		boolean hasBody = method != HttpMethod.GET;
		String query = encode(queryParams);
		if (!hasBody && !bodyParams.isEmpty()) {
			query = query.isEmpty() ? encode(bodyParams) : query + "&" + encode(bodyParams);
		}
		if (!query.isEmpty()) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method.name());
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setUseCaches(false);
		for (String[] header : headers) {
			conn.addRequestProperty(header[0], header[1]);
		}
		if (hasBody) {
			byte[] body = encode(bodyParams).getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
		}
		return conn;
	}

	private static String encode(List<String[]> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=');
			if (param[1] != null) {
				sb.append(URLEncoder.encode(param[1], "UTF-8"));
			}
		}
		return sb.toString();
	}
}
