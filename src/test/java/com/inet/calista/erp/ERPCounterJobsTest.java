/*
 * Drives the counter jobs through call as different users and checks two things: the status and
 * violation code each job answers with, and the strings ERPCounterBO.nextValue hands out. All
 * tests share one host and its store, so each one uses its own counter id or firm and stays
 * independent of the others and of their run order. Expected number strings are built from
 * today(), so they hold on any date. The rollover test edits a stored counter directly through the
 * BO to force carries and a period reset.
 */
package com.inet.calista.erp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.erp.bo.ERPCounterBO;
import com.inet.calista.erp.model.ERPCounter;
import com.inet.calista.host.HostTestBase;
import com.inet.xportal.web.context.WebContext;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * The counter jobs (erp/counter/*) through the host, and the numbers a counter gives out.
 */
class ERPCounterJobsTest extends HostTestBase {
	/**
	 * manager1 may create, update and delete counters; the tests expect its firm to be FIRM-A.
	 */
	private static final String MANAGER = "manager1";

	/**
	 * Takes the business object from the web context cache, so tests can read and edit counters
	 * without going through a job.
	 */
	private static ERPCounterBO counterBO() {
		return (ERPCounterBO) WebContext.INSTANCE.cache().getBean(ERPCounterBO.class);
	}

	/**
	 * Formats the current date the way the counter's YYYY:MM:DD prefix is expected to print it;
	 * Calendar.MONTH is zero-based, hence the +1, so March prints as 03.
	 */
	private static String today() {
		Calendar cal = Calendar.getInstance();
		return String.format("%04d:%02d:%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}

	@Test
	void createTakesTheDefaultPatternAndRefusesDuplicates() throws Exception {
		// No pattern is passed, so the job is expected to fill in the default three-group ORDER
		// pattern and the caller's firm, and to return a 24-character uuid.
		Answer created = call(MANAGER, "erp/counter/create", "counterId", "C-DEFAULT");
		assertEquals(200, created.status);
		assertEquals("YYYY:MM:DD/ORDER-NUM(0,2)-NUM(1,2)-NUM(2,3)", created.object().getString("pattern"));
		assertEquals("FIRM-A", created.object().getString("organId"));
		assertEquals(24, created.object().getString("uuid").length());

		// The same counter id in the same firm must be refused rather than overwritten.
		Answer again = call(MANAGER, "erp/counter/create", "counterId", "C-DEFAULT");
		assertEquals(400, again.status);
		assertEquals("COUNTER_IS_DUPLICATE", again.violation());
	}

	@Test
	void createWithoutIdIsRefused() throws Exception {
		// Only a pattern and no counterId: the id is required.
		Answer answer = call(MANAGER, "erp/counter/create", "pattern", "A-NUM(0,2)");
		assertEquals(400, answer.status);
		assertEquals("COUNTER_ID_MISSED", answer.violation());
	}

	@Test
	void listFindsTheFirmsCountersByKeyword() throws Exception {
		call(MANAGER, "erp/counter/create", "counterId", "LIST-ONE", "pattern", "L-NUM(0,2)");
		call(MANAGER, "erp/counter/create", "counterId", "LIST-TWO", "pattern", "L-NUM(0,2)");
		// admin belongs to another firm, so its counter must not show up in the list seen from
		// manager1's firm.
		call("admin", "erp/counter/create", "counterId", "LIST-OTHER-FIRM");

		// The keyword is lower case, so the match is expected to ignore case; with pageSize 1 the
		// total still counts both matches while items holds a single page.
		Answer page = call("staff1", "erp/counter/list", "keyword", "list-", "pageSize", "1");
		assertEquals(200, page.status);
		assertEquals(2, page.object().getInt("total"));
		assertEquals(1, page.object().getJSONArray("items").size());
	}

	@Test
	void updateRecompilesThePattern() throws Exception {
		call(MANAGER, "erp/counter/create", "counterId", "C-UPDATE", "pattern", "OLD-NUM(0,2)");
		// After the update the next value follows the new pattern: NUM(0,4) pads to four digits
		// and the first value is 0001.
		Answer updated = call(MANAGER, "erp/counter/update", "counterId", "C-UPDATE", "pattern", "NEW-NUM(0,4)");
		assertEquals(200, updated.status);
		assertEquals("NEW-0001", counterBO().nextValue("FIRM-A", "C-UPDATE"));

		// Updating an id that was never created answers COUNTER_NOT_FOUND.
		assertEquals("COUNTER_NOT_FOUND", call(MANAGER, "erp/counter/update", "counterId", "NONE", "pattern", "X").violation());
	}

	@Test
	void deleteRemovesTheCounter() throws Exception {
		call(MANAGER, "erp/counter/create", "counterId", "C-DELETE");
		assertEquals(200, call(MANAGER, "erp/counter/delete", "counterId", "C-DELETE").status);
		// A second delete of the same id finds nothing and is answered with 400.
		Answer gone = call(MANAGER, "erp/counter/delete", "counterId", "C-DELETE");
		assertEquals(400, gone.status);
		assertEquals("COUNTER_NOT_FOUND", gone.violation());
	}

	@Test
	void rolesAndSignInAreChecked() throws Exception {
		// No user gives 401, a signed-in user without the right role gives 403, and an unknown
		// user gives 401 like no sign-in at all.
		assertEquals(401, call(null, "erp/counter/list").status);
		assertEquals(403, call("staff1", "erp/counter/delete", "counterId", "C-DEFAULT").status);
		assertEquals(401, call("nobody", "erp/counter/list").status);
	}

	@Test
	void startupSeedsTheApplicationCounter() throws Exception {
		// Expects a counter seeded at startup for firm CLOUD-MNGM under the application's name,
		// using the default pattern; the test does not reset it, so only the format and the step
		// of one are checked.
		String first = counterBO().nextValue("CLOUD-MNGM", WebContext.INSTANCE.cache().getApplication());
		assertTrue(first.matches(today() + "/ORDER-00-00-\\d{3}"), first);
		String second = counterBO().nextValue("CLOUD-MNGM", WebContext.INSTANCE.cache().getApplication());
		assertEquals(Integer.parseInt(first.substring(first.length() - 3)) + 1, Integer.parseInt(second.substring(second.length() - 3)));
	}

	@Test
	void nextValueCarriesRotationsAndResetsOnANewPeriod() throws Exception {
		ERPCounterBO bo = counterBO();
		// initCounter returns the new counter, and its first value ends in 001.
		assertEquals(today() + "/ORDER-00-00-001", bo.nextValue(bo.initCounter("FIRM-N", "N", "YYYY:MM:DD/ORDER-NUM(0,2)-NUM(1,2)-NUM(2,3)")));
		assertEquals(today() + "/ORDER-00-00-002", bo.nextValue("FIRM-N", "N"));

		// Reloads before editing so the stored counter is the one changed; position 0 of the
		// counter list is expected to be the three-digit group: at 999 the next value rolls it to
		// 000 and carries 1 into the middle group.
		ERPCounter counter = bo.loadCounter("FIRM-N", "N");
		counter.getCounter().get(0).setValue(999);
		bo.update(counter.getUuid(), counter);
		assertEquals(today() + "/ORDER-00-01-000", bo.nextValue("FIRM-N", "N"));

		counter = bo.loadCounter("FIRM-N", "N");
		// Swaps the stored day for the other of 1 and 2, so the counter sees a new period; all
		// groups restart at 000 and count on from there.
		counter.setDay(counter.getDay() == 1 ? 2 : 1);
		bo.update(counter.getUuid(), counter);
		assertEquals(today() + "/ORDER-00-00-000", bo.nextValue("FIRM-N", "N"));
		assertEquals(today() + "/ORDER-00-00-001", bo.nextValue("FIRM-N", "N"));
	}

	@Test
	void patternEndingInTextIsClosed() throws Exception {
		ERPCounterBO bo = counterBO();
		// Text after the last NUM group must stay in the output.
		bo.initCounter("FIRM-T", "T", "INV-NUM(0,3)-X");
		assertEquals("INV-001-X", bo.nextValue("FIRM-T", "T"));
	}

	@Test
	void numberWithTheIndexOnlyTakesTwoDigits() throws Exception {
		// NUM(0) gives no width; the expected value R-01 shows a default of two digits.
		assertEquals(200, call(MANAGER, "erp/counter/create", "counterId", "C-INDEX", "pattern", "R-NUM(0)").status);
		assertEquals("R-01", counterBO().nextValue("FIRM-A", "C-INDEX"));
	}
}
