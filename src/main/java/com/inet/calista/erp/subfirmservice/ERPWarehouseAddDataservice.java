/*
 * Creates a warehouse, or updates the location of an existing one, for the current firm's
 * organisation within a transaction. A request with a uuid is an update and one without is a
 * create. In both cases the coordinate is set only when latitude and longitude are both present.
 * Outlet warehouses are never changed by the update path.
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

@Named("erpwarehouseadd")@XPortalDataService(roles = {
		"$erp_manager" }, description = "Warehouse service")
@XPortalPageRequest(uri = "erp/warehouse/add", inherit = true, transaction = true, result = "json-xstream")
public class ERPWarehouseAddDataservice extends PluginSubfirmAbstraction {
	
	@Inject
	private ERPWareHouseBO warehouseBO;
	
	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		
		// The organisation id comes from the site and firm, never from the request, so both the
		// lookup and the new record are scoped to the caller's organisation.
		ERPWareHouse item = action.getModel(ERPWareHouse.class, params);
		item.setOrganId(FirmServiceUtil.getOrganId(site, firm));
		
		// The sub-outlet does not allow update ADDRESS and LOCATION
		
		// Update the warehouse location and address
		if (StringUtils.hasLength(item.getUuid())) {
			// The stored record replaces the request model, so the update path ignores every
			// request field except latitude, longitude and address.
			item = this.warehouseBO.loadById(item.getOrganId(), item.getUuid());
			if (item == null) {
				logger.error("Warehouse is not found");
				action.fieldError("WAREHOUSE_NOT_FOUND", "WAREHOUSE_NOT_FOUND");
			}
			// For an outlet, the update branch is skipped entirely and the stored record is
			// returned unchanged.
			if (!item.isOutlet()) {
				// Update the geographic location
				double latitude = XParamUtils.getDouble("latitude", params, Double.MAX_VALUE);
				double longitude = XParamUtils.getDouble("longitude", params, Double.MAX_VALUE);
				if (longitude < Double.MAX_VALUE && latitude < Double.MAX_VALUE) {
					// The coordinate is stored as latitude first, then longitude.
					item.setCoordinate(new double[] {
							latitude,
							longitude
					});
				}
				
				// Update the location address
				String address = XParamUtils.getString("address", params);
				if (StringUtils.hasLength(address)) {
					item.setAddress(address);
				}
				
				this.warehouseBO.update(item.getUuid(), item);
			}
		}
		
		// Create new warehouse for firm
		else { // Require input the location address
			// A create request must carry an address in the request model; the latitude and
			// longitude are read from the raw parameters instead.
			if (!StringUtils.hasLength(item.getAddress())) {
				logger.error("Warehouse address is required");
				action.fieldError("WAREHOUSE_ADDRESS", "WAREHOUSE_ADDRESS_MISSED");
			}
			else {
				// Require input the geographic location
				double latitude = XParamUtils.getDouble("latitude", params, Double.MAX_VALUE);
				double longitude = XParamUtils.getDouble("longitude", params, Double.MAX_VALUE);
				if (longitude < Double.MAX_VALUE && latitude < Double.MAX_VALUE) {
					item.setCoordinate(new double[] {
							latitude,
							longitude
					});
				}
				else {
					logger.error("Geography location is required");
					action.fieldError("WAREHOUSE_LOCATION", "WAREHOUSE_LOCATION_MISSED");
				}
				
				// The id returned by add is written back, so the response includes the new
				// warehouse's uuid.
				item.setUuid(this.warehouseBO.add(item));
			}
		}
		return new ObjectWebDataservice(item);
	}
}
