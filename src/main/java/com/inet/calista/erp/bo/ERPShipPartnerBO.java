/*
 * Stores shipping partner records in "erp_ship_partner" using only the inherited base operations,
 * with an organId index added in init.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.model.ERPShipPartner;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;

import javax.inject.Inject;
import javax.inject.Named;

@Named("ERPShipPartnerBO")
public class ERPShipPartnerBO extends ERPBaseAbstract<ERPShipPartner> implements BeanInitiateInvoke{
	
	
	@Override
	public void init() {
		super.ensureIndex("organId");
	}
	
	/**
	 * 构造
	 * @param businessFacade
	 */
	@Inject
	protected ERPShipPartnerBO(
			@ContentContext(context="erp-platform")
			MagicContentBF businessFacade) {
		// Binds this store to the "erp_ship_partner" collection.
		super(businessFacade, "erp_ship_partner");
	}

	@Override
	protected Class<ERPShipPartner> getClassConvetor() {
		return ERPShipPartner.class;
	}
}
