/*
 * Recomputes an order's promotion discount and shipping charges in place. promoCalculation clears
 * earlier promotion data and runs the promotion engine over the order when promotion rules apply
 * to its products. shipCalculation works through each shipping address. For every product it finds
 * the nearest stocking product record of that product's organization, groups products by
 * organization and warehouse, fetches one road route per group and prices each group by its
 * matched shipping policy. Results are written back as JSON under each address's "shipment" key
 * and summed into the order's ship amount, leaving out groups that qualify for free shipping.
 */
package com.inet.calista.erp.bo;

import com.inet.calista.erp.data.ShipPrice;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.model.ERPProduct;
import com.inet.calista.erp.model.ERPShipPolicy;
import com.inet.calista.erp.model.ERPWareHouse;
import com.inet.calista.erp.promotion.PromoContext;
import com.inet.calista.erp.promotion.PromoEngineImpl;
import com.inet.calista.erp.util.ERPOrderUtil;
import com.inet.calista.global.bo.GlbBoundaryBO;
import com.inet.otplanner.data.RoadMatrix;
import com.inet.otplanner.provider.GraphHopperRouter;
import com.inet.otplanner.util.CostMatrixUtil;
import com.inet.xportal.web.util.JSONUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Named("ERPOrderCalcBO")
public class ERPOrderCalcBO {

    private final static Logger logger = LoggerFactory.getLogger(ERPOrderCalcBO.class);

    @Inject
    private ERPProductBO productBO;

    @Inject
    private GlbBoundaryBO boundaryBO;

    @Inject
    private ERPShipPolicyBO policyBO;

    @Inject
    private ERPPromotionBO promoBO;

    @Inject
    private ERPWareHouseBO warehouseBO;

    @Inject
    protected GraphHopperRouter graphRouter;

    /**
     * Resets the order's promotion discount to zero first, so an order whose products match no
     * rules ends with no discount instead of a stale one.
     */
    public void promoCalculation(ERPOrder order) {
        order.setPromoDiscAmount(0.0f);
        Map<String, JSONObject> pmap = ERPOrderUtil.productMap(order.getItems());
        if (!CollectionUtils.isEmpty(pmap)) {
            // Promotion and promoDiscAmount entries from an earlier run are removed first, so the
            // engine only sees what it adds in this run.
            for (JSONObject product : pmap.values()) {
                if (JSONUtils.hasKey(product, "promotion")) {
                    product.remove("promotion");
                }
                if (JSONUtils.hasKey(product, "promoDiscAmount")) {
                    product.remove("promoDiscAmount");
                }
            }
            List<String> rules = promoBO.productsRule(pmap.keySet());
            // The engine runs only when at least one rule was found for the order's products.
            if (!CollectionUtils.isEmpty(rules)) {
                PromoEngineImpl engine = new PromoEngineImpl(new PromoContext(order));
                engine.execution("CLOUD-MNGM", rules);
            }
        }
    }

