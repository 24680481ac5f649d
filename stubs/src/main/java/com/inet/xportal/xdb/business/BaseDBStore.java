/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.xdb.business;

import org.bson.types.ObjectId;

/**
 * Document id helpers.
 */
public class BaseDBStore {
	public static ObjectId getId(String uuid) {
		return new ObjectId(uuid);
	}
}
