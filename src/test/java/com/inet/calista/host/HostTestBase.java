package com.inet.calista.host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.otplanner.service.BoundaryImportRunable;
import com.inet.xportal.host.Host;
import com.inet.xportal.util.SystemUtil;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.net.URI;
import java.nio.file.Paths;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

/**
 * Starts the stand-in host once (embedded database, free loopback port) and calls its jobs over HTTP as a user does.
 */
public abstract class HostTestBase {
	private static Host host;
	private static int port;

	/**
	 * Synchronized and guarded by the null check, so the tests share one host per JVM however many
	 * instances are made. Port 0 lets the host pick the port, and the port it returns is kept for
	 * all calls.
	 */
	protected static synchronized void startHost() throws Exception {
		if (host == null) {
			host = new Host();
			port = host.start(0);
		}
	}

	/** Stops the host and starts it again on the same database. */
	protected static synchronized void restartHost() throws Exception {
		// Starting first means stop() never meets a null host, even when no host was running yet.
		// Nulling it then makes startHost build a new one, and the port may change.
		startHost();
		host.stop();
		host = null;
		startHost();
	}

	/**
	 * Static and never reset, so the import below runs once per JVM, even across restarts.
	 */
	private static boolean imported;

	/**
	 * Runs the boundary import of the sample map again (it runs after each start-up in its own thread, which a
	 * restart of the shared host may cut short), asking the Nominatim stand-in about the map's relations.
	 */
	protected static synchronized GlbBoundaryBO boundaries() throws InterruptedException {
		GlbBoundaryBO boundaryBO = (GlbBoundaryBO) WebContext.INSTANCE.cache().getBean(GlbBoundaryBO.class);
		if (!imported) {
			// Gives the start-up import thread a second, so it is less likely to write after the
			// remove below.
			Thread.sleep(1000);
			// An empty query removes every boundary, so the rerun starts from nothing and
			// duplicates cannot raise the count.
			boundaryBO.remove(new QueryImpl<JSONDB>());
			// run() on this thread, not start(), so the import has finished before the count is
			// checked.
			new BoundaryImportRunable(Paths.get(SystemUtil.getSystemPath(), "vrp", "vn.osm"), "vn").run();
			imported = true;
		}
		QueryImpl<JSONDB> done = new QueryImpl<>();
		done.field("address_display").exists();
		// Checked on every call, so a lost or duplicated boundary fails here rather than in the
		// test.
		assertEquals(3, boundaryBO.count(done));
		return boundaryBO;
	}

	/**
	 * JUnit builds an instance per test, so every test makes sure the host runs. Wrapped because
	 * the constructor cannot throw the checked exception.
	 */
	protected HostTestBase() {
		try {
			startHost();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** An answer: the HTTP status and the JSON body. */
	public static final class Answer {
		public final int status;
		public final Object json;

		Answer(int status, String body) {
			this.status = status;
			// An empty body gives null. Any other body not starting with { or [ is wrapped as a
			// one-element array: "5" becomes [5].
			this.json = body.isEmpty() ? null : JSONSerializer.toJSON(body.startsWith("{") || body.startsWith("[") ? body : "[" + body + "]");
		}

		public JSONObject object() {
			return (JSONObject) json;
		}

		public JSONArray array() {
			return (JSONArray) json;
		}

		/** The code of the first violation of a 400 answer. */
		public String violation() {
			// Fails with a JSONException unless the body is an object with a non-empty violations
			// array.
			return object().getJSONArray("violations").getJSONObject(0).getString("code");
		}
	}

	/** The address of the uri on the started host. */
	protected static String url(String uri) {
		// Valid only after startHost; port is 0 before.
		return "http://127.0.0.1:" + port + "/" + uri;
	}

	/**
	 * POSTs the url-encoded parameters (name, value, ...) to /uri as the user (null: anonymous).
	 */
	protected static Answer call(String user, String uri, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		// Reads pairs, so a trailing name without a value is dropped: ("a", "1", "b") sends a=1.
		for (int i = 0; i + 1 < params.length; i += 2) {
			// Both sides are UTF-8 encoded, so "Hồ Chí Minh" goes as percent escapes with '+' for
			// spaces.
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(params[i], StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/" + uri))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString()));
		// Without the header the call is anonymous, which the jobs answer with 401.
		if (user != null) {
			request.header(Host.USER_HEADER, user);
		}
		// A non-2xx status is returned in the Answer, not thrown.
		HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
		return new Answer(response.statusCode(), response.body());
	}
}
