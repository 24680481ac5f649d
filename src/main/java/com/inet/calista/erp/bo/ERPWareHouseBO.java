/*
 * Stores warehouses in "erp_warehouse", keyed by organization and code. add never writes a
 * duplicate code: it returns the stored record's uuid and drops the new data. loadWarehouse treats
 * the id "CLOUD-MNGM" as a special case and builds an unsaved warehouse from the organization's
 * firm information; any other id loads the stored record.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.model.ERPWareHouse;
import com.inet.xportal.common.profile.BaseAccountDTO;
import com.inet.xportal.module.web.bo.FirmInformationBO;
import com.inet.xportal.module.web.model.FirmInformation;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;

import javax.inject.Inject;
import javax.inject.Named;

@Named("ERPWarehouseBO")
public class ERPWareHouseBO extends ERPBaseAbstract<ERPWareHouse> implements BeanInitiateInvoke{

	@Override
	public String add(ERPWareHouse info) throws WebOSBOException {
		// The incoming info is discarded when the code already exists; the stored record is left
		// as it was.
		ERPWareHouse item=super.loadByCode(info.getOrganId(),"", info.getCode());
		if(item!=null){
			return item.getUuid();
		}
		return super.add(info);
	}
	
	public ERPWareHouse loadWarehouse(String organId,String warehouseId){
		// This id is not looked up in the collection; the warehouse is built from the firm record
		// instead.
		if("CLOUD-MNGM".equals(warehouseId)){
			ERPWareHouse warehouse=null;
			// FirmInformationBO is fetched from the WebContext bean cache instead of being
			// injected.
			FirmInformation firm=((FirmInformationBO)WebContext.INSTANCE.cache().getBean(FirmInformationBO.class)).loadByOrganId(organId);
			if(firm!=null){
				warehouse=new ERPWareHouse();
				warehouse.setAddress(firm.fullAddress());
				warehouse.setCoordinate(firm.getCoordinate());
				warehouse.setOrganId(organId);
				// The warehouse name is composed from the firm's first, middle and last name
				// parts.
				warehouse.setFullname(BaseAccountDTO.getFullname(firm.getFname(), firm.getMname(), firm.getLname()));
				warehouse.setPhone(firm.getPhone());
			}
			// Null when the organization has no firm record; otherwise a warehouse with no uuid
			// that is never saved.
			return warehouse;
		}
		return this.loadById(organId, warehouseId);
	}
	
	@Inject
	protected ERPWareHouseBO(
			@ContentContext(context = "erp-platform") MagicContentBF businessFacade) {
		super(businessFacade, "erp_warehouse");
	}

	@Override
	protected Class<ERPWareHouse> getClassConvetor() {
		return ERPWareHouse.class;
	}

	@Override
	public void init() {
		super.ensureIndex("organId");
		super.ensureIndex("organId,code");
	}
}
