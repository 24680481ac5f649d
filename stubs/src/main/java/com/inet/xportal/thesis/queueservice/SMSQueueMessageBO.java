/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.thesis.queueservice;

import com.inet.xportal.host.HostSettings;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.provider.NoSQLConfigProvider;

import java.util.HashMap;
import java.util.Map;

import org.bson.Document;

/**
 * The SMS queue: stores each message in the platform database's collection sms_queue; nothing sends from it.
 */
public class SMSQueueMessageBO {
	private final MagicContentBF contentBF = new MagicContentBF(new NoSQLConfigProvider(HostSettings.current().get("mongodb.uri", "")) {
	}) {
	};

	public void queue(String organId, String code, String language, String phones, Map<String, String> variables) {
		contentBF.getDatabase().getCollection("sms_queue").insertOne(new Document("organId", organId).append("code", code)
				.append("language", language).append("phones", phones).append("variables", new Document(new HashMap<String, Object>(variables)))
				.append("queued", System.currentTimeMillis()));
	}
}
