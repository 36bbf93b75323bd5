/*
 * Builds a UTF-8 form-encoded string from name-value pairs. It sends that string as a POST body or
 * a GET query, reads the whole reply and parses it as one JSON object, and any failure ends in
 * null.
 */
package com.alrilix.securoadslite;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends form-encoded parameters to a URL and parses the reply as JSON.
 */
public class JSONParser {

	/**
	 * "POST" sends the parameters in the body, "GET" in the query. Returns null when the request
	 * or the parse fails.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) throws JSONException {
		try {
			StringBuilder form = new StringBuilder();
			// Each name and value is URL-encoded and the pairs are joined by &. For example a=1
			// and b="x y" give a=1&b=x+y, and a null value is sent as the text null.
			for (NameValuePair param : params) {
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			HttpURLConnection connection;
			// Any method other than exactly "POST" is treated as a GET.
			if (method.equals("POST")) {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream body = connection.getOutputStream();
				body.write(form.toString().getBytes("UTF-8"));
				body.close();
			} else {
				// The form is appended after "?", so an empty parameter list leaves the URL ending
				// in "?".
				connection = (HttpURLConnection) new URL(url + "?" + form).openConnection();
			}
			// HttpURLConnection throws here on error statuses of 400 and above, which the catch
			// turns into null.
			InputStream reply = connection.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			Utils.CopyStream(reply, text);
			reply.close();
			connection.disconnect();
			// The reply must be a JSON object; an array or plain text fails to parse and also
			// gives null.
			return new JSONObject(text.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
