/*
 * Manages vehicles owned by an organisation in "vrp_ownvehicle", including each vehicle's picture
 * through the injected binary media store. It also searches available vehicles by map box, circle
 * or working area. register updates or inserts: it finds an existing record by uuid, or by owner,
 * type and plate, and keeps that record's status, level and image id. All three searches share
 * queryBuilder's filters and leave the location field out of results. resultMakeup joins shipper
 * contracts to their vehicles by copying vehicle details into each contract's JSON.
 */
package com.inet.otplanner.bo;

import com.inet.calista.global.bo.GlbBinaryMediaBO;
import com.inet.calista.global.data.WorkingArea;
import com.inet.otplanner.data.VehicleStatus;
import com.inet.otplanner.model.VRPContract;
import com.inet.otplanner.model.VRPOwnVehicle;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.nosql.web.model.FileInfoModel;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.data.GISLocation;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.impl.QueryImpl;
import com.inet.xportal.xdb.util.JSONUtil;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import net.sf.json.JSONObject;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

@Named("VRPOwnVehicleBO")
public class VRPOwnVehicleBO extends MagicContentBO<VRPOwnVehicle> implements BeanInitiateInvoke {

	@Inject
	private GlbBinaryMediaBO binaryBO;

	@Inject
	protected VRPOwnVehicleBO(@ContentContext(context = "CalistaContext") final MagicContentBF businessFacade) {
		super(businessFacade, "vrp_ownvehicle", true);
	}

	public VRPOwnVehicle loadById(final String organId, final String uuid) {
		// Matches on ownerId as well as the id, so a vehicle of another owner does not load.
		Query<JSONDB> query = new QueryImpl().field("ownerId").equal(organId).field("_id").equal(BaseDBStore.getId(uuid));
		return load(query);
	}

	private VRPOwnVehicle loadByKey(final String ownerId, final String plateNo, final String type) {
		// Owner, vehicle type and plate together identify a vehicle when no uuid is given. The
		// location field is not fetched.
		Query<JSONDB> query = new QueryImpl().retrievedFields(false, "location").field("ownerId").equal(ownerId)
				.field("vehicleType").equal(type)
				.field("plateLicense").equal(plateNo);
		return super.load(query);
	}

	public SearchDTO<VRPOwnVehicle> query(final String ownerID) {
		Query<JSONDB> query = new QueryImpl().retrievedFields(false, "location").field("ownerId").equal(ownerID);
		return super.query(query);
	}

	public VRPOwnVehicle register(final VRPOwnVehicle item, final File image) {
		// When a uuid is present, only the id lookup is used. If that id is not found, the item is
		// added as a new record, and super.add replaces its uuid with the new one.
		VRPOwnVehicle model = StringUtils.hasLength(item.getUuid()) ? loadById(item.getOwnerId(), item.getUuid()) : loadByKey(item.getOwnerId(), item.getPlateLicense(), item.getVehicleType());
		if (model != null) {
			item.setUuid(model.getUuid());
			// Status, level and image id come from the stored record, so register cannot change
			// them. The image id also lets imageUpdate replace the existing file instead of adding
			// another.
			item.setStatus(model.getStatus());
			item.setLevel(model.getLevel());
			item.setImageID(model.getImageID());
			imageUpdate(item, image);
			super.update(item.getUuid(), item);
		} else {
			// registeredTime is set only when the record is first created.
			item.setRegisteredTime(System.currentTimeMillis());
			imageUpdate(item, image);
			item.setUuid(super.add(item));
		}
		return item;
	}

	private void imageUpdate(final VRPOwnVehicle item, final File image) {
		// A null, missing or zero-length file leaves the image id untouched.
		if (image != null && image.exists() && image.length() > 0) {
			// imageID holds two entries: the stored file's uuid first and its GridFS uuid second.
			// An existing file is updated by its first entry, and both entries are then refreshed
			// from the returned metadata.
			if (item.getImageID() != null && item.getImageID().length > 0) {
				FileInfoModel metaFile = (FileInfoModel) binaryBO.update(item.getImageID()[0], image);
				item.setImageID(new String[] { metaFile.getUuid(), metaFile.getGridfsUUID() });
			} else {
				FileInfoModel metaFile = binaryBO.getFileModel(image);
				String imageID = binaryBO.add(image, metaFile);
				item.setImageID(new String[] { imageID, metaFile.getGridfsUUID() });
			}
		}
	}

	public void unregister(final VRPOwnVehicle item) {
		if (item.getImageID() != null && item.getImageID().length > 0) {
			// The picture is removed before the record, using the first image id entry.
			binaryBO.remove(item.getImageID()[0]);
		}
		super.remove(item.getUuid());
	}

	public SearchDTO<VRPOwnVehicle> searchBox(final double longitude1, final double latitude1, final double longitude2, final double latitude2, final List<String> skills,
			final List<String> vtypes) {
		// The box is given by two longitude and latitude corners, and the query matches on the
		// location field.
		Query<JSONDB> query = queryBuilder(skills, vtypes).field("location").within(longitude1, latitude1, longitude2, latitude2);
		return super.query(query);
	}

