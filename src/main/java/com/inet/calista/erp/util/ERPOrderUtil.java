/*
 * Reads and writes order product entries held as JSON objects. Typed getters turn missing fields
 * into an empty string or zero, and productCalc fills per-line discount, total and VAT amounts
 * while optionally adding them to a CalcAmount. The shipping helpers build ship-address objects
 * whose "products" lists are cut from the order items against a map of remaining quantity per
 * product id. slitShipAddress and the list-less branch of shipAddressBuilder lower that shared
 * map, so addresses built in sequence only see what earlier calls left. buyerAddressBuilder reads
 * the map without changing it.
 */
package com.inet.calista.erp.util;

import com.inet.calista.erp.data.CalcAmount;
import com.inet.calista.erp.model.ERPOrder;
import com.inet.calista.erp.model.ERPShipAddress;
import com.inet.otplanner.data.CoordinateDTO;
import com.inet.xportal.web.util.JSONUtils;
import com.inet.xportal.web.util.XParamUtils;
import com.inet.xportal.xdb.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ERPOrderUtil {
	
	protected static final Logger logger = LoggerFactory.getLogger(ERPOrderUtil.class);
	
	public static final String PRODUCT_LIST = "products";
	public static final String PRODUCT_COORDINATE = "coordinate";	
	public static final String PRODUCT_ID = "prodId";
	public static final String PRODUCT_CODE = "code";
	public static final String PRODUCT_ORGID = "organId";
	public static final String PRODUCT_CAPACITY = "capacity";
	public static final String PRODUCT_PRICE = "price";
	public static final String PRODUCT_VAT = "vat";
	public static final String PRODUCT_DISCOUNT = "discount";
	public static final String PRODUCT_CAPACITY_UNIT = "capacityUnit";

	public static final String SHIP_READY_TIME = "readyTime";
	public static final String SHIP_DUE_TIME = "dueTime";
	public static final String PRODUCT_SHIPMENT = "shipment";
	public static final String SHIPMENT_STATUS = "shipmentStatus";
	public static final String WAREHOUSE_STATUS = "warehouseStatus";
	
	public static final String PRODUCT_PROMOTION = "promotion";
	public static final String PRODUCT_PROAMOUNT = "promoDiscAmount";
	
	/**
	 * Returns "" rather than null when json is null or lacks the key, so callers can call equals
	 * and hasLength on the result directly.
	 */
	public static String getStrValue(JSONObject json, String key) {
		if(json != null && JSONUtils.hasKey(json, key)) {
			return json.getString(key);
		}
		return "";
	}
	
	/**
	 * Converts the whole object to CoordinateDTO, but only when a "coordinate" key exists; a
	 * conversion failure is logged and yields null, just as an absent key does.
	 */
	public static double[] getCoordinate(JSONObject json) {
		if(json != null && JSONUtils.hasKey(json, ERPOrderUtil.PRODUCT_COORDINATE)) {
			try {
				CoordinateDTO coorDto = JSONUtil.transfer(json, CoordinateDTO.class);
				logger.debug("getCoordinate {} : {}", json, coorDto.getCoordinate());
				return coorDto.getCoordinate();
			} catch(Throwable ex) {
				logger.warn("getCoordinate fail.", ex);
			}
		}
		return null;
	}
	
	/**
	 * True only when "cashInAdv" is present, non-empty and read as false by XParamUtils; an absent
	 * flag counts as prepaid, so "false" gives true and a missing key gives false.
	 */
	public static boolean cashOnDelivery(JSONObject product) {
		String flag = getStrValue(product, "cashInAdv");
		return StringUtils.hasLength(flag) && !XParamUtils.getBoolean(flag);
	}
	
	/**
	 * Returns whatever is stored under "shipment", cast unchecked to a list, or null when json or
	 * the key is missing.
	 */
	public static List<JSONObject> getShipments(JSONObject json) {
		if(json != null && JSONUtils.hasKey(json, ERPOrderUtil.PRODUCT_SHIPMENT)) {
			return (List<JSONObject>)json.get(ERPOrderUtil.PRODUCT_SHIPMENT);
		}
		return null;
	}
	
	public static List<JSONObject> getProducts(JSONObject json) {
		if(json != null && JSONUtils.hasKey(json, ERPOrderUtil.PRODUCT_LIST)) {
			return (List<JSONObject>)json.get(ERPOrderUtil.PRODUCT_LIST);
		}
		return null;
	}
	
	/**
	 * Returns the first entry whose prodId equals prodId, or null; products and prodId must not be
	 * null, and entries without an id read as "" and so never match a non-empty id.
	 */
	public static JSONObject getProduct(List<JSONObject> products, String prodId) {
		for(JSONObject product : products) {
			String tmpId = getProdId(product);
			if(prodId.equals(tmpId)) {
				return product;
			}
		}
		return null;
	}
	
	/**
	 * Both organId and code must match; the first such entry wins and neither argument may be
	 * null.
	 */
	public static JSONObject getProduct(List<JSONObject> products, String organId, String code) {
		for(JSONObject product : products) {
			String tmpOrg = getStrValue(product, PRODUCT_ORGID);
			String tmpCode = getStrValue(product, PRODUCT_CODE);
			if(organId.equals(tmpOrg) && code.equals(tmpCode)) {
				return product;
			}
		}
		return null;
	}
	
	/**
	 * No accumulator, and the quantity is the product's own capacity.
	 */
	public static boolean productCalc(JSONObject product) {
		return productCalc(null, product);
	}
	
	public static boolean productCalc(CalcAmount calc, JSONObject product) {
		return productCalc(calc, product, getCapacity(product));
	}

	/** 
	 * 计算
	 * @param calc 综合计算 - 总折扣，总销售额，总VAT, 预付金额
	 * @param product 产品
	 * @param quantity 订购数量
	 * @return 是否货到付款
	 */
	public static boolean productCalc(CalcAmount calc, JSONObject product, int quantity) {
		// Discount is a per-unit fraction of price. For example, price 100, discount 0.1, quantity
		// 3 and vat 0.1 give discAmount 30, totalAmount 300 and vatAmount (300 - 30) * 0.1 = 27.
		float discount = getDiscount(product), price = getPrice(product);
		boolean cashOnDelivery = cashOnDelivery(product);
		float discAmount = (discount * price) * quantity;
		// Amounts that are not positive are stored as 0 and are not added to calc.
		if(discAmount > 0) {
			product.put("discAmount", discAmount);
			if(calc != null)
				calc.setTotalDiscAmount(calc.getTotalDiscAmount() + discAmount);
		} else product.put("discAmount", 0);
		
		float totalAmount = price * quantity;
		if(totalAmount > 0) {
			product.put("totalAmount", totalAmount);
			if(calc != null) {
				calc.setTotalAmount(calc.getTotalAmount() + totalAmount);
				// Cash-in-advance totals take only lines that are not cash on delivery.
				if(!cashOnDelivery)
					calc.setTotalCashInAdv(calc.getTotalCashInAdv() + totalAmount);
			}
		} else product.put("totalAmount", 0);
		
		float vat = getVat(product);
		// VAT is charged on the amount after discount, using the local discAmount computed above.
		float vatAmount = (totalAmount - discAmount) * vat;
		if(vatAmount > 0) {
			product.put("vatAmount", vatAmount);
			if(calc != null) {
				calc.setTotalVatAmount(calc.getTotalVatAmount() + vatAmount);
				if(!cashOnDelivery)
					calc.setTotalVatInAdv(calc.getTotalVatInAdv() + vatAmount);
			}
		} else product.put("vatAmount", 0);
		
		// The caller learns whether this line is paid on delivery; calc totals have already been
		// updated either way.
		return cashOnDelivery;
	}
	
	public static String getProdId(JSONObject json) {
		return getStrValue(json, PRODUCT_ID);
	}
	
	/**
	 * A missing key or a null json gives 0; otherwise the value is parsed by XParamUtils with 0 as
	 * the default.
	 */
	public static int getCapacity(JSONObject json) {
		if(json != null && JSONUtils.hasKey(json, PRODUCT_CAPACITY)) {
			return XParamUtils.getInteger(json.get(PRODUCT_CAPACITY), 0);
		}
		return 0;
	}
	
	public static float getPrice(JSONObject json) {
		if(json != null && JSONUtils.hasKey(json, PRODUCT_PRICE)) {
			return XParamUtils.getFloat(json.get(PRODUCT_PRICE), 0.0f);
		}
		return 0.0f;
	}
	
	public static float getVat(JSONObject json) {
		if(json != null && JSONUtils.hasKey(json, PRODUCT_VAT)) {
			return XParamUtils.getFloat(json.get(PRODUCT_VAT), 0.0f);
		}
		return 0.0f;
	}
	
	public static float getDiscount(JSONObject json) {
		if(json != null && JSONUtils.hasKey(json, PRODUCT_DISCOUNT)) {
			return XParamUtils.getFloat(json.get(PRODUCT_DISCOUNT), 0.0f);
		}
		return 0.0f;
	}
	
	/**
	 * Removes only the first item with a matching id; the break also stops the index walk right
	 * after the list shrinks. A null or empty list returns at once.
	 */
	public static void removeProdId(List<JSONObject> items, String prodId) {
		if(CollectionUtils.isEmpty(items))
			return;
		
		for(int idx = 0; idx < items.size(); idx++) {
			JSONObject item = items.get(idx);
			if(prodId.equals(getProdId(item))) {
				items.remove(idx);
				break;
			}
		}
	}
	
	/**
	 * Maps product id to capacity; duplicate ids keep the last item, and items without an id share
	 * the key "".
	 */
	public static Map<String, Integer> productCapacity(List<JSONObject> items) {
		Map<String, Integer> clist = new HashMap<>();
		for(JSONObject item : items) {
			clist.put(getProdId(item), getCapacity(item));
		}
		return clist;
	}
	
	/**
	 * Same keying as productCapacity, with the item itself as value.
	 */
	public static Map<String, JSONObject> productMap(List<JSONObject> items) {
		Map<String, JSONObject> clist = new HashMap<>();
		for(JSONObject item : items) {
			clist.put(getProdId(item), item);
		}
		return clist;
	}
	
	/**
	 * Builds a fresh entry with five keys: organId and capacityUnit come from json, while id, code
	 * and capacity come from the arguments.
	 */
	public static JSONObject productBuilder(JSONObject json, String prodId, String code, int capacity) {
		JSONObject product = new JSONObject();
		product.put(PRODUCT_ORGID, json.get(PRODUCT_ORGID));
		product.put(PRODUCT_ID, prodId);
		product.put(PRODUCT_CODE, code);
		product.put(PRODUCT_CAPACITY, capacity);
		product.put(PRODUCT_CAPACITY_UNIT, json.get(PRODUCT_CAPACITY_UNIT));
		return product;
	}
	
	/**
	 * 买家的主地址
	 */
	public static JSONObject buyerAddressBuilder(ERPOrder order, Map<String, Integer> clist, Map<String, Object> params) {
		// Each item whose remaining count in clist is above zero gets an entry carrying that
		// count, and clist itself is left unchanged. clist needs an entry for every item id, since
		// a missing one unboxes null. An address is built only when some product qualifies;
		// otherwise the result is null.
		JSONObject shipAddr = null;
		if(!CollectionUtils.isEmpty(clist)) {
			List<JSONObject> products = new ArrayList<>();
			for(JSONObject product : order.getItems()) {
				String prodId = getProdId(product);
				if(clist.get(prodId) > 0) {
					products.add(productBuilder(product, prodId, getStrValue(product, "prodCode"), clist.get(prodId)));
				}
			}
			if(products.size() > 0) {
				shipAddr = buyerAddressBuilder(
						order.getBuyer(), 
						XParamUtils.getInteger(SHIP_READY_TIME, params, 0),
						XParamUtils.getInteger(SHIP_DUE_TIME, params, 0)
				);
				shipAddr.put(PRODUCT_LIST, products);
			}
		}
		return shipAddr;
	}
	
	/**
	 * Only positive ready and due times, and only buyer fields that are present, are copied;
	 * coordinate is stored as [latitude, longitude] and needs both keys.
	 */
	public static JSONObject buyerAddressBuilder(JSONObject buyer, int readyTime, int dueTime) {
		JSONObject shipAddr = new JSONObject();
		if(readyTime > 0) {
			shipAddr.put(SHIP_READY_TIME, readyTime);
		}
		if(dueTime > 0) {
			shipAddr.put(SHIP_DUE_TIME, dueTime);
		}
		if(JSONUtils.hasKey(buyer, "address")) 
			shipAddr.put("address", buyer.get("address"));
		if(JSONUtils.hasKey(buyer, "latitude") && JSONUtils.hasKey(buyer, "longitude")) {
			shipAddr.put("coordinate", new double[] {
					XParamUtils.getDouble(buyer.get("latitude")),
					XParamUtils.getDouble(buyer.get("longitude"))
			});
		}
		if(JSONUtils.hasKey(buyer, "phone"))
			shipAddr.put("contactPhone", buyer.get("phone"));
		if(JSONUtils.hasKey(buyer, "fullname"))
			shipAddr.put("contactName", buyer.get("fullname"));
		
		return shipAddr;
	}
	
	/**
	 * Returns null when shipItem is null; otherwise it starts from the saved address without uuid
	 * and owner, and ready and due times from json override the copied values.
	 */
	public static JSONObject shipAddressBuilder(ERPOrder order, Map<String, Integer> clist, JSONObject json, ERPShipAddress shipItem) {
		JSONObject shipAddr = null;
		if(shipItem != null) {
			shipAddr = JSONObject.fromObject(shipItem);
			shipAddr.remove("uuid");
			shipAddr.remove("owner");
			if(JSONUtils.hasKey(json, SHIP_READY_TIME))
				shipAddr.put(SHIP_READY_TIME, json.get(SHIP_READY_TIME));
			if(JSONUtils.hasKey(json, SHIP_DUE_TIME))
				shipAddr.put(SHIP_DUE_TIME, json.get(SHIP_DUE_TIME));
			
			// Each requested entry's capacity is carved out of the remaining clist quantity;
			// entries without an id, or whose product has nothing left, are skipped.
			if(JSONUtils.hasKey(json, PRODUCT_LIST)) {
				List<JSONObject> products = new ArrayList<>();
				for(JSONObject value : (List<JSONObject>)json.get(PRODUCT_LIST)) {
					String prodId = ERPOrderUtil.getProdId(value);
					if(StringUtils.hasLength(prodId)) {
						JSONObject product = slitShipAddress(order, clist, prodId, ERPOrderUtil.getCapacity(value));
						if(product != null)
							products.add(product);
					}
				}
				shipAddr.put(PRODUCT_LIST, products);
			}
			else {
				// With no explicit list, every item whose shipmentStatus is not "SELF" ships at
				// its full capacity and its remaining count is set to 0, so later addresses get
				// none of it.
				List<JSONObject> products = new ArrayList<>();
				for(JSONObject product : order.getItems()) {
					if( !"SELF".equalsIgnoreCase(getStrValue(product, ERPOrderUtil.SHIPMENT_STATUS) ) ) {
						String prodId = getProdId(product);
						products.add(productBuilder(product, prodId, getStrValue(product, "prodCode"), getCapacity(product)));
						clist.put(prodId, 0);
					}
				}
				shipAddr.put(PRODUCT_LIST, products);
			}
		}
		return shipAddr;
	}
	
	/**
	 * Only the first item with prodId is considered. A request between 1 and one less than the
	 * remaining count is granted and subtracted; any other request takes all that remains. With 10
	 * remaining, a request of 4 gives 4 and leaves 6, then a request of 8 gives 6 and leaves 0,
	 * and after that the result is null.
	 */
	public static JSONObject slitShipAddress(ERPOrder order, Map<String, Integer> clist, String prodId, int slitNo) {
		for(int idx = 0; idx < order.getItems().size(); idx++) {
			JSONObject product = order.getItems().get(idx);
			if(prodId.equals(getProdId(product))) {
				if(clist.containsKey(prodId) && clist.get(prodId) > 0) {
					if(slitNo > 0 && slitNo < clist.get(prodId)) {
						clist.put(prodId, clist.get(prodId) - slitNo);
					}
					else {
						slitNo = clist.get(prodId);
						clist.put(prodId, 0);
					}
					return productBuilder(product, prodId, getStrValue(product, "prodCode"), slitNo);
				}
				else {
					break;
				}
			}
		}
		return null;
	}
}
