/*
 * Stores contract records in the "vrp_contract" collection and builds the queries that register,
 * look up, expire, cancel and page through an organisation's contracts. A contract counts as live
 * when inviteStatus is WORKING, partnerStatus is WORKING or PENDING, and expired is either 0 (no
 * end) or later than now. register uses exists with that rule so that repeated calls for the same
 * vehicle add only one live record. canceled first moves elapsed contracts to EXPIRED and then, if
 * a contract id is given, cancels that one. init declares indexes on the field combinations these
 * queries filter on.
 */
package com.inet.otplanner.bo;

import com.inet.otplanner.data.ConstractStatus;
import com.inet.otplanner.model.VRPContract;
import com.inet.otplanner.model.VRPOwnVehicle;
import com.inet.xportal.nosql.web.bf.MagicContentBF;
import com.inet.xportal.nosql.web.bo.MagicContentBO;
import com.inet.xportal.nosql.web.data.SearchDTO;
import com.inet.xportal.web.context.ContentContext;
import com.inet.xportal.web.interfaces.BeanInitiateInvoke;
import com.inet.xportal.xdb.business.BaseDBStore;
import com.inet.xportal.xdb.persistence.JSONDB;
import com.inet.xportal.xdb.query.Query;
import com.inet.xportal.xdb.query.Update;
import com.inet.xportal.xdb.query.impl.QueryImpl;
import com.inet.xportal.xdb.query.impl.UpdateImpl;

import java.util.Arrays;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.shiro.util.StringUtils;

@Named("VRPContractBO")
public class VRPContractBO extends MagicContentBO<VRPContract> implements BeanInitiateInvoke {

	@Inject
	protected VRPContractBO(@ContentContext(context = "CalistaContext") final MagicContentBF businessFacade) {
		super(businessFacade, "vrp_contract");
	}

	/**
	 * A null vehicle is ignored. The vehicle uuid becomes the contractID, and the organisation is
	 * marked as both shipper and owner. An expired value of 0 makes the contract open-ended,
	 * because exists and business treat 0 as never expiring.
	 */
	public void register(final String organId, final VRPOwnVehicle vehicle) {
		if (vehicle != null) {
			VRPContract model = new VRPContract();
			model.setOrganId(organId);
			model.setContractID(vehicle.getUuid());
			model.setInviteStatus(ConstractStatus.WORKING.name());
			model.setEffected(System.currentTimeMillis());
			model.setExpired(0);
			model.setPartnerStatus(ConstractStatus.WORKING.name());
			model.setShipper(true);
			model.setOwner(true);
			model.setWeekDay(vehicle.getWeekDay());
			model.setDayHour(vehicle.getDayHour());
			// Only live contracts block the insert, so an expired or canceled contract for the
			// same organisation and contract id does not stop a new record being added.
			if (exists(model.getOrganId(), model.getContractID()) == null) {
				add(model);
			}
		}
	}

	/**
	 * Both organId and the id must match, so a uuid that belongs to another organisation does not
	 * load.
	 */
	public VRPContract loadById(final String organId, final String uuid) {
		Query<JSONDB> query = new QueryImpl().field("organId").equal(organId).field("_id").equal(BaseDBStore.getId(uuid));
		return load(query);
	}

	/**
	 * Scoped by contractID instead of organId, so the counterparty named as contractID can read
	 * the record.
	 */
	public VRPContract loadByContract(final String contractID, final String uuid) {
		Query<JSONDB> query = new QueryImpl().field("contractID").equal(contractID).field("_id").equal(BaseDBStore.getId(uuid));
		return load(query);
	}

	public VRPContract exists(final String organId, final String contractID) {
		Query<JSONDB> query = new QueryImpl().field("organId").equal(organId).field("contractID").equal(contractID)
				.field("inviteStatus").equal(ConstractStatus.WORKING.name())
				.field("partnerStatus").in(Arrays.asList(ConstractStatus.WORKING.name(), ConstractStatus.PENDING.name()));
		// The or-group lets either condition pass: expired 0 matches, expired equal to now plus
		// 1000 matches, and expired equal to now minus 1 fails.
		query.and(query.or(query.criteria("expired").equal(0), query.criteria("expired").greaterThan(System.currentTimeMillis())));
		return load(query);
	}

