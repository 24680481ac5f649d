/*
 * Reads the global reference lists anonymously; they answer from data seeded when the host starts.
 * Lists that depend on a parent code (states, cities, districts and regions) answer empty, not a
 * violation, when that code is missing. The last test restarts the host and finds the counts
 * unchanged, so seeding adds nothing a second time.
 */
package com.inet.calista.global;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inet.calista.host.HostTestBase;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.jupiter.api.Test;

/**
 * The global reference lists (gl/...), answered from the data seeded at start.
 */
class GlobalReferenceJobsTest extends HostTestBase {

	/**
	 * Asserts a 200 answer and gives its "items" array.
	 */
	private static JSONArray items(Answer answer) {
		assertEquals(200, answer.status);
		return answer.object().getJSONArray("items");
	}

	@Test
	void countriesAndCurrenciesAreSeeded() throws Exception {
		JSONArray countries = items(call(null, "gl/country/list"));
		// VN is looked for in the JSON text of the list.
		assertTrue(countries.toString().contains("\"code\":\"VN\""));
		JSONArray currencies = items(call(null, "gl/currency/list"));
		assertTrue(currencies.toString().contains("\"code\":\"VND\""));
	}

	@Test
	void statesAreTheDistinctStatesOfACountry() throws Exception {
		// US has cities in exactly two distinct states, CA and NY.
		JSONArray states = call(null, "gl/state/list", "countryCode", "US").array();
		assertEquals(2, states.size());
		assertTrue(states.contains("CA") && states.contains("NY"));
		assertEquals(0, call(null, "gl/state/list").array().size());
	}

	@Test
	void citiesFilterByCountryAndState() throws Exception {
		JSONArray cities = items(call(null, "gl/city/list", "countryCode", "US", "state", "CA"));
		assertEquals(2, cities.size());
		// CA holds two of the three US cities, so one lies in another state.
		assertEquals(3, items(call(null, "gl/city/list", "countryCode", "US")).size());
		assertEquals(0, items(call(null, "gl/city/list")).size());
	}

	@Test
	void districtsOfACity() throws Exception {
		JSONArray districts = items(call(null, "gl/district/list", "countryCode", "VN", "cityCode", "HN"));
		assertTrue(districts.size() > 0);
		assertEquals("HN", districts.getJSONObject(0).getString("cityID"));
		// Without countryCode, the same cityCode finds no districts.
		assertEquals(0, items(call(null, "gl/district/list", "cityCode", "HN")).size());
	}

	@Test
	void regionsOfACountry() throws Exception {
		// VN has three regions.
		assertEquals(3, items(call(null, "gl/region/list", "countryCode", "VN")).size());
		assertEquals(0, items(call(null, "gl/region/list")).size());
	}

	@Test
	void sexCodes() throws Exception {
		JSONObject codes = call(null, "gl/contact/profile/sex").object();
		// The sex codes answer maps each code to its name, F to FEMALE.
		assertEquals("FEMALE", codes.getString("F"));
	}

	@Test
	void paymentMethodsAreThoseTheSettingsEnable() throws Exception {
		// The payment methods answer is compared with the array VNPAY, MOMO.
		assertEquals(JSONArray.fromObject("[\"VNPAY\",\"MOMO\"]"), call(null, "gl/payment/method").array());
	}

	@Test
	void aSecondStartSeedsNothingTwice() throws Exception {
		int countries = call(null, "gl/country/list").object().getInt("total");
		int cities = call(null, "gl/city/list", "countryCode", "VN").object().getInt("total");
		// Counts taken before the restart must equal those taken after it.
		restartHost();
		assertEquals(countries, call(null, "gl/country/list").object().getInt("total"));
		assertEquals(cities, call(null, "gl/city/list", "countryCode", "VN").object().getInt("total"));
	}
}
