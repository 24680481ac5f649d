/*
 * Stores driver-to-vehicle assignments in "vrp_driver". Each assignment has an assignedTime and an
 * expiredTime, where an expiredTime of 0 means open-ended. add inserts only when the vehicle's
 * newest assignment has already ended by the new start time. lastAssigned and vehicleAssigned
 * return only assignments that have started and are not yet expired.
 */
package com.inet.otplanner.bo;

import com.inet.otplanner.model.VRPDriver;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.data.SearchResult;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.GroupOperator;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("VRPDriverBO")
public class VRPDriverBO extends MagicContentBO<VRPDriver> implements BeanInitiateInvoke {
	@Inject
	protected VRPDriverBO(@ContentContext(context = "CalistaContext") final MagicContentBF businessFacade) {
		super(businessFacade, "vrp_driver");
	}

	@Override
	public String add(final VRPDriver info) throws WebOSBOException {
		// Compares only against the newest assignment for the same organisation and vehicle.
		VRPDriver item = lastDriver(info.getOrganId(), info.getVehicleId());
		// Example: if the newest assignment has expiredTime 1000 and info has assignedTime 1000,
		// info is inserted. If expiredTime is 0 or 1500, the existing uuid is returned and info is
		// not stored.
		if (item == null || ( item.getExpiredTime()!=0 && item.getExpiredTime() <= info.getAssignedTime())) {
			return super.add(info);
		} else {
			return item.getUuid();
		}
	}

	public VRPDriver lastDriver(final String organId, final String vehicleId) {
		// The order is newest assignedTime first, so load yields the most recent assignment
		// whether or not it has expired.
		Query<JSONDB> query = new QueryImpl().field("organId").equal(organId).field("vehicleId").equal(vehicleId).order("-assignedTime");
		return super.load(query);
	}

	public VRPDriver lastAssigned(final String username) {
		// Start times in the future are excluded, and the newest current assignment for the user
		// wins.
		Query<JSONDB> query = new QueryImpl().field("username").equal(username)
				.field("assignedTime").lessThan(System.currentTimeMillis()).order("-assignedTime");
		query.and(query.or(query.criteria("expiredTime").equal(0), query.criteria("expiredTime").greaterThan(System.currentTimeMillis())));
		return super.load(query);
	}

	public List<String> vehicleAssigned(final String organId) {
		List<String> vehicles = new ArrayList<String>();
		// Groups rows by vehicleId and keeps the last value of each group. Only assignments that
		// have started and are open or not yet expired are included.
		Query<JSONDB> query = new QueryImpl()
				.field("organId").equal(organId)
				.group(GroupOperator.LAST, "vehicleId")
				.group(GroupOperator.LAST, false, "assignedTime")
				.field("assignedTime").lessThan(System.currentTimeMillis()).order("-assignedTime");
		query.and(query.or(query.criteria("expiredTime").equal(0), query.criteria("expiredTime").greaterThan(System.currentTimeMillis())));
		SearchResult<JSONDB> result = super.rawQuery(query);
		if (result != null) {
			for (JSONDB item : result.getItems()) {
				String vehicleID = item.getString("vehicleId");
				if (StringUtils.hasLength(vehicleID)) {
					// Skips empty ids and duplicates while keeping first-seen order. The check
					// scans the list each time.
					if(!vehicles.contains(vehicleID)) {
						vehicles.add(vehicleID);
					}
				}
			}
		}
		return vehicles;
	}

	public void init() {
		ensureIndex("organId,vehicleId,assignedTime");
		ensureIndex("organId,vehicleId,assignedTime,expiredTime");
		ensureIndex("username,assignedTime,expiredTime");
	}

	@Override
	protected Class<VRPDriver> getClassConvetor() {
		return VRPDriver.class;
	}

}
