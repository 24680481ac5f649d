/*
 * Runs one payment submission for an order type T that subclasses define. The order is loaded, the
 * requested method is checked against those listed for CLOUD-MNGM, and the amount, order info,
 * detail and payer come from the abstract hooks. A PaymentTransaction built from them is
 * submitted, and the order is then updated with the returned transaction id. The answer is a
 * SubmitPaymentResult naming the method, that id and the callback. getOrder always runs first, so
 * the other hooks receive the order it returned.
 */
package com.inet.calista.global.payment;

import com.inet.calista.global.dataservice.GlbAbstraction;
import com.inet.calista.global.payment.data.SubmitPaymentResult;
import com.inet.xportal.module.web.bo.PaymentMethodBO;
import com.inet.xportal.module.web.bo.PaymentTransactionBO;
import com.inet.xportal.module.web.model.PaymentTransaction;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.Map;

import javax.inject.Inject;

import net.sf.json.JSONObject;

/**
 * Submits an order to the payment gateway by the method the request names (one of those enabled for
 * CLOUD-MNGM); the gateway calls {@link #actionAfterOrderPaid()} back with the transaction once it is answered.
 */
public abstract class SubmitPaymentAbstraction<T> extends GlbAbstraction {

    @Inject
    private PaymentMethodBO methodBO;

    @Inject
    private PaymentTransactionBO transactionBO;

    @Override
    protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {
        T order = getOrder(action, params);
        if (order == null) {
            putError(action, "ORDER_CODE", "ORDER_NOT_FOUND");
        }
        // The method comes from the request parameter "method" and must be one of the codes that
        // methodBO lists for CLOUD-MNGM.
        String method = XParamUtils.getString("method", params);
        if (!methodBO.methods("CLOUD-MNGM").contains(method)) {
            putError(action, "PAYMENT_METHOD", "PAYMENT_METHOD_INVALID");
        }
        // Reads "currencyCode" with "VND" as the fallback when the parameter is absent.
        String currencyCode = XParamUtils.getString("currencyCode", params, "VND");
        // The subclass computes the amount as a float, and the same value is stored on the
        // transaction and passed to updateOrder.
        float amount = paymentAmount(order, action, params);

        PaymentTransaction transaction = new PaymentTransaction();
        transaction.setMethod(method);
        transaction.setAmount(amount);
        transaction.setCurrencyCode(currencyCode);
        transaction.setOrderInfo(orderInfo(order));
        transaction.setDetail(detailBuilder(order, action, params));
        transaction.setPayer(payerBuilder(order, action, params));
        transaction.setCallback(actionAfterOrderPaid());
        // submit returns the transaction id that both updateOrder and the result carry, which is
        // why the order is updated only after this call.
        String transactionID = transactionBO.submit(transaction);
        updateOrder(order, method, amount, currencyCode, transactionID);

        SubmitPaymentResult result = new SubmitPaymentResult();
        result.setAgentID(method);
        result.setCode(transactionID);
        result.setResponseCode(transaction.getResponseText());
        result.setResponseText(transaction.getResponseText());
        result.setCallbackUrl(actionAfterOrderPaid());
        // The callback parameters carry that id: for example, id T1 gives "transaction=T1".
        result.setCallbackParams("transaction=" + transactionID);
        return new ObjectWebDataservice<>(result);
    }

    protected abstract T getOrder(AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException;

    protected abstract String orderInfo(T order);

    protected abstract JSONObject detailBuilder(T order, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException;

    protected abstract JSONObject payerBuilder(T order, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException;

    protected abstract void updateOrder(T order, String method, float totalPayment, String currencyCode, String transactionID);

    /**
     * @return the "Bean:method" the gateway calls back with the transaction
     */
    protected abstract String actionAfterOrderPaid();

    protected abstract float paymentAmount(T order, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException;
}
