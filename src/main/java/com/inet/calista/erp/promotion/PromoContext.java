/*
 * Wraps one order as the working context that promotion rules run against. The helpers read
 * quantity and price from the order's line items, found by product ID or by organ and code. They
 * also compute discount amounts and build candidate line items from product codes. freeshipping
 * and applied change line items and the order's promotion discount total. They act only when the
 * rule's ID equals the context's current getRuleID(), and only on lines whose own discount is zero
 * or less.
 */
package com.inet.calista.erp.promotion;

import com.inet.calista.erp.bo.ERPProductBO;
import com.inet.calista.erp.data.ERPItemData;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPPromotion;
import com.inet.calista.erp.util.ERPOrderUtil;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.rule.engine.WorkingContext;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.util.JSONUtils;
import com.inet.xportal.web.util.XParamUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONObject;

public class PromoContext extends WorkingContext {
	
	private final ERPOrder order;

	/**
	 * The order is shared by every helper, and the applied methods change its line items and its
	 * promotion discount total in place.
	 */
	public PromoContext( ERPOrder order ) {
		this.order = order;
	}

	/**
	 * Finds the order line whose product matches the rule's product ID; a line that is not in the
	 * order gives 0 here and 0.0F in productPrice.
	 */
	public int productQuantity( ERPPromotion rule ) {
		return productQuantity(ERPOrderUtil.getProduct(getOrder().getItems(), rule.getProductID()));
	}

	public int productQuantity( JSONObject product ) {
		return product!=null ? ERPOrderUtil.getCapacity(product) : 0; 
	}

	public float productPrice( ERPPromotion rule ) {
		return productPrice(ERPOrderUtil.getProduct(getOrder().getItems(), rule.getProductID()));
	}
	
	public float productPrice( JSONObject product ) {
		return product!=null ? ERPOrderUtil.getPrice(product) : 0.0F; 
	}

	/**
	 * Matches on organ ID and product code instead of product ID; the result can be null, which
	 * the quantity, price and discount helpers treat as zero.
	 */
	public JSONObject productByCode(String organId, String code) {
		return ERPOrderUtil.getProduct(getOrder().getItems(), organId, code);
	}

	public float productDiscount(JSONObject product , float percentage) {
		return productDiscount (product, 0, percentage);
	}

	/**
	 * A quantity of 0 or less falls back to the line's own quantity, and percentage is multiplied
	 * as given: price 10.0, line quantity 3, quantity 0 and percentage 0.1 give 10.0 * 3 * 0.1 =
	 * 3.0.
	 */
	public float productDiscount(JSONObject product , int quantity , float percentage) {
		if (product!=null) {
			return productPrice(product) * ( quantity>0 ? quantity : productQuantity(product) ) * percentage;
		}
		return 0.0F;
	}

	/**
	 * Splits codes on commas and queries those products for the rule's organ. Each hit becomes an
	 * ERPItemData with the given capacity, a zero float and the product's VAT, returned as JSON;
	 * no hits give an empty list.
	 */
	public List<JSONObject> products( ERPPromotion rule , int capacity , String codes ) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		
		ERPProductBO productBO = (ERPProductBO) WebContext.INSTANCE.cache().getBean(ERPProductBO.class);
		SearchDTO<ERPProduct> result = productBO.query(rule.getOrganId(), Arrays.asList(codes.split(",")));
		if (result!=null && result.getTotal()>0) {
			for (ERPProduct product : result.getItems()) {
				ERPItemData item = new ERPItemData();
				item.productCopy(
					product, "", "", 
					capacity, 0.0F, product.getVat()
				);
				list.add(JSONObject.fromObject(item));
			}
		}
		return list;
	}

	/**
	 * To enable "freeshipping" promotion of product 
	 */
	public void freeshipping( ERPPromotion rule ) {
		// A line with a discount above zero is never marked, so an existing discount takes
		// precedence over free shipping.
		if ( rule!=null && rule.getRuleID().equals(getRuleID()) ) { 
			JSONObject product = ERPOrderUtil.getProduct(getOrder().getItems(), rule.getProductID());
			if( product!=null && ERPOrderUtil.getDiscount(product)<=0.0F ) {
				product.put( "shipmentStatus", "FREE" );
			}
		}
	}

	/**
	 * To enable promotion program
	 */
	public void applied ( ERPPromotion rule , JSONObject promo , float discAmount ) {
		// Targets the line of the rule's product and never overrides promotions already recorded
		// on it.
		if ( rule!=null && promo!=null && rule.getRuleID().equals(getRuleID()) ) {
			applied( rule, ERPOrderUtil.getProduct(getOrder().getItems(), rule.getProductID()), promo, discAmount, false );
		}
	}

	/**
	 * To enable promotion program for optional product
	 */
	public void applied ( ERPPromotion rule , JSONObject product , JSONObject promo , float discAmount, boolean override ) {
		// With override, earlier promotions are dropped and the "discAmount" values stored inside
		// them are taken off the order total first. Example: existing amounts 5 and 3, then
		// discAmount 4, gives order total - 8 + 4 and a list holding only promo.
		if ( rule!=null && promo!=null && product!=null && rule.getRuleID().equals(getRuleID()) 
			&& (ERPOrderUtil.getDiscount(product)<=0.0F) 
			) {
			List<JSONObject> prolist = new ArrayList<JSONObject>();
			if( !JSONUtils.hasKey( product, "promotion" )) {
				prolist = new ArrayList<JSONObject>();
			} else {
				// Without override, the list already stored on the line is appended to in place.
				prolist = (List<JSONObject>) product.get("promotion");				
				if( override ) {
					float tmpDiscAmount = 0.0F; 
					for( JSONObject item : prolist ) {
						if( JSONUtils.hasKey(item, "discAmount") ) {
							tmpDiscAmount += XParamUtils.getFloat( item.get("discAmount") );
						}
					}
					order.setPromoDiscAmount(order.getPromoDiscAmount() - tmpDiscAmount);
					prolist = new ArrayList<JSONObject>();
				}
			}
			prolist.add(promo);
			product.put("promotion", prolist);
			// A discAmount of zero or less still records the promo but leaves the order total and
			// the line's "promoDiscAmount" unchanged.
			if( discAmount>0.0F ) {
				order.setPromoDiscAmount(order.getPromoDiscAmount() + discAmount);
				product.put( "promoDiscAmount", Float.valueOf(discAmount) );
			}
		}
	}

	public ERPOrder getOrder() {
		return order;
	}
	
}
