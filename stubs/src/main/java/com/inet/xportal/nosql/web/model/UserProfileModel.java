/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.model;

import com.inet.xportal.common.profile.BaseUserModel;

/**
 * A user's profile.
 */
public class UserProfileModel extends BaseUserModel {
}
