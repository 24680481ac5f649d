/* Stand-in for the company registry thongtindoanhnghiep.co (not the real one): written from the plug-in's call site. */
package com.inet.xportal.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers GET /api/company/{taxCode} with the company of that tax code from company-registry.json (404 when
 * there is none). Started once per process at the local address the settings' [outside] section maps the
 * registry's host to, or on a free port (mapped there) when the host itself runs on one.
 */
final class CompanyRegistry {
	private static final Logger logger = LoggerFactory.getLogger(CompanyRegistry.class);
	static final String HOST = "thongtindoanhnghiep.co";
	private static HttpServer server;

	private CompanyRegistry() {
	}

	static synchronized void start(HostSettings settings, boolean freePort) {
		String base = settings.section("outside").get(HOST);
		if (server != null || base == null) {
			return;
		}
		URI uri = URI.create(base);
		try {
			JSONArray companies = JSONArray.fromObject(IOUtils.toString(CompanyRegistry.class.getResourceAsStream("/company-registry.json"), StandardCharsets.UTF_8));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", freePort ? 0 : uri.getPort()), 0);
			server.createContext("/api/company/", exchange -> {
				String taxCode = URLDecoder.decode(exchange.getRequestURI().getPath().substring("/api/company/".length()), StandardCharsets.UTF_8);
				byte[] body = new byte[0];
				for (Object item : companies) {
					if (taxCode.equals(((JSONObject) item).optString("MaSoThue"))) {
						body = item.toString().getBytes(StandardCharsets.UTF_8);
					}
				}
				exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
				exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
			server.start();
			settings.section("outside").put(HOST, "http://127.0.0.1:" + server.getAddress().getPort());
		} catch (IOException ex) {
			logger.warn("company registry stand-in not started at {}", base, ex);
		}
	}
}
