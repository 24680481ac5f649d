/*
 * Drives the lifecycle of contracts between transport firms through the optdex/contract jobs:
 * invite, list pending, accept, search, cancel, delete, expire and page. carrier1 of OTP-A invites
 * and partner1 of OTP-B answers. The other tests add invitations to other firms. All calls go to
 * the shared host, so contracts stay for later tests, and find is reused by VehicleJobsTest to
 * pick a contract by uuid.
 */
package com.inet.otplanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * Contracts between the transport firms OTP-A (carrier1) and OTP-B (partner1).
 */
class ContractJobsTest extends HostTestBase {

	/**
	 * Linear scan that returns the first item with the uuid, or null when the page does not hold
	 * it.
	 */
	static JSONObject find(JSONArray items, String uuid) {
		for (int index = 0; index < items.size(); index++) {
			if (uuid.equals(items.getJSONObject(index).getString("uuid"))) {
				return items.getJSONObject(index);
			}
		}
		return null;
	}

	@Test
	void partnerInvitationIsAcceptedThenCancelledAndDeleted() throws Exception {
		// The new invitation starts with partnerStatus PENDING, while its own inviteStatus is
		// already WORKING.
		JSONObject invited = call("carrier1", "optdex/contract/add", "contractID", "OTP-B", "shipper", "false", "weekDay", "1,2,3").object();
		String uuid = invited.getString("uuid");
		assertEquals("PENDING", invited.getString("partnerStatus"));
		assertEquals("WORKING", invited.getString("inviteStatus"));
		// the same invitation again gives the pending one
		assertEquals(uuid, call("carrier1", "optdex/contract/add", "contractID", "OTP-B", "shipper", "false").object().getString("uuid"));
		// pendding is spelled as the job is named, and it lists the open invitation.
		assertTrue(find(call("carrier1", "optdex/contract/pendding").object().getJSONArray("items"), uuid) != null);
		// the partner sees it pending, accepts it and has nothing pending any more
		Answer accepted = call("partner1", "optdex/contract/accept", "uuid", uuid, "message", "ok");
		assertEquals(0, accepted.object().getInt("total"));
		// After acceptance the contract appears under flag 1 and no longer under flag 2. The
		// accept message is stored as partnerLog.
		JSONObject working = find(call("carrier1", "optdex/contract/search", "flag", "1").object().getJSONArray("items"), uuid);
		assertEquals("WORKING", working.getString("partnerStatus"));
		assertEquals("ok", working.getString("partnerLog"));
		assertEquals(null, find(call("carrier1", "optdex/contract/search", "flag", "2").object().getJSONArray("items"), uuid));
		// Cancelling an accepted contract keeps the record and only changes its inviteStatus.
		assertEquals("CANCELED", call("carrier1", "optdex/contract/cancel", "uuid", uuid, "message", "bye").object().getString("inviteStatus"));
		// an accepted contract is kept (cancelled), a pending one removed
		assertEquals("CANCELED", call("carrier1", "optdex/contract/del", "uuid", uuid).object().getString("inviteStatus"));
		// After cancel and del, the unfiltered search no longer lists the contract.
		assertEquals(null, find(call("carrier1", "optdex/contract/search").object().getJSONArray("items"), uuid));
		// An invitation still pending when deleted is removed outright, so a second del finds
		// nothing.
		String pending = call("carrier1", "optdex/contract/add", "contractID", "OTP-E", "shipper", "false").object().getString("uuid");
		call("carrier1", "optdex/contract/del", "uuid", pending);
		assertEquals("CONTRACT_NOT_FOUND", call("carrier1", "optdex/contract/del", "uuid", pending).violation());
	}

	@Test
	void contractErrors() throws Exception {
		// A missing contractID is refused first, and an id that matches no partner is refused as
		// CONTRACT_NOT_FOUND.
		assertEquals("CONTRACT_ID_MISSED", call("carrier1", "optdex/contract/add", "shipper", "false").violation());
		assertEquals("CONTRACT_NOT_FOUND", call("carrier1", "optdex/contract/add", "contractID", "6b1afa475169f7316d93b1ca", "shipper", "true").violation());
		assertEquals("CONTRACT_UUID_MISSED", call("carrier1", "optdex/contract/cancel").violation());
		// driver1 may not invite at all, so the job answers HTTP 403.
		assertEquals(403, call("driver1", "optdex/contract/add", "contractID", "OTP-B").status);
	}

	@Test
	void expiredContractsAreMarkedAndOpenEndedOnesKept() throws Exception {
		// expired takes epoch milliseconds: ending expires 800 ms after the request and the 1000
		// ms sleep makes sure that moment has passed.
		String open = call("partner1", "optdex/contract/add", "contractID", "OTP-C", "shipper", "false").object().getString("uuid");
		String ending = call("partner1", "optdex/contract/add", "contractID", "OTP-D", "shipper", "false", "expired",
				String.valueOf(System.currentTimeMillis() + 800)).object().getString("uuid");
		Thread.sleep(1000);
		// An empty contractID lists partner1's contracts without a filter. Only the one with a
		// past expiry is marked EXPIRED.
		JSONArray all = call("partner1", "optdex/contract/expired", "contractID", "").object().getJSONArray("items");
		assertEquals("EXPIRED", find(all, ending).getString("partnerStatus"));
		assertEquals("PENDING", find(all, open).getString("partnerStatus"));
		// paging: the page size's rows, the total of all
		call("partner1", "optdex/contract/add", "contractID", "OTP-F", "shipper", "false");
		// With a page size of 2 there are three rows in all, OTP-C, OTP-D and OTP-F, which this
		// test adds: the page holds two and total still counts three.
		JSONObject page = call("partner1", "optdex/contract/expired", "pageNumber", "0", "pageSize", "2").object();
		assertEquals(2, page.getJSONArray("items").size());
		assertEquals(3, page.getInt("total"));
	}

	@Test
	void invitationsToAFirmArePaged() throws Exception {
		// Three firms invite CLOUD-MNGM, whose admin sees them through accept called without a
		// uuid, as a paged list.
		for (String user : new String[] { "carrier1", "partner1", "gadmin" }) {
			call(user, "optdex/contract/add", "contractID", "CLOUD-MNGM", "shipper", "false");
		}
		JSONObject page = call("admin", "optdex/contract/accept", "pageNumber", "0", "pageSize", "2").object();
		assertEquals(2, page.getJSONArray("items").size());
		assertEquals(3, page.getInt("total"));
	}
}