    /**
     * Starts the ship amount at zero; across all addresses it is then raised only by groups that
     * are not free.
     */
    public void shipCalculation(ERPOrder order) {
        order.setShipAmount(0.0f);
        for (JSONObject shipment : order.getShipAdrress()) {
            // Drops the previous result for this address; an address without a two-value
            // coordinate keeps no shipment key at all.
            shipment.remove("shipment");
            double[] coordinate = ERPOrderUtil.getCoordinate(shipment);
            logger.debug("coordinate {} ", coordinate);
            if (coordinate != null && coordinate.length == 2) {
                List<JSONObject> products = ERPOrderUtil.getProducts(shipment);
                Map<ShipDTO, List<Object[]>> paths = new HashMap<ShipDTO, List<Object[]>>();
                for (JSONObject product : products) {
                    String organId = ERPOrderUtil.getStrValue(product, "organId");
                    String code = ERPOrderUtil.getStrValue(product, "code");
                    // nearest takes longitude then latitude, so index 1 of the address coordinate
                    // is passed as longitude and index 0 as latitude.
                    ERPProduct nearestProduct = productBO.nearest(organId, code, coordinate[1], coordinate[0]);
                    logger.debug("Search for nearest warehouse from " + organId + " organization by product {} code {}", code, nearestProduct);
                    if (nearestProduct != null) {
                        logger.debug("The best warehouse location {}", nearestProduct.getLocation().getCoordinates());
                        // Group key: equality and hash use only the organization and warehouse
                        // ids, so products served from the same warehouse share one group and one
                        // route.
                        ShipDTO key = new ShipDTO(organId, nearestProduct.getWarehouseId(), nearestProduct.getLocation().getCoordinates());
                        if (paths.containsKey(key) == false) {
                            paths.put(key, new ArrayList<Object[]>());
                            if (key.coordinate != null && key.coordinate.length == 2) {
                                logger.debug("Get path from  {} to {}", key.coordinate, coordinate);
                                // The route is computed once per group, when its key is first
                                // inserted; the stored location is swapped into the same index
                                // order as the address coordinate and routed with the "bike"
                                // profile.
                                key.setMatrix(CostMatrixUtil.toRoadMatrix(graphRouter.getGraphHopper(), new double[]{key.coordinate[1], key.coordinate[0]}, coordinate, "bike"));
                            }
                        }
                        // Replaces the fresh key with the equal instance already in the map,
                        // because only that one carries the route matrix.
                        key = paths.keySet().stream().filter(key::equals).findFirst().get();
                        ERPShipPolicy policy = null;
                        // A policy is looked up only when the group has a location and a route;
                        // boundaryBO.relations receives the warehouse position, not the address.
                        if (key.coordinate != null && key.coordinate.length == 2 && key.getMatrix() != null) {
                            policy = policyBO.policyMatched(organId, code, boundaryBO.relations(key.coordinate[1], key.coordinate[0]));
                            logger.debug("Get policy of this shipment {}", policy);
                            if (policy == null) {
                                product.put("shipmentStatus", "N/A");
                            }
                        } else {
                            product.put("shipmentStatus", "N/A");
                        }
                        // Every product that has a warehouse is recorded with its policy, which
                        // may be null; null-policy entries end up in the group's udelivery list.
                        paths.get(key).add(new Object[]{product, policy});
                    } else {
                        // Products with no stocking warehouse are flagged and join no group, so
                        // they get no shipment pricing.
                        product.put("warehouseStatus", "N/A");
                    }
                }
                List<JSONObject> shiplist = new ArrayList<JSONObject>();
                for (ShipDTO path : paths.keySet()) {
                    JSONObject shipDetail = new JSONObject();
                    shipDetail.put("organId", path.getOrganId());

                    // Warehouse contact and location details are copied only when the warehouse
                    // record loads; otherwise the detail holds just the organization and, if
                    // routed, the distance.
                    ERPWareHouse warehouse = warehouseBO.loadWarehouse(path.getOrganId(), path.getWarehouseID());
                    if (warehouse != null) {
                        shipDetail.put("address", warehouse.getAddress());
                        shipDetail.put("contactName", warehouse.getFullname());
                        shipDetail.put("contactPhone", warehouse.getPhone());
                        shipDetail.put("dayHour", warehouse.getDayHour());
                        shipDetail.put("weekDay", warehouse.getWeekDay());
                        shipDetail.put("coordinate", warehouse.getCoordinate());
                    }

                    if (path.getMatrix() != null) {
                        // Rounded route distance. It is written whenever a matrix exists, and the
                        // policy loop relies on it being there.
                        shipDetail.put("distance", (int) Math.round(path.getMatrix().getDistance()));
                    }

                    List<JSONObject> udelivery = new ArrayList<JSONObject>();
                    Map<ERPShipPolicy, List<JSONObject>> items = new HashMap<ERPShipPolicy, List<JSONObject>>();

                    // Splits the group's products: those without a policy or route go to
                    // udelivery, and the rest are bucketed by policy through ERPShipPolicy's
                    // equals and hashCode.
                    for (Object[] vals : paths.get(path)) {
                        if (vals[1] == null || path.getMatrix() == null) {
                            udelivery.add((JSONObject) vals[0]);
                        } else {
                            if (items.containsKey(vals[1]) == false) {
                                items.put((ERPShipPolicy) vals[1], new ArrayList<JSONObject>());
                            }
                            items.get(vals[1]).add((JSONObject) vals[0]);
                        }
                    }
                    shipDetail.put("udelivery", udelivery);

                    float shipTotal = 0.0f;
                    List<JSONObject> delivery = new ArrayList<JSONObject>();

                    for (ERPShipPolicy policy : items.keySet()) {
                        // Ceiling division of the summed product capacity by the policy's group
                        // unit, e.g. capacity 7 with unit 3 gives (7 + 2) / 3 = 3 shipping units.
                        int capacity = (getCapacity(items.get(policy)) + policy.getGroupUnit() - 1) / policy.getGroupUnit();

                        // Always present here: items only gets entries when the group has a
                        // matrix, and the matrix is what added distance.
                        int distance = shipDetail.getInt("distance");
                        JSONObject shipItem = new JSONObject();
                        shipItem.put("capacity", capacity);

                        shipItem.put("name", policy.getName());
                        shipItem.put("unit", policy.getGroupUnit());
                        shipItem.put("currency", policy.getCurrency());
                        shipItem.put("termsOfService", policy.getTermsOfService());
                        shipItem.put("items", items.get(policy));
                        // Sorts the tiers by ShipPrice's natural order; the loop then removes them
                        // from the end of the policy's own list, which is empty afterwards.
                        Collections.sort(policy.getPolicies());
                        float shipCost = 0.0f;
                        // apply price tiers from the largest radius inward
                        while (policy.getPolicies().size() > 0) {
                            ShipPrice plprice = policy.getPolicies().remove(policy.getPolicies().size() - 1);
                            // A tier charges only when the remaining distance exceeds its radius;
                            // the distance is then cut to that radius, so the next tier prices
                            // only the span inside it. E.g. at distance 7300 with fixed tiers at
                            // radius 5000 (price 10) then radius 0 (price 20), the first adds 10
                            // and cuts distance to 5000, the second adds 20, giving 30.
                            if (plprice.getRadius() < distance) {
                                // Unit-distance tiers multiply their price by a whole count
                                // derived from the distance beyond the radius divided by 1000,
                                // plus 0.5, rounded.
                                if (plprice.isUnitDistance()) {
                                    shipCost += plprice.getPrice() * (int) Math.round((distance - plprice.getRadius()) / 1000 + 0.5);
                                } else {
                                    shipCost += plprice.getPrice();
                                }
                                distance = plprice.getRadius();
                            }
                        }

                        // Per-unit cost times the number of shipping units; the VAT is that amount
                        // times the policy's VAT factor.
                        float shipAmount = shipCost * capacity;
                        float shipVat = shipAmount * policy.getVat();
                        shipItem.put("shipAmount", shipAmount);
                        shipItem.put("shipVat", shipVat);
                        shipItem.put("shipTotal", shipAmount + shipVat);

                        // If any product in this policy bucket has its order item marked FREE, the
                        // whole bucket's charge is reported as a discount and left out of both the
                        // detail amount and the order's ship amount.
                        if (freeShipping(order, items.get(policy))) {
                            shipItem.put("shipDiscount", shipAmount + shipVat);
                            shipItem.put("shipmentStatus", "FREE");
                        } else {
                            order.setShipAmount(order.getShipAmount() + (shipAmount + shipVat));
                            shipTotal = shipTotal + shipAmount + shipVat;
                        }
                        delivery.add(shipItem);
                    }
                    shipDetail.put("delivery", delivery);
                    shipDetail.put("amount", shipTotal);
                    shiplist.add(shipDetail);
                }
                shipment.put("shipment", shiplist);
            }
            logger.debug("Shipment : {}", shipment);
        }
    }

