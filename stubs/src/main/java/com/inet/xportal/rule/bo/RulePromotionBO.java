/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.rule.bo;

import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.rule.model.RulePromotion;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import javax.inject.Inject;

/**
 * The stored rules (collection rule_promotion of the platform's database).
 */
public class RulePromotionBO extends MagicContentBO<RulePromotion> {

	@Inject
	public RulePromotionBO(@ContentContext(context = "xportal") MagicContentBF contentBF) {
		super(contentBF, "rule_promotion");
	}

	@Override
	protected Class<RulePromotion> getClassConvetor() {
		return RulePromotion.class;
	}

	public RulePromotion loadByNamespace(String organId, String type, String name, String namespace) {
		QueryImpl<JSONDB> query = new QueryImpl<>();
		query.field("organId").equal(organId).field("type").equal(type).field("name").equal(name)
				.field("namespace").equal(namespace);
		return load(query);
	}
}
