/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.persistence;

import org.bson.Document;

/**
 * A stored document as read from the database.
 */
public class JSONDB extends Document {
	private static final long serialVersionUID = 1L;

	public JSONDB() {
	}

	public JSONDB(Document document) {
		super(document);
	}
}