    /**
     * Returns true as soon as one product's matching order item has shipmentStatus FREE,
     * case-insensitively; items missing from the order or lacking the key don't count.
     */
    private boolean freeShipping(ERPOrder order, List<JSONObject> products) {
        for (JSONObject product : products) {
            JSONObject item = ERPOrderUtil.getProduct(order.getItems(), ERPOrderUtil.getProdId(product));
            if (item != null && JSONUtils.hasKey(item, "shipmentStatus") && "FREE".equalsIgnoreCase(item.getString("shipmentStatus"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums ERPOrderUtil.getCapacity over the products; an empty list gives 0, which the ceiling
     * division above turns into 0 units and a zero charge.
     */
    private int getCapacity(List<JSONObject> products) {
        int capacity = 0;
        for (JSONObject product : products) {
            capacity = capacity + ERPOrderUtil.getCapacity(product);
        }
        return capacity;
    }

    /**
     * Group key for one organization and warehouse, carrying the warehouse location and the route
     * computed to the address.
     */
    class ShipDTO {

        private final String organId;

        private final String warehouseID;

        private double[] coordinate;

        private ERPShipPolicy policy;

        private RoadMatrix matrix;

        public ShipDTO(String organId, String warehouseID, double[] coordinate) {
            this.organId = organId;
            this.warehouseID = warehouseID;
            this.coordinate = coordinate;
        }

        public double[] getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(double[] coordinate) {
            this.coordinate = coordinate;
        }

        public ERPShipPolicy getPolicy() {
            return policy;
        }

        public void setPolicy(ERPShipPolicy policy) {
            this.policy = policy;
        }

        public RoadMatrix getMatrix() {
            return matrix;
        }

        public void setMatrix(RoadMatrix matrix) {
            this.matrix = matrix;
        }

        public String getOrganId() {
            return organId;
        }

        public String getWarehouseID() {
            return warehouseID;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + organId.hashCode();
            result = prime * result + warehouseID.hashCode();
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            ShipDTO other = (ShipDTO) obj;
            return (organId.equals(other.organId)) && (warehouseID.equals(other.warehouseID));
        }

    }

}
