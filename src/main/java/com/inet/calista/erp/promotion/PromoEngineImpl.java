/*
 * Binds the promotion rule engine base to PromoContext, the context type it evaluates rules
 * against.
 */
package com.inet.calista.erp.promotion;

import com.inet.xportal.rule.engine.PromotionAbstract;

public class PromoEngineImpl extends PromotionAbstract<PromoContext> {
	
	public PromoEngineImpl( PromoContext context ) {
		super(context);
	}
	
	@Override
	protected Class<PromoContext> contextClass() {
		return PromoContext.class;
	}

}
