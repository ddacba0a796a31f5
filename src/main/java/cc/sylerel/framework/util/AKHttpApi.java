package cc.sylerel.framework.util;

import cc.sylerel.framework.utils.http.IHttpRequestJsonCallBack;

import com.obbenex.sdk.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Sends an HTTP request on a background thread and hands the reply, parsed as JSON, to the
 * callback on that thread.
 */
public class AKHttpApi {

	private static final int TIMEOUT = 10000;

	public enum ProxySdkHttpMethod {
		POST, GET
	}

	/**
	 * params, where given, goes as the form body. A failed request or a reply that isn't JSON
	 * reaches the callback as a JSONObject without "state".
	 */
	public void send(final ProxySdkHttpMethod method, final String url, final RequestParams params,
			final IHttpRequestJsonCallBack callBack) {
		x.task().run(new Runnable() {
			@Override
			public void run() {
				JSONObject reply;
				try {
					reply = new JSONObject(request(method, url, params));
				} catch (Exception e) {
					AKLogUtil.d("AKHttpApi:" + method + ":" + url + ":" + e);
					reply = new JSONObject();
					try {
						reply.put("error_msg", String.valueOf(e));
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
				callBack.callBack(reply);
			}
		});
	}

	private static String request(ProxySdkHttpMethod method, String url, RequestParams params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			if (params != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(params.toString().getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
