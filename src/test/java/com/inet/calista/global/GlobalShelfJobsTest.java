/*
 * Exercises the personal shelf box, organisation shelf box and box case services over HTTP, as
 * gadmin of department D1 and gstaff of D2. Requests go through the inherited call helper to the
 * one host that HostTestBase starts for every test class, so boxes a test creates stay there for
 * later tests. Each test uses its own box codes. The helpers read myshelfbox/list to find which
 * boxes a user can see and to turn a box code into the uuid the update and delete calls take.
 */
package com.inet.calista.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;

import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * Shelf boxes and box cases of FIRM-G: gadmin works in department D1, gstaff in D2.
 */
class GlobalShelfJobsTest extends HostTestBase {

	/** The message of the first violation (these services put their reason there). */
	private static String message(Answer answer) {
		// Reads the first entry of the answer's violations array, so it fails with an exception on
		// an answer that has no violations.
		return answer.object().getJSONArray("violations").getJSONObject(0).getString("message");
	}

	/**
	 * Turns the user's visible boxes into one JSON string so that tests check for a code by
	 * substring. A code contained in a longer code, such as S-MY in S-MYX, would also match.
	 */
	private static String boxes(String user) throws Exception {
		Answer answer = call(user, "myshelfbox/list");
		assertEquals(200, answer.status);
		return answer.object().getJSONArray("items").toString();
	}

	/**
	 * Scans the user's list for an exact code match and returns null when the user cannot see that
	 * box. The status of the list call is not checked here.
	 */
	private static String uuidOf(String user, String code) throws Exception {
		for (Object item : call(user, "myshelfbox/list").object().getJSONArray("items")) {
			if (code.equals(((JSONObject) item).getString("code"))) {
				return ((JSONObject) item).getString("uuid");
			}
		}
		return null;
	}

	@Test
	void myBoxCreatedRenamedAndDeleted() throws Exception {
		assertEquals(200, call("gstaff", "myshelfbox/update", "code", "S-MY", "name", "Mine").status);
		String uuid = uuidOf("gstaff", "S-MY");
		// Storing a second box under a code gstaff already uses is refused with a violation rather
		// than adding a second box.
		assertEquals("SHELF_CNAME_EXISTS", message(call("gstaff", "myshelfbox/update", "code", "S-MY", "name", "Again")));
		assertFalse(boxes("gadmin").contains("S-MY"));
		// Passing shelfID instead of code edits the existing box, and the answer carries the new
		// name.
		assertEquals("Mine 2", call("gstaff", "myshelfbox/update", "shelfID", uuid, "name", "Mine 2").object().getString("name"));
		assertEquals("SHELF_CNAME_MISSED", message(call("gstaff", "myshelfbox/update", "code", "S-X")));
		// The box belongs to gstaff, so the same uuid sent by gadmin is answered as if the box did
		// not exist.
		assertEquals("SHELF_NOT_FOUND", message(call("gadmin", "myshelfbox/update", "shelfID", uuid, "name", "Theirs")));
		// The delete status is not asserted; the list check that follows shows the effect.
		call("gstaff", "myshelfbox/delete", "shelfID", uuid);
		assertFalse(boxes("gstaff").contains("S-MY"));
		assertEquals("SHELF_ID_MISSED", message(call("gstaff", "myshelfbox/delete")));
	}

