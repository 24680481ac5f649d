/* Stand-in for the XPortal platform (not the real one): written from the plug-in's call sites. */
package com.inet.xportal.rule.engine;

import com.inet.xportal.rule.annotation.XPortalBizContext;
import com.inet.xportal.rule.annotation.XPortalFactRule;
import com.inet.xportal.rule.bo.RulePromotionBO;
import com.inet.xportal.rule.model.RulePromotion;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.enterprise.inject.Any;
import javax.enterprise.inject.spi.Bean;
import javax.enterprise.inject.spi.CDI;

import org.mvel2.MVEL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs stored rules on a working context: the facts are the results of the @XPortalFactRule methods of the
 * @XPortalBizContext beans of this context type (known by the methods' names), the context is "ctx"; each rule's
 * condition and then its body run with MVEL, highest priority first.
 */
public abstract class PromotionAbstract<T extends WorkingContext> {
	private static final Logger logger = LoggerFactory.getLogger(PromotionAbstract.class);

	private final T context;

	protected PromotionAbstract(T context) {
		this.context = context;
	}

	protected abstract Class<T> contextClass();

	private Map<String, Object> facts() throws ReflectiveOperationException {
		Map<String, Object> facts = new HashMap<>();
		for (Bean<?> bean : CDI.current().getBeanManager().getBeans(Object.class, Any.Literal.INSTANCE)) {
			XPortalBizContext biz = bean.getBeanClass().getAnnotation(XPortalBizContext.class);
			if (biz != null && biz.context().equals(contextClass())) {
				Object instance = CDI.current().select(bean.getBeanClass()).get();
				for (Method method : bean.getBeanClass().getMethods()) {
					if (method.isAnnotationPresent(XPortalFactRule.class)) {
						facts.put(method.getName(), method.invoke(instance, context));
					}
				}
			}
		}
		return facts;
	}

	public void execution(String organId, List<String> ruleIds) {
		RulePromotionBO ruleBO = CDI.current().select(RulePromotionBO.class).get();
		List<RulePromotion> rules = new ArrayList<>();
		for (String id : ruleIds) {
			RulePromotion rule = id == null || id.isEmpty() ? null : ruleBO.load(id);
			if (rule != null && organId.equals(rule.getOrganId())) {
				rules.add(rule);
			}
		}
		rules.sort(Comparator.comparingInt(RulePromotion::getPriority).reversed());
		try {
			Map<String, Object> variables = facts();
			variables.put("ctx", context);
			for (RulePromotion rule : rules) {
				context.setRuleID(rule.getUuid());
				Object matched = rule.getCondition() == null || rule.getCondition().trim().isEmpty() ? Boolean.TRUE
						: MVEL.eval(rule.getCondition(), new HashMap<>(variables));
				if (Boolean.TRUE.equals(matched) && rule.getExpression() != null) {
					MVEL.eval(rule.getExpression(), new HashMap<>(variables));
				}
			}
		} catch (ReflectiveOperationException | RuntimeException ex) {
			logger.warn("rules {} of {} failed", ruleIds, organId, ex);
		}
	}
}
