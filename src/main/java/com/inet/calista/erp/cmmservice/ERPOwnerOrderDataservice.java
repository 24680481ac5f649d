/*
 * Handles erp/myorder/list, which pages through the principal's orders, filtered by an optional
 * keyword and status list, and returns the search result.
 */
package com.inet.calista.erp.cmmservice;

import com.inet.calista.erp.model.ERPOrder;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Arrays;
import java.util.Map;

import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("erpmyorderlist")
@XPortalDataService(roles = "$community", description = "Order service")
@XPortalPageRequest(uri = "erp/myorder/list", inherit = true, result = "json-xstream")
public class ERPOwnerOrderDataservice extends ERPOrderAbstraction {

	/**
	 * {@inheritDoc}
	 *
	 * @throws WebOSBOException
	 */
	@Override
	protected ERPOrder loadOrder(String organId, AbstractBaseAction action, Map<String, Object> params)
			throws WebOSBOException {
		// Listing needs no single order, so none is loaded.
		return null;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws WebOSBOException
	 */
	@Override
	protected final WebDataService service(String organId, ERPOrder order, AbstractBaseAction action,
			Map<String, Object> params) throws WebOSBOException {
		String status = XParamUtils.getString("status", params);
		// status is a comma-separated list: PAID,PROCESSING becomes [PAID, PROCESSING], and the
		// parts are not trimmed. An empty or absent status passes null. Offset and page size come
		// from the request through the base helpers.
		SearchDTO<ERPOrder> result = orderBO.queryByOwner(action.getPrincipal(),
				XParamUtils.getString("keyword", params),
				(StringUtils.hasLength(status)) ? Arrays.asList(status.split(",")) : null, getPageOffset(params),
				getPageSize(params));
		// A null result is replaced by an empty SearchDTO, so the response is never null.
		if (result == null)
			result = new SearchDTO<>();
		return new ObjectWebDataservice(result);
	}
}
