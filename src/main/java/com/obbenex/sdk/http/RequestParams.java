/*
 * Collects form fields and renders them as key=value pairs joined by &, each URL-encoded in UTF-8.
 */
package com.obbenex.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put; toString gives the URL-encoded form.
 */
public class RequestParams {

	/**
	 * A LinkedHashMap keeps put order; putting a key again replaces its value in its first place.
	 */
	private final Map<String, String> mParams = new LinkedHashMap<>();

	public void put(String key, String value) {
		mParams.put(key, value);
	}

	@Override
	public String toString() {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : mParams.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// A null value is sent empty, as key=.
				String value = entry.getValue() == null ? "" : entry.getValue();
				// URLEncoder turns a space into +, so the value "a b" is sent as a+b.
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return form.toString();
	}
}