	@Test
	void organBoxesAreSeenByTheDepartmentsTheyAreSharedWith() throws Exception {
		// members is a JSON array string that shares the box with department D1 and the right ALL.
		// S-ALL has no members and is listed for both departments.
		call("gadmin", "organshelfbox/update", "code", "S-SALES", "name", "Sales", "members", "[{\"member\":\"D1\",\"right\":\"ALL\"}]");
		call("gadmin", "organshelfbox/update", "code", "S-ALL", "name", "Everyone");
		assertTrue(boxes("gadmin").contains("S-SALES") && boxes("gadmin").contains("S-ALL"));
		assertTrue(boxes("gstaff").contains("S-ALL") && !boxes("gstaff").contains("S-SALES"));
		String list = call("gadmin", "organshelfbox/list").object().getJSONArray("items").toString();
		assertTrue(list.contains("S-SALES") && list.contains("S-ALL"));
		// Renaming the code of S-ALL to the code S-SALES already holds is refused in the same way
		// as creating a duplicate.
		assertEquals("SHELF_CNAME_EXISTS", message(call("gadmin", "organshelfbox/update", "shelfID", uuidOf("gadmin", "S-ALL"), "code", "S-SALES")));
		assertEquals("SHELF_CNAME_EXISTS", message(call("gadmin", "organshelfbox/update", "code", "S-ALL", "name", "Again")));
		// gstaff may not write organisation boxes, so the request is refused with HTTP 403 before
		// any violation is built.
		assertEquals(403, call("gstaff", "organshelfbox/update", "code", "S-NO", "name", "No").status);

		assertEquals(200, call("gadmin", "organshelfbox/delete", "shelfID", uuidOf("gadmin", "S-ALL")).status);
		assertFalse(boxes("gadmin").contains("S-ALL"));
		assertEquals("SHELF_ID_MISSED", message(call("gadmin", "organshelfbox/delete")));
	}

	/** The first case of the answer of myboxcase/update or myboxcase/list, after checking their number. */
	private static JSONObject onlyCase(Answer answer) {
		// Asserting a total of 1 on every update is what shows that later updates change the one
		// case instead of adding new ones.
		assertEquals(1, answer.object().getInt("total"));
		return answer.object().getJSONArray("items").getJSONObject(0);
	}

	@Test
	void boxCasesStoredUpdatedListedLoadedAndDeletedAndTheirBoxKept() throws Exception {
		call("gstaff", "myshelfbox/update", "code", "S-CASES", "name", "Cases");
		String shelfID = uuidOf("gstaff", "S-CASES");
		String caseID = onlyCase(call("gstaff", "myboxcase/update", "shelfID", shelfID, "title", "Contract 7", "brief", "draft",
				"contextID", "C7", "application", "erp")).getString("uuid");
		// There is no uuid here, yet the total stays 1: the same contextID and application within
		// the box reach the case stored above.
		assertEquals("sent", onlyCase(call("gstaff", "myboxcase/update", "shelfID", shelfID, "brief", "sent",
				"contextID", "C7", "application", "erp")).getString("brief"));
		assertEquals("signed", onlyCase(call("gstaff", "myboxcase/update", "uuid", caseID, "shelfID", shelfID, "brief", "signed")).getString("brief"));

		assertEquals(1, call("gstaff", "myboxcase/list", "shelfID", shelfID).object().getInt("total"));
		assertEquals("Contract 7", call("gstaff", "myboxcase/load", "uuid", caseID, "shelfID", shelfID).object().getString("title"));
		// A case can also be loaded by contextID and application alone, without its uuid or
		// shelfID.
		assertEquals(caseID, call("gstaff", "myboxcase/load", "contextID", "C7", "application", "erp").object().getString("uuid"));
		// For another user the case lookup fails with SHELF_META_NOT_FOUND, while listing the box
		// fails one step earlier with SHELF_BOX_NOT_FOUND.
		assertEquals("SHELF_META_NOT_FOUND", message(call("gadmin", "myboxcase/load", "uuid", caseID, "shelfID", shelfID)));
		assertEquals("SHELF_BOX_NOT_FOUND", message(call("gadmin", "myboxcase/list", "shelfID", shelfID)));

		call("gstaff", "myshelfbox/delete", "shelfID", shelfID);
		// While the box still holds a case, the delete leaves the box in place.
		assertTrue(boxes("gstaff").contains("S-CASES"));
		call("gstaff", "myboxcase/delete", "uuid", caseID, "shelfID", shelfID);
		assertEquals(0, call("gstaff", "myboxcase/list", "shelfID", shelfID).object().getInt("total"));
		// The same delete succeeds once the box's only case is gone.
		call("gstaff", "myshelfbox/delete", "shelfID", shelfID);
		assertFalse(boxes("gstaff").contains("S-CASES"));
	}
}
