/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.cloud.bo;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Activity notifications to users: keeps the last ones; nothing is pushed.
 */
@Singleton
public class ActivityNotifyBO {
	private final Deque<Object[]> notifications = new ArrayDeque<>();

	public synchronized void notifyUpdate(String siteID, String activityID, String application, String sender, String fullname,
			String message, List<String> recipients, Map<String, String> urls, Map<String, String> params) {
		notifications.addFirst(new Object[] { siteID, activityID, application, sender, fullname, message, recipients, urls, params });
		if (notifications.size() > 100) {
			notifications.removeLast();
		}
	}
}
