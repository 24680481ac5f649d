/*
 * Business object for cash-book entries in the erp_cash_book collection, matched by organ plus an
 * optional module, outlet and voucher code. queryBuilder builds the filter that cashBookRemove
 * deletes by, while cashBookAdd stores an entry through the inherited add.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.model.ERPCashBook;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("ERPCashBookBO")
public class ERPCashBookBO extends MagicContentBO<ERPCashBook> implements BeanInitiateInvoke {

	@Inject
	protected ERPCashBookBO(@ContentContext(context="erp-platform") MagicContentBF businessFacade) {
		super(businessFacade, "erp_cash_book");
	}
	
	protected Class<ERPCashBook> getClassConvetor() {
		return ERPCashBook.class;
	}


	/**
	 * Called through BeanInitiateInvoke; the indexes cover all eight field combinations
	 * queryBuilder can produce, and each one starts with organId.
	 */
	@Override
	public void init() {
		ensureIndex("organId");
		ensureIndex("organId,module");
		ensureIndex("organId,voucherCode");
		
		ensureIndex("organId,outletId");
		
		ensureIndex("organId,outletId,voucherCode");
		ensureIndex("organId,module,voucherCode");
		ensureIndex("organId,module,outletId");
		ensureIndex("organId,module,outletId,voucherCode");
	}
	
	/**
	 * organId is always matched; module, outletId and voucherCode each add an equality condition
	 * only when they are non-null and non-empty.
	 */
	public QueryImpl<JSONDB> queryBuilder(String organId, String outletId, String module, String voucherCode) throws WebOSBOException {
		QueryImpl<JSONDB> query = new QueryImpl<JSONDB>();
		query.field("organId").equal(organId);
	
		if ( StringUtils.hasLength(module) ) {
			query.field("module").equal(module);
		}
		
		if ( StringUtils.hasLength(outletId) ) {
			query.field("outletId").equal(outletId);
		}
		
		if ( StringUtils.hasLength(voucherCode) ) {
			query.field("voucherCode").equal(voucherCode);
		}
		
		return query;
	}
	
	/**
	 * With module, outlet and voucher code all empty, the filter is organId alone, so every
	 * cash-book entry of that organ is removed.
	 */
	public void cashBookRemove(String organId, String outletId, String module, String voucherCode) throws WebOSBOException {
		super.remove(queryBuilder(organId, outletId, module, voucherCode));
	}
	
	public String cashBookAdd(ERPCashBook info) throws WebOSBOException {
		return super.add(info);
	}
	
	
	
	
}
