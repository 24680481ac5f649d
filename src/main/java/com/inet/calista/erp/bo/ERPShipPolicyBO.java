/*
 * Stores shipping policies in "erp_ship_policy", scoped by organization, each with a product list,
 * price entries and working areas. Every lookup starts from queryBaseBuilder(organId, "") and then
 * adds a name or product filter. policyMatched also lets the given WorkingArea add its own
 * conditions on the "workingspace" field. childrenConvert has the base class rebuild those nested
 * fields as ShipPrice and WorkingArea objects.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.data.ShipPrice;
import com.inet.calista.erp.model.ERPShipPolicy;
import com.inet.calista.global.data.WorkingArea;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

@Named("ERPShipPolicyBO")
public class ERPShipPolicyBO extends ERPBaseAbstract<ERPShipPolicy> implements BeanInitiateInvoke{

	
	public ERPShipPolicy policyMatched(String organId,String prodId,WorkingArea relation){
		// Without an area, no query runs and null is returned.
		if(relation==null)
			return null;
		// retrievedFields(false, "workingspace") leaves the area data out of the loaded record,
		// while the conditions on it still filter.
		QueryImpl query = (QueryImpl)((QueryImpl)queryBaseBuilder(organId, "")
							.field("products").equal(prodId))
							.retrievedFields(false, "workingspace");
		// The WorkingArea adds its conditions under the "workingspace" prefix; the compound
		// indexes on country, state, province and district in init serve these queries.
		return (ERPShipPolicy) super.load((QueryImpl)relation.queryBuilder(query, "workingspace"));
	}
	
	public ERPShipPolicy loadByName(String organId,String name){
		QueryImpl query = (QueryImpl)queryBaseBuilder(organId, "")
			.field("name").equal(name);
		return (ERPShipPolicy) super.load(query);
	}
	
	/**
	 * Same product filter as policyMatched but with no area check; the code is matched against the
	 * "products" field.
	 */
	public ERPShipPolicy loadByProduct(String organId,String code){
		QueryImpl query=(QueryImpl)queryBaseBuilder(organId, "")
								.field("products").equal(code);
		return (ERPShipPolicy) super.load(query);
	}
	
	@Override
	public void init() {
		super.ensureIndex("organId");
		super.ensureIndex("organId,name");
		super.ensureIndex("organId,products");
		super.ensureIndex("organId,workingspace.country,workingspace.state,workingspace.province");
		super.ensureIndex("organId,workingspace.country,workingspace.state,workingspace.province,workingspace.district");
	}

	@Inject
	protected ERPShipPolicyBO(
			@ContentContext(context="erp-platform")
			MagicContentBF businessFacade) {
		super(businessFacade, "erp_ship_policy");
	}
	
	protected Map<String,Class<?>> childrenConvertMap(){return childrenConvert;}
	/**
	 * Nested-field types used by childrenConvertMap: "policies" as ShipPrice and "workingspace" as
	 * WorkingArea.
	 */
	public static Map<String,Class<?>> childrenConvert=new HashMap<String, Class<?>>();
	static{
		childrenConvert.put("policies", ShipPrice.class);
		childrenConvert.put("workingspace", WorkingArea.class);
	}
	
	@Override
	protected Class<ERPShipPolicy> getClassConvetor() {
		return ERPShipPolicy.class;
	}
}
