/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import com.inet.xportal.host.HostSettings;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GETs JSON from a web API. The settings' [outside] section maps an outside host to a local base URL
 * (e.g. nominatim.openstreetmap.org = http://127.0.0.1:8090), so that nothing leaves this machine.
 */
public final class RestEasy3Util {
	private static final Logger logger = LoggerFactory.getLogger(RestEasy3Util.class);
	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	private RestEasy3Util() {
	}

	static String local(String url) {
		URI uri = URI.create(url);
		for (Map.Entry<String, String> entry : HostSettings.current().section("outside").entrySet()) {
			if (entry.getKey().equalsIgnoreCase(uri.getHost())) {
				String rest = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
				return entry.getValue().replaceAll("/+$", "") + rest;
			}
		}
		return url;
	}

	/**
	 * @return the body of the answer, or "" when it is not a success or the host cannot be reached
	 */
	public static String getJson(String url) {
		try {
			HttpResponse<String> response = CLIENT.send(HttpRequest.newBuilder(URI.create(local(url)))
					.header("Accept", "application/json").GET().build(), HttpResponse.BodyHandlers.ofString());
			return response.statusCode() / 100 == 2 ? response.body() : "";
		} catch (IOException ex) {
			logger.warn("GET {} failed: {}", url, ex.toString());
			return "";
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
			return "";
		}
	}
}
