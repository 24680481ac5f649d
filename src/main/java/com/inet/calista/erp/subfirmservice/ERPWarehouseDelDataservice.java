/*
 * Deletes a warehouse by the uuid request parameter within a transaction, scoped to the current
 * firm's organisation. The warehouse is loaded first, and only a warehouse that is not an outlet
 * is removed. The loaded record is returned as JSON whether or not it was removed.
 */
package com.inet.calista.erp.subfirmservice;

import com.inet.calista.erp.bo.ERPWareHouseBO;
import com.inet.calista.erp.model.ERPWareHouse;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("erpwarehousedel")@XPortalDataService(roles = {
		"$erp_manager" }, description = "Warehouse service")
@XPortalPageRequest(uri = "erp/warehouse/del", inherit = true, transaction = true, result = "json-xstream")
public class ERPWarehouseDelDataservice extends PluginSubfirmAbstraction {
	
	@Inject
	private ERPWareHouseBO warehouseBO;
	
	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		
		// Get the warehouse uuid
		String uuid = XParamUtils.getString("uuid", params);
		if (!StringUtils.hasLength(uuid)) {
			logger.error("Warehouse UUID is required");
			action.fieldError("WAREHOUSE_ID", "WAREHOUSE_ID_MISSED");
		}
		
		// Find the warehouse
		ERPWareHouse item = this.warehouseBO.loadById(FirmServiceUtil.getOrganId(site, firm), uuid);
		if (item == null) {
			logger.error("Warehouse {} is not found", uuid);
			action.fieldError("WAREHOUSE_NOT_FOUND", "WAREHOUSE_NOT_FOUND");
		}
		
		// Outlet warehouses are kept. The response still contains the outlet's record, so a
		// returned item does not by itself mean the deletion happened.
		if (!item.isOutlet()) {
			// Delete the warehouse
			this.warehouseBO.remove(item.getUuid());
		}
		
		return new ObjectWebDataservice(item);
	}
	
}
