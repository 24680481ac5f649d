/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.api;

import com.inet.xportal.module.web.bo.FirmInformationBO;
import com.inet.xportal.module.web.model.FirmInformation;
import com.inet.xportal.host.HostSettings;
import com.inet.xportal.nosql.web.model.SiteDataModel;

import java.util.Map;

/**
 * The platform's management services: the firms of the site (the settings' [firm.ORGAN-ID] sections).
 */
public final class MngmFactoryManager {
	public static final MngmFactoryManager INSTANCE = new MngmFactoryManager();

	private final Service service = new Service();

	private MngmFactoryManager() {
	}

	public Service service() {
		return service;
	}

	/** The firm services. */
	public static final class Service {
		private final FirmInformationBO firms = new FirmInformationBO();

		/**
		 * @return the firm whose uri prefix is the given one, or null
		 */
		public FirmInformation orgByPrefix(SiteDataModel site, String uriPrefix, String serviceID) {
			for (Map.Entry<String, Map<String, String>> entry : HostSettings.current().sections("firm.").entrySet()) {
				if (uriPrefix != null && uriPrefix.equalsIgnoreCase(entry.getValue().get("uriPrefix"))) {
					return firms.loadByOrganId(entry.getKey());
				}
			}
			return null;
		}

		/**
		 * @return the firm of the organisation, or null
		 */
		public FirmInformation organization(SiteDataModel site, String organId) {
			return firms.loadByOrganId(organId);
		}
	}
}
