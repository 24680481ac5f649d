/*
 * Checks FIRM-G's email templates, Excel report templates, report status and uploaded documents
 * through the host's HTTP jobs. Most calls go through the inherited form-encoded call helper. The
 * upload helper builds a multipart body by hand for services that take a file, and download
 * fetches raw bytes with GET as gadmin. Templates of CLOUD-MNGM are shared with the firm. Several
 * tests check that a firm's edit of a shared template yields a FIRM-G copy and that CLOUD-MNGM's
 * own record stays unchanged. named picks one template out of a list by owner and name.
 */
package com.inet.calista.global;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.global.bo.GlbReportResultBO;
import com.inet.calista.global.bo.GlbReportTemplateBO;
import com.inet.calista.host.HostTestBase;
import com.inet.xportal.host.Host;
import com.inet.xportal.report.bo.ReportBuilderBO;
import com.inet.xportal.web.context.WebContext;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.junit.jupiter.api.Test;

/**
 * Email templates, Excel report templates, reports and documents of FIRM-G.
 */
class GlobalTemplateJobsTest extends HostTestBase {
	/**
	 * The same bytes are sent in every upload and compared byte for byte with what each download
	 * returns, whatever the file name.
	 */
	private static final byte[] FILE = "a;b\n1;2\n".getBytes(StandardCharsets.UTF_8);
	private static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

	/** POSTs the fields and one file as multipart/form-data. */
	private static JSONObject upload(String user, String uri, String fileName, String... fields) throws Exception {
		// The boundary must not occur inside any part, which the fixed field values and FILE keep
		// true.
		String boundary = "----glb" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Fields are read as name and value pairs; with an odd count the last name is dropped
		// because i + 1 must stay below the length.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// The file part is always named file and always sent with the XLSX content type, even for
		// prices.csv in documentsUploadedAndDownloaded.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\nContent-Type: " + XLSX + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(FILE);
		// The closing delimiter is the boundary followed by two dashes. A body without it would be
		// an unterminated multipart message.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url(uri)))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary).header(Host.USER_HEADER, user)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
		// The response body is given as the assertion message, so a failed upload shows the
		// server's reason.
		assertEquals(200, response.statusCode(), response.body());
		return (JSONObject) JSONSerializer.toJSON(response.body());
	}

