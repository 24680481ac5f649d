/*
 * Exercises FIRM-G's organisation jobs: profile verify by prefix and tax code, bank accounts, the
 * profile update and payment register services, the user context, and the firm's contacts. Bank
 * jobs answer the organisation's full bank list, which banks() pulls out after asserting 200. The
 * bank test first deletes its own account so that its counts start from a known size. Changes to
 * the profile or the banks are checked by reading them back through verify, and a staff user of
 * the firm is refused bank and profile changes with 403.
 */
package com.inet.calista.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * Organisations (gl/organ/..., the triggered profile services), contacts and invitations of FIRM-G.
 */
class GlobalOrganJobsTest extends HostTestBase {

	private static JSONArray banks(Answer answer) {
		assertEquals(200, answer.status);
		return answer.object().getJSONArray("banks");
	}

	@Test
	void verifyAFirmByPrefixAndTaxCode() throws Exception {
		// With taxCode 0312345678 and country vi the answer is a registry record carrying "Title".
		JSONObject registry = call(null, "gl/organ/profile/verify", "uriPrefix", "firm-g", "taxCode", "0312345678", "country", "vi").object();
		assertEquals("CONG TY TNHH THUONG MAI FIRM A", registry.getString("Title"));
		// With the other tax code and no country, verify answers the organisation found by the
		// prefix firm-g.
		JSONObject organ = call(null, "gl/organ/profile/verify", "uriPrefix", "firm-g", "taxCode", "0000000000").object();
		assertEquals("FIRM-G", organ.getString("organId"));
		assertEquals("Firm G Global", organ.getString("name"));
		// An unknown prefix answers an empty organId rather than a violation.
		assertTrue(call(null, "gl/organ/profile/verify", "uriPrefix", "nobody").object().getString("organId").isEmpty());
	}

	@Test
	void bankAccountsAreAddedReplacedAndRemovedByBankAndNumber() throws Exception {
		String[] bank = { "bankCode", "VCB", "accountNumber", "0011", "accountName", "FIRM G" };
		// Deleting first makes "before" the count without this account, whether or not an earlier
		// run left it.
		int before = banks(call("gadmin", "gl/organ/bank/delete", bank)).size();
		assertEquals(before + 1, banks(call("gadmin", "gl/organ/bank/create", bank)).size());
		// Creating the same bank code and number a second time still leaves one entry.
		assertEquals(before + 1, banks(call("gadmin", "gl/organ/bank/create", bank)).size());
		// Update finds the account by bank code and number and changes its name in place.
		JSONArray updated = banks(call("gadmin", "gl/organ/bank/update", "bankCode", "VCB", "accountNumber", "0011", "accountName", "FIRM G LTD"));
		assertEquals(before + 1, updated.size());
		assertTrue(updated.toString().contains("FIRM G LTD"));
		// A create with only a bank code adds no entry; the count stays at before + 1.
		assertEquals(before + 1, banks(call("gadmin", "gl/organ/bank/create", "bankCode", "ACB")).size());
		assertEquals(before, banks(call("gadmin", "gl/organ/bank/delete", bank)).size());
		assertEquals(403, call("gstaff", "gl/organ/bank/create", bank).status);
	}

	@Test
	void profileUpdateTriggerKeepsTheBanks() throws Exception {
		call("gadmin", "gl/organ/bank/create", "bankCode", "TCB", "accountNumber", "77");
		// officeAddressStr is a JSON string that the answer gives back as the "officeAddress"
		// object.
		Answer updated = call("gadmin", "cloudfirmprofileupdate", "orgName", "Firm G Global", "phone", "0249999999",
				"officeAddressStr", "{\"address\":\"5 Hang Bai\",\"province\":\"Ha Noi\"}");
		assertEquals(200, updated.status);
		assertEquals("Ha Noi", updated.object().getJSONObject("officeAddress").getString("province"));
		// Reading the profile back shows the new phone, and the TCB account made before the update
		// is still there.
		JSONObject organ = call(null, "gl/organ/profile/verify", "uriPrefix", "firm-g").object();
		assertEquals("0249999999", organ.getString("primaryPhone"));
		assertTrue(organ.getJSONArray("banks").toString().contains("TCB"));
		assertEquals(403, call("gstaff", "cloudfirmprofileupdate", "orgName", "X").status);
	}

	@Test
	void paymentRegisterTriggerStoresTheFirmsOrganisation() throws Exception {
		// The payment register service is called with no user and answers the organisation found
		// by prefix.
		JSONObject organ = call(null, "cloudfirmpaymentregister", "uriPrefix", "calista").object();
		assertEquals("CLOUD-MNGM", organ.getString("organId"));
		assertEquals("Calista Cloud", organ.getString("name"));
		// An unknown prefix gives BASE_INFO_MISS.
		assertEquals("BASE_INFO_MISS", call(null, "cloudfirmpaymentregister", "uriPrefix", "nobody").violation());
	}

	@Test
	void glCtxHoldsTheUsersOrganisation() throws Exception {
		// glCtx answers the signed-in user's organisation under "organ".
		assertEquals("Firm G Global", call("gstaff", "glCtx").object().getJSONObject("organ").getString("name"));
	}

	@Test
	void firmContactIsSyncedFromTheProfileOfAnEmployeeOnly() throws Exception {
		JSONObject contact = call("gadmin", "gl/firmcontact/load", "username", "gstaff").object();
		assertEquals("gstaff", contact.getString("userCode"));
		assertEquals("gstaff@firm-g.local", call(null, "gl/contact/profile/verify", "username", "gstaff").object().getString("primaryEmail"));
		// staff1 is not this firm's employee, so the firm contact load gives an empty object.
		assertTrue(call("gadmin", "gl/firmcontact/load", "username", "staff1").object().isEmpty());
		assertEquals("not_existed", call("gadmin", "gl/firmcontact/load").violation());
		// For an unknown user, optString yields an empty string whether userCode is empty or
		// absent.
		assertTrue(call(null, "gl/contact/profile/verify", "username", "nobody").object().optString("userCode").isEmpty());
	}

	@Test
	void suggestSearchesTheFirmsEmployees() throws Exception {
		// The keyword ghi matches exactly one employee, gstaff.
		JSONObject found = call("gadmin", "gl/contact/profile/suggest", "keyword", "ghi").object();
		assertEquals(1, found.getInt("total"));
		assertEquals("gstaff", found.getJSONArray("items").getJSONObject(0).getString("username"));
		// Nguyen matches none of the firm's employees.
		assertEquals(0, call("gadmin", "gl/contact/profile/suggest", "keyword", "Nguyen").object().getInt("total"));
	}
}
