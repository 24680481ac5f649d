/*
 * Walks a fixed list of promotion rules for a context, with count as the cursor. next scans from
 * count and returns the first rule that matches the context's current rule ID and whose product is
 * in the order. A lockOnActive rule is passed over when its line already carries a "promotion"
 * key. On a hit, count is set to the hit's own index and a fresh promotion object is created. When
 * nothing matches, count becomes the list size, so hasMore turns false until reset. Example: with
 * three rules and a match at index 1, count becomes 1; with no match, count becomes 3.
 */
package com.inet.calista.erp.promotion;

import com.inet.calista.erp.model.ERPPromotion;
import com.inet.calista.erp.util.ERPOrderUtil;
import com.inet.xportal.web.util.JSONUtils;

import java.util.List;

import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;

public class PromoParameter {
	
	private final List<ERPPromotion> rules;
	/* Current loaded promotion rule */
	private ERPPromotion rule;
	/* Current promotion programe */
	private JSONObject promotion;
	/* Number of processed promotion rules */
	private int count;

	public PromoParameter( List<ERPPromotion> rules ) {
		this.rules = rules;
	}
	
	public void reset() {
		this.count = 0;
	}

	/**
	 * Get next promo rule 
	 */
	public final ERPPromotion next( PromoContext ctx ) {
		if ( CollectionUtils.isEmpty(this.rules) || count >= this.rules.size() ) {
			return null;
		}
		for ( int cnt = this.count ; cnt < this.rules.size() ; cnt++ ) {
			ERPPromotion item = this.rules.get(cnt);
			if ( item.getRuleID().equals(ctx.getRuleID()) ) {
				JSONObject product = ERPOrderUtil.getProduct(ctx.getOrder().getItems(), item.getProductID());
				if ( product!=null ) {
					if ( !item.isLockOnActive() ) { 
						promotion = new JSONObject();						
						count = cnt; 
						return item;
					} else if ( !JSONUtils.hasKey( product, "promotion" ) ) {
						promotion = new JSONObject();						
						count = cnt; 
						return item;
					}
				}
			}
		}
		count = this.rules.size(); 
		return null;
	}
	
	/**
	 * Check if this parameter has more promotion record 
	 */
	public final boolean hasMore() {
		return count < this.rules.size();
	}

	public List<ERPPromotion> getRules() {
		return rules;
	}

	public ERPPromotion getRule() {
		return rule;
	}

	public JSONObject getPromotion() {
		return promotion;
	}

	public int getCount() {
		return count;
	}

	public void setRule(ERPPromotion rule) {
		this.rule = rule;
	}

	public void setPromotion(JSONObject promotion) {
		this.promotion = promotion;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
}
