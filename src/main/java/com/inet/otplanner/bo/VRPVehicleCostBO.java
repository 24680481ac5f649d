/*
 * Stores per-vehicle cost records in the "vrp_vehiclecost" collection and turns them into jsprit
 * cost parameters for routing. Records whose vehicleID is "CLOUD-MNGM" are the default costs for
 * each type, and init seeds them from the bundled "vehicle-cost.json" resource when the collection
 * is empty. add updates an existing record with the same vehicle ID instead of inserting a second
 * one. The cost lookups return zero-cost parameters when nothing matches, and two distinct-value
 * queries map between systemType and type values.
 */
package com.inet.otplanner.bo;

import com.graphhopper.jsprit.core.problem.vehicle.VehicleTypeImpl;
import com.inet.otplanner.model.VRPVehicleCost;
import com.inet.otplanner.provider.RoutingEngineConfig;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.util.JSONUtil;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.web.util.ResourceUtil;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.impl.QueryImpl;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.shiro.util.StringUtils;

@Named("VRPVehicleCostBO")
public class VRPVehicleCostBO extends MagicContentBO<VRPVehicleCost> implements BeanInitiateInvoke {

	@Inject
	private RoutingEngineConfig configBO;

	@Inject
	protected VRPVehicleCostBO(@ContentContext(context = "CalistaContext") MagicContentBF businessFacade) {
		super(businessFacade, "vrp_vehiclecost");
	}

	@Override
	public String add(VRPVehicleCost info) throws WebOSBOException {

		// A missing or empty type defaults to the system type, so that type-based queries such as
		// loadSystemCost and systemType still find the record.
		if (!StringUtils.hasLength(info.getType()))
			info.setType(info.getSystemType());

		VRPVehicleCost item = loadByVehicleId(info.getVehicleID());
		// When a record with this vehicleID already exists, it is overwritten under its own uuid
		// and that uuid is returned; otherwise a new record is inserted and its new id is
		// returned.
		if (item != null) {
			super.update(item.getUuid(), info);
			return item.getUuid();
		} else {
			return super.add(info);
		}
	}

	public VRPVehicleCost loadByVehicleId(String vehicleID) {

		Query<JSONDB> query = new QueryImpl().field("vehicleID").equal(vehicleID);
		return super.load(query);

	}

	public VRPVehicleCost loadSystemCost(String type) {
		// System defaults are the records stored under the vehicleID "CLOUD-MNGM"; init writes
		// their type equal to their systemType, so the system type name can be passed here.
		Query<JSONDB> query = new QueryImpl().field("type").equal(type).field("vehicleID").equal("CLOUD-MNGM");
		return super.load(query);
	}

	public VehicleTypeImpl.VehicleCostParams systemCost(String type) {
		VRPVehicleCost cost = loadSystemCost(type);
		// A missing record yields cost parameters of 0, 0, 0 rather than null, so a type with no
		// seeded default still prices every route at zero.
		return cost != null ? cost.vehicleCost() : VehicleTypeImpl.VehicleCostParams.newInstance(0, 0, 0);

	}

	/**
	 * Matches the vehicleID query in loadByVehicleId but returns only the cost parameters, with
	 * the same zero-cost fallback.
	 */
	public VehicleTypeImpl.VehicleCostParams vehicleCost(String vehicleID) {
		Query<JSONDB> query = new QueryImpl().field("vehicleID").equal(vehicleID);
		VRPVehicleCost cost = super.load(query);
		return cost != null ? cost.vehicleCost() : VehicleTypeImpl.VehicleCostParams.newInstance(0, 0, 0);
	}

	/**
	 * Returns the distinct user-defined type names recorded under one system type; systemType
	 * below performs the reverse mapping.
	 */
	public List<String> definedType(String systemType) {

		Query<JSONDB> query = new QueryImpl().field("systemType").equal(systemType);
		return super.distinct("type", query);

	}

	public List<String> systemType(String definedType) {
		Query<JSONDB> query = new QueryImpl().field("type").equal(definedType);
		return distinct("systemType", query);

	}

	@Override
	public void init() {
		ensureIndex("systemType");
		ensureIndex("type");
		// The compound index on type and vehicleID serves the two-field query in loadSystemCost.
		ensureIndex("type,vehicleID");

		// Seeding runs only on an empty collection, so a restart does not insert the defaults a
		// second time.
		if (this.count() <= 0) {
			String json = ResourceUtil.getResourceAsString("vehicle-cost.json");
			if (StringUtils.hasLength(json)) {
				JSONArray arrJson = ResourceUtil.getJsonAsArray(json);
				if (arrJson.size() > 0) {
					List<String> defTypes = configBO.vehicleTypes();
					for (int idx = 0; idx < arrJson.size(); idx++) {
						VRPVehicleCost item = JSONUtil.json2Bean(VRPVehicleCost.class, (JSONObject) arrJson.get(idx));
						// Entries with no systemType, or with a systemType that is absent from the
						// configured vehicle types, are skipped.
						if (!StringUtils.hasLength(item.getSystemType()) || !defTypes.contains(item.getSystemType()))
							continue;
						// Each seeded entry becomes a system default: it gets the shared vehicle
						// ID and uses its system type as its type.
						item.setVehicleID("CLOUD-MNGM");
						item.setType(item.getSystemType());
						super.add(item);
					}
				}
			}
		}

	}

	@Override
	protected Class<VRPVehicleCost> getClassConvetor() {
		return VRPVehicleCost.class;
	}

}
