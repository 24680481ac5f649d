/* Stand-in for the XPortal platform's billing side (payment gateway; not the real one): it keeps each payment unpaid; only a test's own call marks it paid. */
package com.inet.xportal.module.web.bo;

import com.inet.xportal.module.web.data.PaymentStatus;
import com.inet.xportal.module.web.model.PaymentTransaction;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.web.annotation.ExposeAnnotation;
import com.inet.xportal.web.context.ContentContext;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.enterprise.inject.literal.NamedLiteral;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Inject;

/**
 * The payment transactions (collection payment_transaction of the platform's database).
 */
public class PaymentTransactionBO extends MagicContentBO<PaymentTransaction> {

	@Inject
	public PaymentTransactionBO(@ContentContext(context = "xportal") MagicContentBF contentBF) {
		super(contentBF, "payment_transaction");
	}

	@Override
	protected Class<PaymentTransaction> getClassConvetor() {
		return PaymentTransaction.class;
	}

	/**
	 * Stores a submitted payment; it stays PENDING (nothing is paid here).
	 *
	 * @return the transaction id
	 */
	public String submit(PaymentTransaction transaction) {
		transaction.setResponseText(PaymentStatus.PENDING.name());
		return add(transaction);
	}

	/**
	 * The gateway's answer (only a test calls it): stores the status, then runs the callback "Bean:method" of the
	 * transaction (an @ExposeAnnotation method taking the parameters map) with {transaction: id}.
	 */
	public Object answer(String transactionId, PaymentStatus status) throws ReflectiveOperationException {
		PaymentTransaction transaction = load(transactionId);
		transaction.setResponseText(status.name());
		update(transactionId, transaction);
		String[] callback = transaction.getCallback().split(":");
		Object bean = CDI.current().select(Object.class, NamedLiteral.of(callback[0])).get();
		Method method = bean.getClass().getMethod(callback[1], Map.class);
		if (!method.isAnnotationPresent(ExposeAnnotation.class)) {
			throw new IllegalAccessException(transaction.getCallback() + " is not exposed");
		}
		Map<String, Object> params = new HashMap<>();
		params.put("transaction", transactionId);
		return method.invoke(bean, params);
	}
}
