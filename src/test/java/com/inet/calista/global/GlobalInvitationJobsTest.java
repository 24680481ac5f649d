/*
 * Exercises FIRM-G's invitations as its admin, checking both the job answers and the mail each
 * invite queues. mailTo reads the newest queued mail for an address straight from the mail_queue
 * collection. An invite for a new username gets status -1 and a 32-character code that the mail's
 * link carries, and inviting the same user again gives the same code. A current member gets status
 * 0 and is not listed.
 */
package com.inet.calista.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.provider.NoSQLConfigProvider;

import net.sf.json.JSONObject;

import org.bson.Document;
import org.junit.jupiter.api.Test;

/**
 * Invitations of FIRM-G and the invitation mail they queue.
 */
class GlobalInvitationJobsTest extends HostTestBase {

	/**
	 * Gives the mail_queue document with the most recent "queued" value whose "emails" field
	 * matches, or null when none does, since first() on the sorted MongoDB query returns null for
	 * no match.
	 */
	private static Document mailTo(String email) {
		return new MagicContentBF(new NoSQLConfigProvider("") {
		}) {
		}.getDatabase().getCollection("mail_queue").find(new Document("emails", email)).sort(new Document("queued", -1)).first();
	}

	@Test
	void inviteListAndDelete() throws Exception {
		JSONObject invite = call("gadmin", "gl/invitation/create", "username", "guest1", "fullName", "Dang Thi Khach").object();
		assertEquals(-1, invite.getInt("status"));
		assertEquals(32, invite.getString("code").length());
		// The mail goes to the invited username at the mail.local domain.
		Document mail = mailTo("guest1@mail.local");
		assertEquals("Lời mời tham gia tổ chức", mail.getString("subject"));
		assertTrue(mail.getString("content").contains("tổ chức Firm G Global"));
		// The mail's link carries the invite's code as inviteCode.
		assertTrue(mail.getString("content").contains("inviteCode=" + invite.getString("code")));
		// A second invite for guest1 answers the first code, even with a different full name.
		assertEquals(invite.getString("code"), call("gadmin", "gl/invitation/create", "username", "guest1", "fullName", "D").object().getString("code"));
		assertEquals(1, call("gadmin", "gl/invitation/list").object().getInt("total"));
		// Delete answers the removed invitation, and the list is empty afterwards.
		assertEquals("guest1", call("gadmin", "gl/invitation/delete", "username", "guest1").object().getString("username"));
		assertEquals(0, call("gadmin", "gl/invitation/list").object().getInt("total"));
	}

	@Test
	void aMemberIsNotInvitedAndNamesAreRequired() throws Exception {
		// gstaff is already a member of the firm, so the answer has status 0, not -1.
		assertEquals(0, call("gadmin", "gl/invitation/create", "username", "gstaff", "fullName", "Vo Van Ghi").object().getInt("status"));
		// Test order is not fixed, so guest1 may still be listed; subtracting countOf keeps the
		// check at zero either way and fails only if the member was listed.
		assertEquals(0, call("gadmin", "gl/invitation/list").object().getInt("total") - countOf("guest1"));
		assertEquals("INVITE_USERNAME_REQUIRED", call("gadmin", "gl/invitation/create", "fullName", "X").violation());
		assertEquals("INVITE_FULLNAME_REQUIRED", call("gadmin", "gl/invitation/create", "username", "guest2").violation());
		// Delete checks the username too.
		assertEquals("INVITE_USERNAME_REQUIRED", call("gadmin", "gl/invitation/delete").violation());
	}

	private static int countOf(String username) throws Exception {
		// Answers 1 when the quoted username appears anywhere in the items' JSON text, else 0.
		return call("gadmin", "gl/invitation/list").object().getJSONArray("items").toString().contains("\"" + username + "\"") ? 1 : 0;
	}
}
