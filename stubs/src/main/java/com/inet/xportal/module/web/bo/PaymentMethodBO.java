/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.bo;

import com.inet.xportal.host.HostSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The platform's billing side (a plain stand-in): the payment methods the settings enable for an organisation
 * ([payment.methods] ORGAN-ID = METHOD, ...).
 */
public class PaymentMethodBO {

	public List<String> methods(String organId) {
		String methods = HostSettings.current().section("payment.methods").get(organId);
		List<String> enabled = new ArrayList<>();
		for (String method : Arrays.asList(methods == null ? new String[0] : methods.split(","))) {
			if (!method.trim().isEmpty()) {
				enabled.add(method.trim());
			}
		}
		return enabled;
	}
}
