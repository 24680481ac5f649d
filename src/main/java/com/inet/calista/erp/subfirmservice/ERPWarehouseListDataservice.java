/*
 * Lists all warehouses of the current firm's organisation as JSON. Unlike the add and delete
 * services, which require $erp_manager, it is open to the $erp_user role. It runs a single
 * organisation query with no paging.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPWareHouseBO;
import com.inet.calista.erp.model.ERPWareHouse;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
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

@Named("erpwarehouselist")@XPortalDataService(roles = {
		"$erp_user" }, description = "Warehouse service")
@XPortalPageRequest(uri = "erp/warehouse/list", inherit = true, result = "json-xstream")
public class ERPWarehouseListDataservice extends PluginSubfirmAbstraction {
	
	@Inject
	private ERPWareHouseBO warehouseBO;
	
	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		// The organisation id is derived from the site and firm, so the list is limited to the
		// caller's organisation.
		SearchDTO<ERPWareHouse> result = this.warehouseBO.queryByOrgan(FirmServiceUtil.getOrganId(site, firm), "");
		// A null query result is replaced by an empty SearchDTO, so the client receives an empty
		// list rather than nothing.
		if (result == null) {
			result = new SearchDTO<ERPWareHouse>();
		}
		return new ObjectWebDataservice(result);
	}
}
