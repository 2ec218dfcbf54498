/*
 * Sends GET and POST requests with Apache HttpClient and returns the reply body decoded as UTF-8.
 * The three public calls build the request (a multipart body, no body, or an url-encoded form) and
 * pass it to execute. execute sets the headers and runs the request on a client made for that call
 * alone, whose connection manager knows only http, then closes the response and the client.
 */
package com.galnelix.net;

import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * HTTP calls of NetDataManager: each gives the reply body as text, or "" when the call fails.
 */
public class ZwyHttpClientUtils {
	static final Charset UTF_8 = Charset.forName("UTF-8");
	/**
	 * Each multipart text part is sent as text/plain in UTF-8, so non-ASCII values such as Chinese
	 * reach the server intact.
	 */
	static final ContentType TEXT = ContentType.create("text/plain", UTF_8);
	/**
	 * The server is reached over plain http; httpclient's SSL factory is left out, as it cannot
	 * load beside the android.jar's own older org.apache.http.conn.ssl classes.
	 */
	static final Registry<ConnectionSocketFactory> HTTP_ONLY = RegistryBuilder
			.<ConnectionSocketFactory> create()
			.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();

	/**
	 * POST as multipart/form-data.
	 */
	public static String getMultipartResponseByPost(String url, List<BasicNameValuePair> params,
			Header[] headers) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF_8);
		// params must not be null; an empty list gives a body with no parts.
		for (BasicNameValuePair pair : params) {
			builder.addTextBody(pair.getName(), pair.getValue(), TEXT);
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		return execute(post, headers);
	}

	public static String getMultipartResponseByGet(String url, Header[] headers) {
		return execute(new HttpGet(url), headers);
	}

	/**
	 * POST as an url-encoded form.
	 */
	public static String getResponseByPost(String url, List<BasicNameValuePair> params,
			Header[] headers) {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, UTF_8));
		return execute(post, headers);
	}

	static String execute(HttpRequestBase request, Header[] headers) {
		// setHeaders replaces any headers already on the request with the given array.
		request.setHeaders(headers);
		try {
			CloseableHttpClient client = HttpClients.custom().setConnectionManager(
					new BasicHttpClientConnectionManager(HTTP_ONLY)).build();
			try {
				CloseableHttpResponse response = client.execute(request);
				HttpEntity entity = response.getEntity();
				// A reply with no body gives "", the same as a failure. Status codes are not
				// checked, so an error page comes back as its text.
				String body = entity == null ? "" : EntityUtils.toString(entity, UTF_8);
				response.close();
				return body;
			} finally {
				// Closing in finally releases the connection even when execute or reading the body
				// throws.
				client.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