	public SearchDTO<VRPOwnVehicle> searchCircle(final double longitude, final double latitude, final double radius, final List<String> skills, final List<String> vtypes) {
		Query<JSONDB> query = queryBuilder(skills, vtypes).field("location").within(longitude, latitude, radius);
		return super.query(query);
	}

	public SearchDTO<VRPOwnVehicle> searchArea(final WorkingArea area, final List<String> skills, final List<String> vtypes) {
		Query<JSONDB> query = queryBuilder(skills, vtypes);
		// The area adds its own conditions on the workingspace field to the shared filters.
		return super.query(area.queryBuilder(query, "workingspace"));
	}

	private Query<JSONDB> queryBuilder(final List<String> skills, final List<String> vtypes) {
		// Results are capped at 25 with the highest level first. Only vehicles with searchLimited
		// 0 and status AVAILABLE are returned.
		Query<JSONDB> query = new QueryImpl().retrievedFields(false, "location")
				.limit(25).order("-level")
				.field("searchLimited").equal(0)
				.field("status").equal(VehicleStatus.AVAILABLE.name());
		if (!CollectionUtils.isEmpty(vtypes)) {
			// A vehicle with an empty vehicleType matches any requested type. An empty or null
			// vtypes list applies no type filter.
			query.and(query.or(query.criteria("vehicleType").sizeEq(0), query.criteria("vehicleType").in(vtypes)));
		}
		if (!CollectionUtils.isEmpty(skills)) {
			// Works the same way for skills. Example: a request for ["a"] matches a vehicle whose
			// skills are [] or ["a","b"], but not ["c"].
			query.and(query.or(query.criteria("skills").sizeEq(0), query.criteria("skills").in(skills)));
		}
		return query;
	}

	/**
	 * Returns null when the result is null or has a total of 0. Contracts that are not shipper
	 * contracts are dropped, and the rest are keyed by contractID, so a later duplicate replaces
	 * an earlier one. Contracts with no matching vehicle are returned without the vehicle details.
	 */
	public Collection<JSONObject> resultMakeup(final SearchDTO<VRPContract> result) {
		if (result != null && result.getTotal() > 0) {
			Map<String, JSONObject> contracts = new HashMap<String, JSONObject>();
			for (VRPContract item : result.getItems()) {
				if (item.isShipper()) {
					contracts.put(item.getContractID(), JSONUtil.getJSONObject(item));
				}
			}
			if (contracts.size() > 0) {
				// Each contractID holds a vehicle uuid (see VRPContractBO.register), so the
				// vehicles are fetched in one query by those ids.
				Query<JSONDB> query = new QueryImpl().field("uuid").in(contracts.keySet());
				SearchDTO<VRPOwnVehicle> values = super.query(query);
				if (values != null && values.getTotal() > 0) {
					for (VRPOwnVehicle item : values.getItems()) {
						resultMakeup(contracts.get(item.getUuid()), item);
					}
				}
			}
			return contracts.values();
		}
		return null;
	}

	/**
	 * Does nothing if either argument is null. Existing keys in the JSON with the same names are
	 * overwritten.
	 */
	public void resultMakeup(final JSONObject json, final VRPOwnVehicle item) {
		if (json != null && item != null) {
			json.put("name", item.getName());
			json.put("address", item.getAddress());
			json.put("capacity", item.getCapacity());
			json.put("capacityUnit", item.getCapacityUnit());
			json.put("plateLicense", item.getPlateLicense());
			json.put("vehicleDefined", item.getVehicleDefined());
			json.put("vehicleType", item.getVehicleType());
			json.put("skills", item.getSkills());
		}
	}

	public void init() {
		// These indexes follow queryBuilder's filters combined with location, which the box and
		// circle searches use.
		ensureIndex("location,status,searchLimited,level");
		ensureIndex("location,status,searchLimited,level,skills");
		ensureIndex("location,status,searchLimited,level,vehicleType");
		ensureIndex("location,status,searchLimited,level,vehicleType,skills");
		// These indexes cover the working-area search: the workingspace fields plus queryBuilder's
		// filters.
		ensureIndex("*,workingspace.country,workingspace.state,workingspace.province,workingspace.district,status,searchLimited,level");
		ensureIndex("*,workingspace.country,workingspace.state,workingspace.province,workingspace.district,status,searchLimited,level,skills");
		ensureIndex("*,workingspace.country,workingspace.state,workingspace.province,workingspace.district,status,searchLimited,level,vehicleType");
		ensureIndex("*,workingspace.country,workingspace.state,workingspace.province,workingspace.district,status,searchLimited,level,vehicleType,skills");
		ensureIndex("*,ownerId");
		ensureIndex("*,ownerId,vehicleType");
		ensureIndex("*,ownerId,vehicleType,plateLicense");
	}

	/**
	 * Shared by all instances and filled once in the static block. It maps nested field names to
	 * the classes the base class converts them into.
	 */
	private final static Map<String, Class<?>> children;

	static {
		children = new HashMap<String, Class<?>>();
		children.put("location", GISLocation.class);
		children.put("workingspace", WorkingArea.class);
	}

	@Override
	protected Map<String, Class<?>> childrenConvertMap() {
		return children;
	}

	@Override
	protected Class<VRPOwnVehicle> getClassConvetor() {
		return VRPOwnVehicle.class;
	}

}