	public void canceled(final String organId, final String contractID) {
		// This sweep ignores contractID. Every contract of the organisation whose expired is set
		// (greater than 0) and already past gets EXPIRED on both sides, and both logs are cleared.
		Query<JSONDB> query = new QueryImpl().field("organId").equal(organId).field("expired").greaterThan(0)
				.field("expired").lessThanOrEq(System.currentTimeMillis());
		Update<JSONDB> opts = new UpdateImpl().set("inviteStatus", ConstractStatus.EXPIRED.name())
				.set("inviteLog", "")
				.set("partnerStatus", ConstractStatus.EXPIRED.name())
				.set("partnerLog", "");
		super.update(opts, query);
		// Runs only for a non-empty contractID, and affects only records that are not yet EXPIRED
		// on either side. It sets inviteStatus to CANCELED and leaves partnerStatus unchanged.
		// Because the sweep runs first, a contract that has just lapsed ends as EXPIRED, not
		// CANCELED.
		if (StringUtils.hasLength(contractID)) {
			query = new QueryImpl().field("organId").equal(organId).field("contractID").equal(contractID)
					.field("inviteStatus").notEqual(ConstractStatus.EXPIRED.name())
					.field("partnerStatus").notEqual(ConstractStatus.EXPIRED.name());
			opts = new UpdateImpl().set("inviteStatus", ConstractStatus.CANCELED.name())
					.set("inviteLog", ConstractStatus.CANCELED.name());
			super.update(opts, query);
		}
	}

	/**
	 * A negative offset is ignored, and a limit of 0 or less adds no limit. A status that is null
	 * or empty applies no status filter.
	 */
	public SearchDTO<VRPContract> business(final String organId, final int flag, String status, final int offset, final int limit) {
		Query<JSONDB> query = new QueryImpl().field("organId").equal(organId);
		if (offset >= 0) {
			query.offset(offset);
		}
		if (limit > 0) {
			query.limit(limit);
		}
		if (StringUtils.hasLength(status)) {
			if (status.equals(ConstractStatus.WORKING.name())) {
				// WORKING requires both sides to be WORKING and the expiry to be open or in the
				// future.
				query.field("inviteStatus").equal(status).field("partnerStatus").equal(status);
				query.and(query.or(query.criteria("expired").equal(0), query.criteria("expired").greaterThan(System.currentTimeMillis())));
			} else if (status.equals(ConstractStatus.PENDING.name()) || status.equals(ConstractStatus.CANCELED.name())) {
				// PENDING and CANCELED return the same set: inviteStatus WORKING with
				// partnerStatus either PENDING or CANCELED. The expiry is not checked here.
				query.field("inviteStatus").equal(ConstractStatus.WORKING.name())
						.field("partnerStatus").in(Arrays.asList(ConstractStatus.PENDING.name(), ConstractStatus.CANCELED.name()));
			} else {
				// Any other status, for example EXPIRED, matches if either side holds it.
				query.and(query.or(query.criteria("inviteStatus").equal(status), query.criteria("partnerStatus").equal(status)));
			}
		}
		if (flag != 0) {
			// flag 0 leaves shipper unfiltered, flag 1 selects shipper false, and any other value
			// (such as 2 or -1) selects shipper true.
			query.field("shipper").equal(flag == 1 ? false : true);
		}
		return query(query);
	}

	public SearchDTO<VRPContract> pending(final String organId, final int offset, final int limit) {
		// The organId argument is matched against contractID, so this lists contracts where the
		// organisation is the invited party and the partner side is still PENDING.
		Query<JSONDB> query = new QueryImpl().field("contractID").equal(organId);
		if (offset >= 0) {
			query.offset(offset);
		}
		if (limit > 0) {
			query.limit(limit);
		}
		query.field("inviteStatus").equal(ConstractStatus.WORKING.name())
				.field("partnerStatus").equal(ConstractStatus.PENDING.name());
		return query(query);
	}

	public void init() {
		ensureIndex("organId");
		ensureIndex("organId,contractID");
		ensureIndex("organId,expired");
		ensureIndex("organId,shipper");
		ensureIndex("contractID,inviteStatus,partnerStatus");
		ensureIndex("organId,inviteStatus,partnerStatus");
		ensureIndex("organId,inviteStatus,shipper");
		ensureIndex("organId,partnerStatus,shipper");
		ensureIndex("organId,inviteStatus,partnerStatus,shipper");
		ensureIndex("organId,inviteStatus,partnerStatus,shipper,expired");
		ensureIndex("organId,inviteStatus,partnerStatus,contractID");
		ensureIndex("organId,inviteStatus,partnerStatus,contractID,expired");
	}

	@Override
	protected Class<VRPContract> getClassConvetor() {
		return VRPContract.class;
	}
}
