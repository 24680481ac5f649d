/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.module.web.bo;

import com.inet.xportal.host.HostSettings;
import com.inet.xportal.module.web.model.FirmOutlet;
import com.inet.xportal.nosql.web.data.SearchDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * The outlets of the firms, from the settings' [outlet.ID] sections (organId, fullname, address1, phone, ...).
 */
public class FirmOutletBO {

	public SearchDTO<FirmOutlet> query(String organId) {
		return query(organId, "", -1, -1);
	}

	public SearchDTO<FirmOutlet> query(String organId, String serviceID, int from, int limit) {
		List<FirmOutlet> outlets = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> entry : HostSettings.current().sections("outlet.").entrySet()) {
			if (organId.equals(entry.getValue().get("organId"))) {
				FirmOutlet outlet = new FirmOutlet();
				try {
					BeanUtils.populate(outlet, entry.getValue());
				} catch (ReflectiveOperationException ex) {
					throw new IllegalStateException(ex);
				}
				outlet.setUuid(entry.getKey());
				outlets.add(outlet);
			}
		}
		int total = outlets.size();
		int start = Math.min(Math.max(from, 0), total);
		int end = limit > 0 ? Math.min(start + limit, total) : total;
		return new SearchDTO<>(new ArrayList<>(outlets.subList(start, end)), total);
	}
}
