/*
 * Keeps shipping addresses in "erp_ship_address", each tied to an owner. Loading and removing by
 * id also match the owner, so only an address belonging to that owner is touched. queryByOwner
 * lists all of an owner's addresses, backed by the owner index from init.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.model.ERPShipAddress;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import javax.inject.Inject;
import javax.inject.Named;

@Named("ERPShipAddressBO")
public class ERPShipAddressBO extends ERPBaseAbstract<ERPShipAddress> implements BeanInitiateInvoke{

	public ERPShipAddress loadByOwner(String owner,String uuid){
		// The uuid string is turned into the stored _id form by BaseDBStore.getId before it is
		// compared.
		QueryImpl queryImpl=(QueryImpl)((QueryImpl)new QueryImpl().field("owner").equal(owner))
									.field("_id").equal(BaseDBStore.getId(uuid));
		return (ERPShipAddress) super.load(queryImpl);
	}
	
	public void removeByOwner(String owner,String uuid){
		QueryImpl queryImpl=(QueryImpl)((QueryImpl)new QueryImpl().field("owner").equal(owner))
									.field("_id").equal(BaseDBStore.getId(uuid));
		// When the owner does not match, the query matches nothing and no record is removed.
		super.remove(queryImpl);
	}
	
	public SearchDTO<ERPShipAddress> queryByOwner(String owner){
		QueryImpl queryImpl=(QueryImpl)new QueryImpl().field("owner").equal(owner);
		return super.query(queryImpl);
	}
	
	
	@Override
	public void init() {
		super.ensureIndex("owner");
	}
	
	/**
	 * 构造
	 * @param businessFacade
	 */
	@Inject
	protected ERPShipAddressBO(
			@ContentContext(context="erp-platform")
			MagicContentBF businessFacade) {
		super(businessFacade, "erp_ship_address");
	}

	@Override
	protected Class<ERPShipAddress> getClassConvetor() {
		return ERPShipAddress.class;
	}
}
