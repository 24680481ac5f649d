/*
 * Stores one promotion record per organization and product in the "erp_promotion" collection and
 * finds the promotions currently in force. add turns a second add for the same organization and
 * product into an update of the stored record. The in-force filter is built inline in
 * promotion(organId, productID, effectived) when effectived is true, and always in
 * effectivedQueryBuilder, which queryByProduct and productsRule share. The rule-annotated
 * promotion(PromoContext) collects product ids from the order items and wraps the in-force
 * promotions for them in a PromoParameter. init declares indexes that match these query shapes.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.model.ERPPromotion;
import com.inet.calista.erp.promotion.PromoContext;
import com.inet.calista.erp.promotion.PromoParameter;
import com.inet.calista.erp.util.ERPOrderUtil;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.rule.annotation.XPortalBizContext;
import com.inet.xportal.rule.annotation.XPortalFactRule;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.query.Criteria;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

/**
 * 商品推广档案
 *
 */
@XPortalBizContext(context = PromoContext.class)
@Named("ERPPromotionBO")
public class ERPPromotionBO extends ERPBaseAbstract<ERPPromotion> implements BeanInitiateInvoke{
	
	/**
	 * Maps each promotion method label to the rule file (.drl) that implements it; being a
	 * HashMap, it has no defined iteration order.
	 */
	public static final Map<String, String> methods=new HashMap<String, String>();
	static{
		methods.put("% discount","percentage-discount.drl"); 
		methods.put("buy xx get yy gift","buy-xx-get-yy-gift.drl"); 
		methods.put("buy xx get yy free","buy-xx-get-yy.drl"); 
		methods.put("buy xx get yy-products free","buy-xx-get-yy-product.drl");
		methods.put("buy xx get % discount","buy-xx-percentage-discount.drl");
		methods.put("buy xx get % discount product","buy-xx-percentage-discount-product.drl"); 
		methods.put("free shipping","free-shipping.drl"); 
	}
	
	@Override
	public String add(ERPPromotion info) throws WebOSBOException {
		// one promotion per product: update the existing one instead of adding
		ERPPromotion item=this.loadByProductID(info.getOrganId(), info.getProductID());
		// An existing record keeps its uuid and takes the new fields, so the caller gets the same
		// id back as on the first add.
		if(item!=null){ 
			super.update(item.getUuid(), info);
			return item.getUuid();
		}
		return super.add(info);
	}
	
	public ERPPromotion loadByProductID(String organId,String productID){
		QueryImpl query = (QueryImpl) new QueryImpl().field("organId").equal(organId);
		query=(QueryImpl)query.field("productID").equal(productID);
		return (ERPPromotion) super.load(query);
	}
	
	/**
	 * Passes an empty organId, which skips the organization filter below, so this matches the
	 * product's promotion in any organization.
	 */
	public ERPPromotion promotion(String productID,boolean effectived){
		return this.promotion("",productID, effectived);
	}
	
	public ERPPromotion promotion(String organId,String productID,boolean effectived){
		
		QueryImpl queryImpl = (QueryImpl) new QueryImpl().field("productID").equal(productID);
		
		/** 当生效时，追加过滤条件*/
		if(effectived){
			// effectived must be above 0 and before now, so a record whose start is 0 is never in
			// force.
			queryImpl=(QueryImpl)((QueryImpl)((QueryImpl)queryImpl.field("active").equal(true))
								.field("effectived").greaterThan(0))
								.field("effectived").lessThan(System.currentTimeMillis());
		}
		/** 参数不为空时，追加过滤条件*/
		if (StringUtils.hasLength(organId)){
			queryImpl=(QueryImpl)queryImpl.field("organId").equal(organId);
		}
		
		if(effectived){
			// Treats expired 0 as open-ended; otherwise the end must lie after now. For example,
			// expired 0 passes, and expired one hour ago fails.
			queryImpl.and(
					queryImpl.or(
							(Criteria)queryImpl.criteria("expired").equal(0),
							(Criteria)queryImpl.criteria("expired").greaterThan(System.currentTimeMillis())
							)
					);
		}
		return (ERPPromotion) super.load(queryImpl);
	}
	
	public SearchDTO<ERPPromotion> queryByProduct(Collection<String> prodIds){
		// Applies no organization filter, so products from every organization are matched.
		QueryImpl queryImpl=(QueryImpl)effectivedQueryBuilder().field("productID").in(prodIds);
		return super.query(queryImpl);
	}
	
	public List<String> productsRule(Collection<String> prodIds){
		QueryImpl queryImpl=(QueryImpl)effectivedQueryBuilder().field("productID").in(prodIds);
		// Returns each distinct ruleID among the in-force promotions for these products, for
		// example two products sharing one rule yield a single id.
		return super.distinct("ruleID",queryImpl);
	}
	
	/**
	 * Builds a fresh query on each call, so "now" is read at call time rather than fixed once.
	 */
	private QueryImpl effectivedQueryBuilder(){
		QueryImpl queryImpl =(QueryImpl)((QueryImpl)((QueryImpl) new QueryImpl().field("active").equal(true))
							.field("effectived").greaterThan(0))
							.field("effectived").lessThan(System.currentTimeMillis());
		queryImpl.and(
				queryImpl.or(
						(Criteria)queryImpl.criteria("expired").equal(0),
						(Criteria)queryImpl.criteria("expired").greaterThan(System.currentTimeMillis())
						)
				);
		return queryImpl;
	}
	
	@XPortalFactRule
	public PromoParameter promotion(PromoContext ctx){
		// A missing order or an order with no items gives an empty PromoParameter rather than
		// null.
		if(ctx.getOrder()==null||CollectionUtils.isEmpty(ctx.getOrder().getItems()))
			return new PromoParameter(new ArrayList<>());
		List<String> prodIds=new ArrayList<>();
		for(JSONObject prod:ctx.getOrder().getItems()){
			prodIds.add(ERPOrderUtil.getProdId(prod));
		}
		// Matches promotions by product id only, across organizations, through the in-force
		// filter.
		SearchDTO<ERPPromotion> result=this.queryByProduct(prodIds);
		if(result==null||result.getTotal()<=0)
			return new PromoParameter(new ArrayList<>());
		return new PromoParameter(result.getItems());
	}
	
	/**
	 * Tells the base class to rebuild the nested "attributes" field as a JSONObject;
	 * childrenConvertMap returns this map.
	 */
	public static Map<String,Class<?>> childrenConvert;
	static{
		childrenConvert=new HashMap<>();
		childrenConvert.put("attributes", JSONObject.class);
	}
	
	@Override
	public void init() {
		// Indexes follow the lookups: organId with productID for add, productID with the time
		// fields for the in-force queries, and ruleID for productsRule.
		super.ensureIndex("organId");
		super.ensureIndex("organId,productID");
		super.ensureIndex("productID,active,effectived,expired");
		super.ensureIndex("productID,ruleID,active,effectived,expired");
	}
	
	/**
	 * 构造
	 * @param businessFacade
	 */
	@Inject
	protected ERPPromotionBO(
			@ContentContext(context="erp-platform")
			MagicContentBF businessFacade) {
		// Binds this store to the "erp_promotion" collection of the erp-platform content context.
		super(businessFacade, "erp_promotion");
	}

	@Override
	protected Class<ERPPromotion> getClassConvetor() {
		return ERPPromotion.class;
	}
	
	protected Map<String,Class<?>> childrenConvertMap(){return childrenConvert;}
}
