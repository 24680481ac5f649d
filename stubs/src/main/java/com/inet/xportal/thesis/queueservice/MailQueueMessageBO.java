/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.thesis.queueservice;

import com.inet.xportal.host.HostSettings;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.provider.NoSQLConfigProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bson.Document;

/**
 * The mail queue: stores each message in the platform database's collection mail_queue; nothing sends from it.
 */
public class MailQueueMessageBO {
	private final MagicContentBF contentBF = new MagicContentBF(new NoSQLConfigProvider(HostSettings.current().get("mongodb.uri", "")) {
	}) {
	};

	public void queue(String content, String subject, Map<String, File> files, String sender, String[] emails) {
		List<String> attachments = new ArrayList<>();
		if (files != null) {
			files.forEach((name, file) -> attachments.add(name + ":" + file.getAbsolutePath()));
		}
		contentBF.getDatabase().getCollection("mail_queue").insertOne(new Document("sender", sender)
				.append("emails", Arrays.asList(emails)).append("subject", subject).append("content", content)
				.append("files", attachments).append("queued", System.currentTimeMillis()));
	}
}
