/*
 * Implements the three map searches dispatched by ERPMapSearchAbstraction.service: a radius search
 * when radius is above zero, a box search when all four corner coordinates are present, and
 * otherwise a search within a working area. Each query builder takes the same price, category,
 * keyword and paging parameters. Every query then runs through resultBuilder, which cleans each
 * product record and adds promotionBrief and promotionCode to products that have a promotion.
 */
package com.inet.calista.erp.dataservice;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.calista.erp.bo.ERPPromotionBO;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPPromotion;
import com.inet.calista.global.data.WorkingArea;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.annotation.XPortalDataService;
import com.inet.xportal.web.annotation.XPortalPageRequest;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.data.SearchResult;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.util.CommonUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Dataservice class searching products item within circle, area or box
 *
 */
@Named("erpproductsearch")
@XPortalDataService(description = "Product Search service")
@XPortalPageRequest(uri = "erp/product/search", inherit = true, result = "json-xstream")
public class ERPProductSearchDataservice extends ERPMapSearchAbstraction {

	@Inject private ERPProductBO 			prodBO;
	@Inject private ERPPromotionBO 			promotionBO;
	
	/**
	 * Runs the raw query and, when there is at least one hit, indexes the hits by UUID so
	 * promotions can be matched to them with one batch query. A null result or a total of zero
	 * gives an empty SearchDTO.
	 */
	private SearchDTO<JSONDB> resultBuilder(Query<JSONDB> query, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
		SearchResult<JSONDB> result = prodBO.rawQuery(query);
		if(result != null && result.getTotal() > 0){
			logger.debug("resultBuilder : {}", result.getTotal());
			SearchDTO<ERPPromotion> prolist = null;
			// The map holds the same JSONDB objects as result.getItems(), so fields written
			// through it appear in the returned list. If two hits share a UUID, only the later one
			// is kept in the map and annotated.
			Map<String, JSONDB> products = new HashMap<String, JSONDB>();
			for(JSONDB item : result.getItems()){
				ERPProduct.cleanKeys(item);
				products.put(CommonUtil.getUUID(item), item);
			}
			
			if(products.size() > 0){
				prolist = promotionBO.queryByProduct(products.keySet());
				if(prolist != null && prolist.getTotal() > 0){
					for(ERPPromotion promo : prolist.getItems()){
						products.get(promo.getProductID()).put("promotionBrief", promo.getBrief());
						products.get(promo.getProductID()).put("promotionCode", promo.getCode());
					}
				}
			}
			
			// The response is built from the query's own item list and total rather than from the
			// map, so the hit order from the query is kept instead of HashMap order.
			return new SearchDTO<JSONDB>(result.getItems(), result.getTotal());
		}
		
		return new SearchDTO<JSONDB>();
	}

	@Override
	protected final WebDataService searchCircle(double longitude, double latitude, double radius, String organId, AbstractBaseAction action, Map<String, Object> params) {
		// A missing price defaults to 0, category and keyword are passed as read, and offset and
		// size come from the inherited paging helpers.
		Query<JSONDB> query = prodBO.circleQueryBuilder(longitude, latitude, radius, organId, XParamUtils.getFloat("price", params, 0F), 
				XParamUtils.getString("category", params), XParamUtils.getString("keyword", params), getPageOffset(params), getPageSize(params));
		return new ObjectWebDataservice(resultBuilder(query, action, params));
	}

	@Override
	protected final WebDataService searchArea(WorkingArea area, String organId, AbstractBaseAction action, Map<String, Object> params) {
		Query<JSONDB> query = prodBO.areaQueryBuilder(area, organId, XParamUtils.getFloat("price", params, 0F), 
				XParamUtils.getString("category", params), XParamUtils.getString("keyword", params), getPageOffset(params), getPageSize(params));
		logger.debug("Query area : {}",query);
		return new ObjectWebDataservice(resultBuilder(query, action, params));
	}

	@Override
	protected WebDataService searchBox(double longitude1, double latitude1,	double longitude2, double latitude2, String organId, AbstractBaseAction action,	Map<String, Object> params) {
		Query<JSONDB> query = prodBO.boxQueryBuilder(longitude1, latitude1, longitude2, latitude2, organId, XParamUtils.getFloat("price", params, 0F), 
				XParamUtils.getString("category", params), XParamUtils.getString("keyword", params), getPageOffset(params), getPageSize(params));
		return new ObjectWebDataservice(resultBuilder(query, action, params));
	}
}
