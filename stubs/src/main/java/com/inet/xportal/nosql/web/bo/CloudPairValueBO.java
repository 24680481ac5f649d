/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.nosql.web.bo;

import com.inet.xportal.web.context.ContentContext;

/**
 * The "CloudPairValue" bean the cloud configs are built with.
 */
@ContentContext(context = "CloudPairValue")
public class CloudPairValueBO extends AbstractPairValueBO {
}
