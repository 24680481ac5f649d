/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.bo;

import com.inet.xportal.web.event.EventMessage;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Singleton;

/**
 * Push to the browser pages of a user: keeps the last messages; nothing is pushed.
 */
@Singleton
public class PushEventBO {
	private final Deque<EventMessage> messages = new ArrayDeque<>();

	public synchronized void message(EventMessage message) {
		messages.addFirst(message);
		if (messages.size() > 100) {
			messages.removeLast();
		}
	}
}
