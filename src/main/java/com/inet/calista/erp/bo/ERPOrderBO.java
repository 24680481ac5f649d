/*
 * Manages buyer orders in the "erp_order" collection. It settles an order when its payment
 * transaction reports back, and serves lookups by buyer, by seller organization and by
 * transaction. orderProcess loads the payment transaction and finds the order waiting in PAYMENT
 * with that transaction id. On a COMPLETED response it hands the order to
 * ERPFirmOrderBO.splitOrder before marking it PAID; any other response puts it back to CREATED.
 * Seller-side reads trim the order's items to those whose organId matches, so a seller sees only
 * its own lines.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.data.OrderStatus;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.xportal.module.web.bo.PaymentTransactionBO;
import com.inet.xportal.module.web.data.PaymentStatus;
import com.inet.xportal.module.web.model.PaymentTransaction;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.annotation.ExposeAnnotation;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

@Named("ERPOrderBO")
public class ERPOrderBO extends ERPBaseAbstract<ERPOrder> implements BeanInitiateInvoke {

    @Inject
    protected ERPOrderBO(@ContentContext(context = "erp-platform") MagicContentBF businessFacade) {
        super(businessFacade, "erp_order");
    }

    /**
     * Callable by everyone per its annotation and never returns null: when the parameters,
     * transaction or order are missing, an empty ERPOrder is returned. If splitting throws, the
     * error is only logged and the order is saved with the status it was loaded with, PAYMENT, so
     * loadByTxId can still find it later.
     */
    @ExposeAnnotation(inherit = true, everyone = true)
    public ERPOrder orderProcess(Map<String, Object> params) {
        logger.debug("orderProcess order transaction : {}", params);
        ERPOrder order = null;
        if (!CollectionUtils.isEmpty(params) && params.containsKey("transaction")) {
            String transactionId = XParamUtils.getString("transaction", params);
            if (StringUtils.hasLength(transactionId)) {
                PaymentTransaction txItem = ((PaymentTransactionBO) WebContext.INSTANCE.cache().getBean(PaymentTransactionBO.class)).load(transactionId);
                logger.debug("Load {} transaction {}", transactionId, txItem);
                if (txItem != null) {
                    order = this.loadByTxId(transactionId);
                    logger.debug("Load transaction {} order found {}", transactionId, order);
                    if (order != null) {
                        // Only a response text equal to COMPLETED, ignoring case, counts as paid;
                        // any other text resets the order to CREATED and is kept as the note.
                        if (PaymentStatus.COMPLETED.name().equalsIgnoreCase(txItem.getResponseText())) {
                            try {
                                ((ERPFirmOrderBO) WebContext.INSTANCE.cache().getBean(ERPFirmOrderBO.class)).splitOrder(order, OrderStatus.PAID.name());
                                order.setStatus(OrderStatus.PAID.name());
                                order.setNote(txItem.getResponseText());
                            } catch (Throwable ex) {
                                logger.warn("Order split to firm fail.", ex);
                            }
                        } else {
                            order.setStatus(OrderStatus.CREATED.name());
                            order.setNote(txItem.getResponseText());
                        }
                        super.update(order.getUuid(), order);
                    }
                }
            }
        }
        return (order == null) ? new ERPOrder() : order;
    }

    /**
     * Matches an order having at least one item of the organization, then replaces its items with
     * only that organization's items, so the returned order is a partial view of the stored one.
     */
    public ERPOrder loadByOrgId(String organId, String orderNo) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("items.organId").equal(organId)
                .field("orderNo").equal(orderNo);
        ERPOrder order = super.load(query);
        if (order != null) {
            order.setItems(orgFilter(order, organId));
        }
        return order;
    }
    
    public ERPOrder loadByOwner(String buyerCode, String orderNo) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("buyerCode").equal(buyerCode)
                .field("orderNo").equal(orderNo);
        return super.load(query);
    }
    
    public ERPOrder loadByOwnerId(String buyerCode, String uuid) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("buyerCode").equal(buyerCode)
                .field("_id").equal(BaseDBStore.getId(uuid));
        return super.load(query);
    }
    
    /**
     * Loads a single order of the buyer that is still CREATED or waiting for PAYMENT; which one is
     * returned when several match is left to super.load.
     */
    public ERPOrder loadByCreateStatus(String buyerCode) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("buyerCode").equal(buyerCode)
                .field("status").in(Arrays.asList(OrderStatus.CREATED.name(), OrderStatus.PAYMENT.name()));
        return super.load(query);
    }
    
    /**
     * Only orders still in PAYMENT match, so once orderProcess has set PAID or CREATED, a repeated
     * callback for the same transaction finds no order and changes nothing.
     */
    public ERPOrder loadByTxId(String transactionID) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("transactionId").equal(transactionID)
                .field("status").equal(OrderStatus.PAYMENT.name());
        return super.load(query);
    }
    
    /**
     * Returns the distinct status values across all of the buyer's orders.
     */
    public List<String> status(String buyerCode) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("buyerCode").equal(buyerCode);
        return super.distinct("status", query);
    }
    
    /**
     * Returns the organization's orders newest first, without the promotion and shipping fields.
     * The keyword matches buyerCode or orderNo. A negative offset or a limit of zero or less is
     * not applied, and the items of each returned order are trimmed to the organization.
     */
    public SearchDTO<ERPOrder> queryByOrgId(String organId, String keyword, String status, int offset, int limit) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("items.organId").equal(organId)
                .order("-createDate")
                .retrievedFields(false, "promotion", "shipping");
        if (StringUtils.hasLength(status)) {
            query.field("status").equal(status);
        }
        if (StringUtils.hasLength(keyword)) {
            query.and(
                query.or(
                    query.criteria("buyerCode").like(keyword),
                    query.criteria("orderNo").like(keyword)
                )
            );
            
        }
        if (offset >= 0) {
            query.offset(offset);
        }
        if (limit > 0) {
            query.limit(limit);
        }
        SearchDTO<ERPOrder> result = super.query(query);
        if (result != null && result.getTotal() > 0) {
            for (ERPOrder order : result.getItems()) {
                order.setItems(orgFilter(order, organId));
            }
        }
        return result;
    }
    
    /**
     * The keyword is matched only against orderNo here, and a null or empty status collection
     * returns orders in any status.
     */
    public SearchDTO<ERPOrder> queryByOwner(String buyerCode, String keyword, Collection<String> status, int offset, int limit) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("buyerCode").equal(buyerCode)
                .order("-createDate")
                .retrievedFields(false, "promotion", "shipping");
        if (!CollectionUtils.isEmpty(status)) {
            query.field("status").in(status);
        }
        if (StringUtils.hasLength(keyword)) {
            query.field("orderNo").like(keyword);
        }
        if (offset >= 0) {
            query.offset(offset);
        }
        if (limit > 0) {
            query.limit(limit);
        }
        return super.query(query);
    }
    
    /**
     * Never returns null, and items without an organId are dropped; organId must be non-null when
     * the order has items because equals is called on it.
     */
    private List<JSONObject> orgFilter(ERPOrder order, String organId) {
        List<JSONObject> mylst = new ArrayList<>();
        if (order != null && !CollectionUtils.isEmpty(order.getItems())) {
            for (JSONObject item : order.getItems()) {
                if (item.containsKey("organId") && organId.equals(item.getString("organId"))) {
                    mylst.add(item);
                }
            }
        }
        return mylst;
    }

    @Override
    public void init() {
        // These indexes back the seller-side queries on items.organId, the buyer-side ones on
        // buyerCode, and loadByTxId on transactionId and status.
        ensureIndex("items.organId,createDate");
        ensureIndex("items.organId,orderNo");
        ensureIndex("items.organId,status,createDate");
        ensureIndex("items.organId,buyerCode");
        ensureIndex("items.organId,orderNo,status,createDate");
        ensureIndex("items.organId,buyerCode,status,createDate");
        
        ensureIndex("buyerCode,createDate");
        ensureIndex("buyerCode,orderNo");
        ensureIndex("buyerCode,status,createDate");
        ensureIndex("buyerCode,status");
        
        ensureIndex("transactionId,status");
    }

    @Override
    protected Map<String, Class<?>> childrenConvertMap() {
        return childrenConvert;
    }

    /**
     * Nested order fields listed here are read back as plain JSONObject values.
     */
    public static Map<String, Class<?>> childrenConvert = new HashMap<>();

    static {
        childrenConvert.put("promotion", JSONObject.class);
        childrenConvert.put("buyer", JSONObject.class);
        childrenConvert.put("shipAdrress", JSONObject.class);
        childrenConvert.put("items", JSONObject.class);
    }

    @Override
    protected Class<ERPOrder> getClassConvetor() {
        return ERPOrder.class;
    }

}
