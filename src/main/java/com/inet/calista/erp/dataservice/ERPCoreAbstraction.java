package com.inet.calista.erp.dataservice;

import com.inet.xportal.module.web.bo.FirmOutletBO;
import com.inet.xportal.module.web.model.FirmOutlet;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.module.web.util.FirmServiceUtil;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.exception.WebOSBOException;

import java.util.List;

import javax.inject.Inject;

/**
 * 
 * Subfirm plugin abstraction with helper methods
 *
 */
public abstract class ERPCoreAbstraction extends PluginSubfirmAbstraction {

	@Inject private FirmOutletBO									outletBO;

	/**
	 * Find organization ID
	 * 
	 * @param siteData	{@link SiteDataModel} site data model object
	 * @param subfirm	{@link SubFirmProfile} subfirm object
	 * @return			String - organization ID
	 */
	protected final String getOrganId(SiteDataModel siteData, SubFirmProfile subfirm) {
		// Delegates to FirmServiceUtil so subclasses resolve the organization ID the same way as
		// other firm services.
		return FirmServiceUtil.getOrganId(siteData, subfirm);
	}
	
	/**
	 * Load the outlets of the firm
	 * @param organId				String - ID of the firm profile
	 * @return						{@link List} the list object of the {@link FirmOutlet} entity
	 * @throws WebOSBOException		Exception in case of query error
	 */
	protected final List<FirmOutlet> getOutlets(String organId) throws WebOSBOException {
		// A null query result is replaced by an empty SearchDTO, so getItems is never called on
		// null.
		SearchDTO<FirmOutlet> outlets = outletBO.query(organId);
		if(outlets == null)
			outlets = new SearchDTO<FirmOutlet>();
		return outlets.getItems();
	}
}
