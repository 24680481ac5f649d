/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.web.bo;

import com.inet.xportal.web.message.GlobalEventMessage;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Singleton;

/**
 * Push to every user's pages: keeps the last messages; nothing is pushed.
 */
@Singleton
public class PushGlobalEventBO {
	private final Deque<GlobalEventMessage> messages = new ArrayDeque<>();

	public synchronized void message(GlobalEventMessage message) {
		messages.addFirst(message);
		if (messages.size() > 100) {
			messages.removeLast();
		}
	}
}
