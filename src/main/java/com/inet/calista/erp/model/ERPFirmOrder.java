/*
 * Mutable order record for a firm that extends CalcAmount with identifiers, a JSON item list, a
 * status string, charge amounts and pickup and delivery details. A new instance starts with
 * createDate set when it is constructed, status CREATED, an empty items list, a fresh
 * Order2RAction, and all times and distance at zero. Pickup and delivery each have a ShipAddress
 * and a GISLocation that are set separately, so nothing here keeps the two in step.
 */
package com.inet.calista.erp.model;

import com.inet.calista.erp.data.CalcAmount;
import com.inet.calista.erp.data.Order2RAction;
import com.inet.calista.erp.data.OrderStatus;
import com.inet.calista.erp.data.ShipAddress;
import com.inet.calista.global.data.WorkingArea;
import com.inet.xportal.xdb.data.GISLocation;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

public class ERPFirmOrder extends CalcAmount {
	private String            uuid;
	private String            organId;
	/**
	 * Captured once when the object is built; setCreateDate overwrites it, so a value copied in
	 * from stored data replaces the construction time.
	 */
	private long              createDate       = System.currentTimeMillis();
	private String            firmOrderNo;
	private String            buyerOrderNo;
	private String            buyerCode;
	/**
	 * Starts as an empty ArrayList, so getItems never returns null unless setItems is handed null.
	 */
	private List<JSONObject>  items            = new ArrayList<>();

	/**
	 * Kept as the enum constant's name string; setStatus accepts any string and does not check it
	 * against OrderStatus.
	 */
	private String            status           = OrderStatus.CREATED.name();

	private String            currencyCode;
	private float             shipAmount;
	private float             promoDiscAmount;
	private float             amountCOD;

	/**
	 * Created eagerly so getRraction returns an object on a new order; setRraction can still
	 * replace it with null.
	 */
	private Order2RAction     rraction         = new Order2RAction();

	/**
	 * distance and the time fields start at 0 and are never derived here; each holds only what its
	 * setter last received.
	 */
	private long              distance         = 0;
	private long              pickupTime       = 0;
	private ShipAddress       pickupAddress;
	private GISLocation       pickup;
	private long              readyTime        = 0;
	private long              dueTime          = 0;
	private long              deliveryTime     = 0;
	private ShipAddress       deliveryAddress;
	private GISLocation       delivery;
	private WorkingArea       relation;

	public String getUuid() {
		return uuid;
	}

	public String getOrganId() {
		return organId;
	}

	public long getCreateDate() {
		return createDate;
	}

	public String getFirmOrderNo() {
		return firmOrderNo;
	}

	public String getBuyerOrderNo() {
		return buyerOrderNo;
	}

	public String getBuyerCode() {
		return buyerCode;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing entries through it changes this
	 * order directly.
	 */
	public List<JSONObject> getItems() {
		return items;
	}

	public String getStatus() {
		return status;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public float getShipAmount() {
		return shipAmount;
	}

	public float getPromoDiscAmount() {
		return promoDiscAmount;
	}

	public float getAmountCOD() {
		return amountCOD;
	}

	public Order2RAction getRraction() {
		return rraction;
	}

	public long getDistance() {
		return distance;
	}

	public long getPickupTime() {
		return pickupTime;
	}

	public ShipAddress getPickupAddress() {
		return pickupAddress;
	}

	public GISLocation getPickup() {
		return pickup;
	}

	public long getReadyTime() {
		return readyTime;
	}

	public long getDueTime() {
		return dueTime;
	}

	public long getDeliveryTime() {
		return deliveryTime;
	}

	public ShipAddress getDeliveryAddress() {
		return deliveryAddress;
	}

	public GISLocation getDelivery() {
		return delivery;
	}

	public WorkingArea getRelation() {
		return relation;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public void setFirmOrderNo(String firmOrderNo) {
		this.firmOrderNo = firmOrderNo;
	}

	public void setBuyerOrderNo(String buyerOrderNo) {
		this.buyerOrderNo = buyerOrderNo;
	}

	public void setBuyerCode(String buyerCode) {
		this.buyerCode = buyerCode;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list show
	 * through getItems.
	 */
	public void setItems(List<JSONObject> items) {
		this.items = items;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public void setShipAmount(float shipAmount) {
		this.shipAmount = shipAmount;
	}

	public void setPromoDiscAmount(float promoDiscAmount) {
		this.promoDiscAmount = promoDiscAmount;
	}

	public void setAmountCOD(float amountCOD) {
		this.amountCOD = amountCOD;
	}

	public void setRraction(Order2RAction rraction) {
		this.rraction = rraction;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public void setPickupTime(long pickupTime) {
		this.pickupTime = pickupTime;
	}

	public void setPickupAddress(ShipAddress pickupAddress) {
		this.pickupAddress = pickupAddress;
	}

	public void setPickup(GISLocation pickup) {
		this.pickup = pickup;
	}

	public void setReadyTime(long readyTime) {
		this.readyTime = readyTime;
	}

	public void setDueTime(long dueTime) {
		this.dueTime = dueTime;
	}

	public void setDeliveryTime(long deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public void setDeliveryAddress(ShipAddress deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public void setDelivery(GISLocation delivery) {
		this.delivery = delivery;
	}

	public void setRelation(WorkingArea relation) {
		this.relation = relation;
	}

}
