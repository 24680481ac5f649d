/*
 * Splits a paid buyer order into per-seller firm orders stored in the "erp_firm_order" collection,
 * and lets a buyer list or cancel them. splitOrder walks each ship address of the buyer order and
 * resolves its working area once. For each shipment entry under that address it builds one firm
 * order, numbered through the per-organization counter from orderGenerator. Each firm order gets
 * its items and freshly computed totals, with promotions and cash-on-delivery taken from the buyer
 * order's products. cancelOrder cancels PAID firm orders outright and only attaches the request to
 * those in PROCESSING or DELIVERY, while init and childrenConvert give the base class its indexes
 * and nested field types.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.data.Order2RAction;
import com.inet.calista.erp.data.OrderStatus;
import com.inet.calista.erp.data.ShipAddress;
import com.inet.calista.erp.model.ERPCounter;
import com.inet.calista.erp.model.ERPFirmOrder;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.util.ERPOrderUtil;
import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.calista.global.data.WorkingArea;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.context.WebContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.util.JSONUtils;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.data.GISLocation;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.Update;
import com.inet.xportal.xdb.query.impl.QueryImpl;
import com.inet.xportal.xdb.query.impl.UpdateImpl;
import com.inet.xportal.xdb.util.JSONUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.commons.collections.CollectionUtils;

@Named("ERPFirmOrderBO")
public class ERPFirmOrderBO extends ERPBaseAbstract<ERPFirmOrder> implements BeanInitiateInvoke {

    @Inject
    private ERPCounterBO counterBO;

    @Inject
    private GlbBoundaryBO boundaryBO;

    @Inject
    protected ERPFirmOrderBO(@ContentContext(context = "erp-platform") MagicContentBF businessFacade) {
        super(businessFacade, "erp_firm_order", true);
    }

    /**
     * Returns the next firm-order number for an organization within the current application; the
     * first time no counter exists, one is created with a fixed pattern, so counter state lives in
     * counterBO and every later call just advances it.
     */
    public String orderGenerator(String organId) throws WebOSBOException {
        ERPCounter counter = counterBO.loadCounter(organId, WebContext.INSTANCE.cache().getApplication());
        if (counter == null) {
            counter = counterBO.initCounter(organId, WebContext.INSTANCE.cache().getApplication(), "YYYY:MM:DD/ORDER-NUM(0,2)-NUM(1,2)-NUM(2,3)");
        }
        return counterBO.nextValue(counter);
    }

    /**
     * Every firm order built here is stored with super.add as soon as it is complete, so if a
     * later shipment throws, nothing in this method removes the firm orders already added; the
     * buyer order's product JSON is also changed in memory as promotions are moved out of it.
     */
    public void splitOrder(ERPOrder order, String status) throws Exception {
        for (JSONObject shipment : order.getShipAdrress()) {
            ShipAddress delivery = JSONUtil.transfer(shipment, ShipAddress.class);
            // The working area is looked up once per ship address and shared by every firm order
            // built from that address.
            WorkingArea relation = boundaryBO.relations(delivery.getCoordinate()[0], delivery.getCoordinate()[1]);
            // A missing readyTime or dueTime is stored as 0.
            int readyTime = 0;
            if (JSONUtils.hasKey(shipment, "readyTime")) {
                readyTime = XParamUtils.getInteger(shipment.get("readyTime"));
            }
            int dueTime = 0;
            if (JSONUtils.hasKey(shipment, "dueTime")) {
                dueTime = XParamUtils.getInteger(shipment.get("dueTime"));
            }
            
            List<JSONObject> shipItems = ERPOrderUtil.getShipments(shipment);
            logger.debug("Shipment items : {}", shipItems);
            for (JSONObject shipAdrr : shipItems) {
                ERPFirmOrder firmOrder = new ERPFirmOrder();
                
                firmOrder.setOrganId(ERPOrderUtil.getStrValue(shipAdrr, "organId"));
                // The organization is set first because the number comes from that organization's
                // own counter.
                firmOrder.setFirmOrderNo(orderGenerator(firmOrder.getOrganId()));
                firmOrder.setBuyerCode(order.getBuyerCode());
                firmOrder.setBuyerOrderNo(order.getOrderNo());
                firmOrder.setCurrencyCode(order.getCurrencyCode());

                firmOrder.setStatus(status);

                firmOrder.setDeliveryAddress(delivery);
                // GISLocation takes the coordinate elements in the reverse order from the
                // relations call above, element 1 first and then element 0.
                firmOrder.setDelivery(new GISLocation(delivery.getCoordinate()[1], delivery.getCoordinate()[0]));

                firmOrder.setRelation(relation);
                firmOrder.setReadyTime(readyTime);
                firmOrder.setDueTime(dueTime);
                
                if (JSONUtils.hasKey(shipAdrr, "distance")) {
                    firmOrder.setDistance(XParamUtils.getLong(shipAdrr.get("distance")));
                }
                if (JSONUtils.hasKey(shipAdrr, "amount")) {
                    firmOrder.setShipAmount(XParamUtils.getLong(shipAdrr.get("amount")));
                }
                
                // Pickup comes from the shipment entry itself, while delivery comes from the
                // enclosing ship address, so firm orders from one address share a delivery point
                // but can differ in pickup.
                firmOrder.setPickupAddress(JSONUtil.transfer(shipAdrr, ShipAddress.class));
                logger.debug("Pickup coordinate : {}", firmOrder.getPickupAddress().getCoordinate());
                firmOrder.setPickup(new GISLocation(firmOrder.getPickupAddress().getCoordinate()[1], firmOrder.getPickupAddress().getCoordinate()[0]));
                
                // Items arrive in two shapes: "udelivery" is a flat list of items, while
                // "delivery" is a list of groups each carrying its own "items" list; both are
                // appended to the same list.
                if (JSONUtils.hasKey(shipAdrr, "udelivery")) {
                    List<JSONObject> items = (List<JSONObject>) shipAdrr.get("udelivery");
                    if (!CollectionUtils.isEmpty(items)) {
                        firmOrder.getItems().addAll(items);
                    }
                }
                if (JSONUtils.hasKey(shipAdrr, "delivery")) {
                    List<JSONObject> items = (List<JSONObject>) shipAdrr.get("delivery");
                    if (!CollectionUtils.isEmpty(items)) {
                        for (JSONObject item : items) firmOrder.getItems().addAll((List<JSONObject>) item.get("items"));
                    }
                }
                
                // Totals start at zero because productCalc and the loop below add each product's
                // share onto them.
                firmOrder.setTotalAmount(0);
                firmOrder.setTotalDiscAmount(0);
                firmOrder.setTotalVatAmount(0);
                firmOrder.setTotalCashInAdv(0);
                firmOrder.setPromoDiscAmount(0);
                firmOrder.setAmountCOD(0);
                
                for (JSONObject product : firmOrder.getItems()) {
                    String prodId = ERPOrderUtil.getProdId(product);
                    logger.debug("Product {} item : {}", prodId, product);
                    // The matching product of the buyer order supplies prices and promotions for
                    // this firm-order line.
                    JSONObject orderProd = ERPOrderUtil.getProduct(order.getItems(), prodId);
                    if (JSONUtils.hasKey(orderProd, "promotion")) {
                        // remove takes the promotion off the buyer order's product, so if the same
                        // product appears in a second firm order, that order finds no promotion
                        // left and only the first one carries it.
                        product.put("promotion", orderProd.remove("promotion"));
                    }
                    if (JSONUtils.hasKey(orderProd, "promoDiscAmount")) {
                        // The key is removed even when the amount is zero or negative, but only a
                        // positive amount is added to the firm order's promotion total.
                        float amount = XParamUtils.getFloat(orderProd.remove("promoDiscAmount"), 0f);
                        if (amount > 0) {
                            firmOrder.setPromoDiscAmount(firmOrder.getPromoDiscAmount() + amount);
                            product.put("promoDiscAmount", amount);
                        }
                    }
                    // Totals are captured before productCalc so the differences afterwards give
                    // this product's own contribution; for example 100 and 10 before and 160 and
                    // 16 after give an amountCOD of 60 + 6 = 66.
                    float totalAmount = firmOrder.getTotalAmount();
                    float vatAmount = firmOrder.getTotalVatAmount();
                    // Cash on delivery is computed only when productCalc returns true.
                    if (ERPOrderUtil.productCalc(firmOrder, orderProd, ERPOrderUtil.getCapacity(product))) {
                        // the part of the order not yet paid is collected on delivery
                        if (order.amountOfPayment(true) > order.getTotalPayment()) {
                            totalAmount = firmOrder.getTotalAmount() - totalAmount;
                            vatAmount = firmOrder.getTotalVatAmount() - vatAmount;
                            if ((totalAmount + vatAmount) > 0) {
                                product.put("amountCOD", totalAmount + vatAmount); 
                                firmOrder.setAmountCOD(firmOrder.getAmountCOD() + (totalAmount + vatAmount));
                            }
                        }
                    }
                }
                
                logger.debug("Save : {}", JSONObject.fromObject(firmOrder));
                super.add(firmOrder);
            }
        }
    }

    /**
     * Returns every firm order split from one buyer order, whatever its status.
     */
    public SearchDTO<ERPFirmOrder> processOrder(String buyerCode, String orderCode) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("buyerCode").equal(buyerCode)
                .field("buyerOrderNo").equal(orderCode);

        return super.query(query);
    }
    
    /**
     * Returns true when no firm order of this buyer order is in PROCESSING or DELIVERY, even if no
     * PAID firm order was matched either. Returns false when at least one is in progress; those
     * keep their status and only receive the cancel request. Firm orders in other statuses are
     * left untouched.
     */
    public boolean cancelOrder(String buyerCode, String orderCode, String requestReason) throws WebOSBOException {
        Query<JSONDB> query = new QueryImpl()
                .field("buyerCode").equal(buyerCode)
                .field("buyerOrderNo").equal(orderCode)
                .field("status").equal(OrderStatus.PAID.name());
        // The same request record is stored on the canceled firm orders and on the in-progress
        // ones.
        Order2RAction rraction = new Order2RAction();
        rraction.setRequestAuthor(buyerCode);
        rraction.setRequestReason(requestReason);
        rraction.setType(OrderStatus.CANCELED.name());
        rraction.setRequestTime(System.currentTimeMillis());
        Update<JSONDB> opts = new UpdateImpl()
                .set("status", OrderStatus.CANCELED.name())
                .set("rraction", rraction);
        super.update(opts, query);
        
        // firm orders already in progress only get the cancel request attached
        query = new QueryImpl()
                .field("buyerCode").equal(buyerCode)
                .field("buyerOrderNo").equal(orderCode)
                .field("status").in(Arrays.asList(OrderStatus.PROCESSING.name(), OrderStatus.DELIVERY.name()));
        if (super.count(query) > 0) {
            opts = new UpdateImpl()
                    .set("rraction", rraction);
            super.update(opts, query);
            return false;
        }
        return true;
    }
    
    @Override
    public void init() {
        // These two indexes serve the lookups and updates by buyer and buyer order number, with
        // and without status.
        ensureIndex("*,buyerOrderNo,buyerCode");
        ensureIndex("*,buyerOrderNo,buyerCode,status");
        
        ensureIndex("*,organId,createDate,relation.country,relation.state,relation.province");
        ensureIndex("*,organId,createDate,relation.country,relation.state,relation.province,relation.district");
        ensureIndex("*,organId,createDate,items.prodCode,items.capacity");
        
        // Indexes on the GISLocation fields that splitOrder fills for delivery and pickup.
        ensureIndex("delivery,organId,createDate");
        ensureIndex("pickup,organId,createDate");
    }

    @Override
    protected Class<ERPFirmOrder> getClassConvetor() {
        return ERPFirmOrder.class;
    }

    /**
     * Static map shared by all instances, mapping nested field names to the types the base class
     * converts them into.
     */
    public static Map<String, Class<?>> childrenConvert = new HashMap<>();

    static {
        childrenConvert.put("items", JSONObject.class);
        childrenConvert.put("rraction", Order2RAction.class);
        childrenConvert.put("pickupAddress", ShipAddress.class);
        childrenConvert.put("deliveryAddress", ShipAddress.class);
        childrenConvert.put("deliveryAddress", ShipAddress.class);
    }

    @Override
    protected Map<String, Class<?>> childrenConvertMap() {
        return childrenConvert;
    }

}
