/*
 * Returns the vehicles registered to one owner through VRPOwnVehicleBO.query. The owner is either
 * the caller's organisation or the caller, depending on collaboration mode and the organisation
 * context.
 */
package com.inet.otplanner.cmmservice;

import com.inet.otplanner.bo.VRPOwnVehicleBO;
import com.inet.otplanner.model.VRPOwnVehicle;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("optdexownvehicle")
@XPortalDataService(roles = "$community", description = "Vehicle service")
@XPortalPageRequest(uri = "optdex/ownvehicle", inherit = true, result = "json-xstream")
public class OwnerVehicleDataservice extends PluginSubfirmAbstraction {

	@Inject
	private VRPOwnVehicleBO vehicleBO;

	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {

		String ownerID = action.getPrincipal();
		// Outside collaboration mode, and when the organisation context id is non-empty, the
		// organisation owns the listed vehicles; in every other case the caller's principal is
		// used.
		if (!collaboration(action) && StringUtils.hasLength(loadOrganIdContext(action))) {
			ownerID = action.getOrganId();
		} else {
			ownerID = action.getPrincipal();
		}

		SearchDTO<VRPOwnVehicle> result = vehicleBO.query(ownerID);

		// A null query result becomes an empty SearchDTO, so the response always carries a page
		// object.
		if (result == null)
			result = new SearchDTO<>();

		return new ObjectWebDataservice(result);
	}

}
