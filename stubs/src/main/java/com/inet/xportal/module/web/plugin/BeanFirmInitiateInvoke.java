/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.plugin;

import com.inet.xportal.module.web.model.FirmInformation;

/**
 * A bean told of each firm of the site when it is made (the host: for each firm of the settings at start).
 */
public interface BeanFirmInitiateInvoke {
	void firmInitiation(FirmInformation firm);
}
