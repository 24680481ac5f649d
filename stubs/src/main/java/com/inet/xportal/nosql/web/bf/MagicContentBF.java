/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.bf;

import com.inet.xportal.nosql.web.provider.NoSQLConfigProvider;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Opens the database of a NoSQL provider: a MongoDB at the configured URI, else one embedded in-memory
 * server (mongo-java-server on 127.0.0.1) shared by the whole process.
 */
public class MagicContentBF {
	private static final Map<String, MongoClient> CLIENTS = new ConcurrentHashMap<>();
	private static MongoServer embedded;

	private final NoSQLConfigProvider provider;

	protected MagicContentBF(NoSQLConfigProvider provider) {
		this.provider = provider;
	}

	private static synchronized String embeddedUri() {
		if (embedded == null) {
			embedded = new MongoServer(new MemoryBackend());
			embedded.bind("127.0.0.1", 0);
		}
		return "mongodb://127.0.0.1:" + embedded.getLocalAddress().getPort();
	}

	public MongoDatabase getDatabase() {
		String uri = provider.getUri().isEmpty() ? embeddedUri() : provider.getUri();
		return CLIENTS.computeIfAbsent(uri, MongoClients::create).getDatabase(provider.getDatabaseName());
	}
}