	/**
	 * The query string is appended as given, without encoding, and the request is always sent as
	 * gadmin.
	 */
	private static HttpResponse<byte[]> download(String uri, String query) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url(uri) + "?" + query)).header(Host.USER_HEADER, "gadmin").GET().build(),
				HttpResponse.BodyHandlers.ofByteArray());
	}

	/**
	 * Matches on organId and on name. Email templates list no name, so optString then falls back
	 * to emailCode. The result is null when nothing matches, and callers that chain getString on
	 * it would throw NullPointerException.
	 */
	private static JSONObject named(JSONArray items, String organId, String name) {
		for (int i = 0; i < items.size(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (organId.equals(item.getString("organId")) && name.equals(item.optString("name", item.optString("emailCode")))) {
				return item;
			}
		}
		return null;
	}

	@Test
	void emailTemplatesListLoadAndCopyOnEdit() throws Exception {
		// The Vietnamese list includes CLOUD-MNGM's own ORGAN-INVITATION template, whose id the
		// next steps edit as the firm.
		JSONArray items = call("gadmin", "gl/firm/email/list", "language", "vi").object().getJSONArray("items");
		String cloudId = named(items, "CLOUD-MNGM", "ORGAN-INVITATION").getString("uuid");
		// the firm got its own copies of the templates at its initiation
		assertEquals("FIRM-G", named(call("gadmin", "gl/firm/email/list", "language", "en").object().getJSONArray("items"), "FIRM-G", "ORGAN-INVITATION").getString("organId"));
		assertEquals("ORGAN-INVITATION", call("gadmin", "gl/firm/email/load", "templateId", cloudId).object().getString("emailCode"));
		// Editing the cloud template as gadmin answers with a template owned by FIRM-G. The next
		// lines find that firm copy in the list with the new subject.
		assertEquals("FIRM-G", call("gadmin", "gl/firm/email/update", "templateId", cloudId, "emailSubject", "Join us").object().getString("organId"));
		JSONObject copy = named(call("gadmin", "gl/firm/email/list", "language", "vi").object().getJSONArray("items"), "FIRM-G", "ORGAN-INVITATION");
		assertEquals("Join us", copy.getString("emailSubject"));
		// Editing the firm's own copy by its uuid changes it in place and returns the new
		// emailName.
		assertEquals("Invite", call("gadmin", "gl/firm/email/update", "templateId", copy.getString("uuid"), "emailName", "Invite").object().getString("emailName"));
		// A request with no templateId gives TEMPLATE_IS_MISSED. An id that matches no template
		// gives TEMPLATE_IS_NULL instead.
		assertEquals("TEMPLATE_IS_MISSED", call("gadmin", "gl/firm/email/load").violation());
		assertEquals("TEMPLATE_IS_NULL", call("gadmin", "gl/firm/email/load", "templateId", "5f0000000000000000000000").violation());
	}

	@Test
	void excelTemplatesSeededUploadedCopiedDownloadedAndDeleted() throws Exception {
		// The modules answer is keyed by module name, and the erp module lists order among its
		// types.
		JSONObject modules = call("gadmin", "gl/exceltmpl/modules", "application", "calista").object();
		assertTrue(modules.getJSONObject("erp").getJSONArray("types").toString().contains("\"order\""));
		assertEquals("must_not_empty", call("gadmin", "gl/exceltmpl/modules").violation());
		// gstaff, a plain member of the firm, sees exactly one erp product template in the list.
		assertEquals(1, call("gstaff", "gl/exceltmpl/list", "module", "erp", "type", "product").object().getInt("total"));

		upload("gadmin", "gl/exceltmpl/create", "my-orders.xlsx", "name", "my-orders", "application", "calista", "module", "erp", "type", "order");
		JSONObject mine = named(call("gadmin", "gl/exceltmpl/query", "type", "order").object().getJSONArray("items"), "FIRM-G", "my-orders");
		assertEquals("xlsx", mine.getString("extension"));
		assertEquals("my-orders", call("gadmin", "gl/exceltmpl/view", "uuid", mine.getString("uuid")).object().getString("name"));
		// The download returns the uploaded bytes unchanged and answers with the XLSX content
		// type.
		HttpResponse<byte[]> file = download("gl/exceltmpl/download", "uuid=" + mine.getString("uuid"));
		assertEquals(XLSX, file.headers().firstValue("Content-Type").get());
		assertArrayEquals(FILE, file.body());

		// The copy stores its own document: it gets a new documentID but carries the same bytes.
		call("gadmin", "gl/exceltmpl/copy", "uuid", mine.getString("uuid"), "name", "my-orders-2");
		JSONObject copy = named(call("gadmin", "gl/exceltmpl/query", "type", "order").object().getJSONArray("items"), "FIRM-G", "my-orders-2");
		assertTrue(!copy.getString("documentID").equals(mine.getString("documentID")));
		assertArrayEquals(FILE, download("gl/exceltmpl/download", "uuid=" + copy.getString("uuid")).body());

		// Update renames and describes the template in place, so the uuid in the answer stays that
		// of the copy.
		JSONObject renamed = call("gadmin", "gl/exceltmpl/update", "uuid", copy.getString("uuid"), "name", "my-orders-3",
				"description", "Orders of the month").object();
		assertEquals("my-orders-3", renamed.getString("name"));
		assertEquals(copy.getString("uuid"), renamed.getString("uuid"));
		assertEquals("Orders of the month", call("gadmin", "gl/exceltmpl/view", "uuid", copy.getString("uuid")).object().getString("description"));

		assertEquals("must_not_empty", call("gadmin", "gl/exceltmpl/create", "application", "calista").violation());
		assertEquals("not_existed", call("gadmin", "gl/exceltmpl/view", "uuid", "5f0000000000000000000000").violation());
		// Delete answers a JSON array whose first entry is true. A later view of the same uuid
		// gives not_existed.
		assertEquals(Boolean.TRUE, call("gadmin", "gl/exceltmpl/delete", "uuid", copy.getString("uuid")).array().get(0));
		assertEquals("not_existed", call("gadmin", "gl/exceltmpl/view", "uuid", copy.getString("uuid")).violation());
	}

	@Test
	void firmsUpdateOfASharedTemplateMakesItsOwnCopyOnce() throws Exception {
		// manager1 sees the order-list template that CLOUD-MNGM shares.
		JSONObject shared = named(call("manager1", "gl/exceltmpl/query", "type", "order").object().getJSONArray("items"), "CLOUD-MNGM", "order-list");
		// The first firm update is answered with a FIRM-G template. The second update with the
		// same shared uuid goes to that copy, which the count of 1 below and its description G
		// orders 2 confirm.
		assertEquals("FIRM-G", call("gadmin", "gl/exceltmpl/update", "uuid", shared.getString("uuid"), "description", "G orders").object().getString("organId"));
		call("gadmin", "gl/exceltmpl/update", "uuid", shared.getString("uuid"), "description", "G orders 2");
		// CLOUD-MNGM's record keeps its own description and document after both firm updates.
		JSONObject seen = call("manager1", "gl/exceltmpl/view", "uuid", shared.getString("uuid")).object();
		assertEquals("Orders of a period", seen.getString("description"));
		assertEquals(shared.getString("documentID"), seen.getString("documentID"));
		assertTrue(download("gl/exceltmpl/download", "uuid=" + shared.getString("uuid")).body().length > 0);
		JSONArray copies = new JSONArray();
		for (Object item : call("gadmin", "gl/exceltmpl/query", "type", "order").object().getJSONArray("items")) {
			if ("FIRM-G".equals(((JSONObject) item).getString("organId")) && "order-list".equals(((JSONObject) item).getString("name"))) {
				copies.add(item);
			}
		}
		assertEquals(1, copies.size());
		assertEquals("G orders 2", copies.getJSONObject(0).getString("description"));
		// the firm's list shows its own copy in the place of the shared template
		JSONArray listed = call("gstaff", "gl/exceltmpl/list", "module", "erp", "type", "order").object().getJSONArray("items");
		assertNull(named(listed, "CLOUD-MNGM", "order-list"));
		assertEquals(copies.getJSONObject(0).getString("uuid"), named(listed, "FIRM-G", "order-list").getString("uuid"));
	}

	@Test
	void reportStatusAndParametersOfABuiltReport() throws Exception {
		// CLOUD-MNGM's shared product-list template is the one the report below is built from.
		JSONObject template = named(call("gadmin", "gl/exceltmpl/query", "type", "product").object().getJSONArray("items"), "CLOUD-MNGM", "product-list");
		// the platform's report engine records a report of the template (rendering is not rebuilt)
		String reportID = (String) ((ReportBuilderBO) WebContext.INSTANCE.cache().getBean(ReportBuilderBO.class)).reportBuilder(GlbReportTemplateBO.class,
				GlbReportResultBO.class, null, "FIRM-G", template.getString("uuid"), System.getProperty("java.io.tmpdir"), Collections.singletonMap("month", "7"));
		// The status job answers an array whose first entry is 1 for this report. The parameter
		// job gives back the month passed to reportBuilder.
		assertEquals(1, call("gstaff", "glb/report/status", "reportID", reportID).array().getInt(0));
		assertEquals("7", call("gstaff", "glb/report/parameter", "reportID", reportID).object().getJSONObject("params").getString("month"));
		// An unknown reportID and a missing one are both refused with HTTP 400.
		assertEquals(400, call("gstaff", "glb/report/status", "reportID", "none").status);
		assertEquals(400, call("gstaff", "glb/report/status").status);
	}

	@Test
	void documentsUploadedAndDownloaded() throws Exception {
		// Upload answers with a list of stored documents, and the first holds the original file
		// name.
		JSONObject document = upload("gadmin", "gl/filecontents/upload", "prices.csv", "folder", "erp")
				.getJSONArray("items").getJSONObject(0);
		assertEquals("prices.csv", document.getString("file"));
		assertArrayEquals(FILE, download("gl/filecontents/download", "uuid=" + document.getString("uuid")).body());
		// An id that matches no document gives HTTP 400 rather than an empty body.
		assertEquals(400, download("gl/filecontents/download", "uuid=5f0000000000000000000000").statusCode());
	}
}
