/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.bo;

import com.inet.xportal.host.HostSettings;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.UserProfileModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The users' profiles (the settings' [user.NAME] sections).
 */
public class UserProfileBO {
	/**
	 * @return the profiles of the members whose username, full name, email or phone holds the keyword (any
	 *         case; all without a keyword), the page from offset (limit 0: all), and the total
	 */
	public SearchDTO<UserProfileModel> search(String keyword, List<String> members, int offset, int limit) {
		String key = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
		List<UserProfileModel> found = new ArrayList<>();
		for (String member : members) {
			Map<String, String> user = HostSettings.current().user(member);
			if (user == null) {
				continue;
			}
			UserProfileModel profile = new UserProfileModel();
			profile.setUsername(member);
			profile.setFullname(user.get("fullname"));
			profile.setEmail(user.get("email"));
			profile.setPhone(user.get("phone"));
			String text = (member + " " + profile.getFullname() + " " + profile.getEmail() + " " + profile.getPhone()).toLowerCase(Locale.ROOT);
			if (text.contains(key)) {
				found.add(profile);
			}
		}
		int from = Math.min(Math.max(offset, 0), found.size());
		int to = limit > 0 ? Math.min(from + limit, found.size()) : found.size();
		return new SearchDTO<>(new ArrayList<>(found.subList(from, to)), found.size());
	}
}
