/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.bo;

import com.inet.xportal.host.HostSettings;
import com.inet.xportal.module.web.model.FirmInformation;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The firms' profiles, from the settings' [firm.ORGAN-ID] sections.
 */
public class FirmInformationBO {

	/**
	 * @return the firm's profile, or null when the settings have none
	 */
	public FirmInformation loadByOrganId(String organId) {
		Map<String, String> values = HostSettings.current().sections("firm.").get(organId);
		if (values == null) {
			return null;
		}
		FirmInformation firm = new FirmInformation();
		try {
			BeanUtils.populate(firm, values);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
		firm.setOrganId(organId);
		return firm;
	}
}
