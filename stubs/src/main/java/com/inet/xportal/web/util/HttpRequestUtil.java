/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.util;

import com.inet.xportal.host.HostSettings;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request helpers.
 */
public final class HttpRequestUtil {
	private HttpRequestUtil() {
	}

	/**
	 * @return the link with its query string signed: a "sig" parameter, the HMAC-SHA256 of the query string with
	 *         the site's secret (settings: secret)
	 */
	public static String queryStringSecured(Object request, String url) {
		int idx = url.indexOf('?');
		String query = idx < 0 ? "" : url.substring(idx + 1);
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(HostSettings.current().get("secret", "xportal").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder sig = new StringBuilder();
			for (byte b : mac.doFinal(query.getBytes(StandardCharsets.UTF_8))) {
				sig.append(String.format("%02x", b));
			}
			return url + (idx < 0 ? "?" : "&") + "sig=" + sig;
		} catch (NoSuchAlgorithmException | InvalidKeyException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
