/*
 * Template for path-finding data services. service reads the start and end coordinates, answers
 * early when either point lies outside the router's bounds, and works out which routing profile
 * and cost parameters apply. It then calls the subclass's roadAnalytics and prices each returned
 * path. The vehicle choice prefers a stored record for the vehicleID parameter, then falls back to
 * the system default cost for the "vehicle" parameter, which defaults to "car".
 */
package com.inet.otplanner.cmmservice;

import com.graphhopper.jsprit.core.problem.vehicle.VehicleTypeImpl;
import com.inet.otplanner.bo.VRPVehicleCostBO;
import com.inet.otplanner.data.RoadPath;
import com.inet.otplanner.model.VRPVehicleCost;
import com.inet.otplanner.provider.GraphHopperRouter;
import com.inet.otplanner.util.CoordinateUtils;
import com.inet.otplanner.util.CostMatrixUtil;
import com.inet.xportal.module.web.plugin.dataservice.PluginSubfirmAbstraction;
import com.inet.xportal.nosql.web.model.SiteDataModel;
import com.inet.xportal.nosql.web.model.SubFirmProfile;
import com.inet.xportal.web.action.AbstractBaseAction;
import com.inet.xportal.web.exception.WebOSBOException;
import com.inet.xportal.web.interfaces.ObjectWebDataservice;
import com.inet.xportal.web.interfaces.WebDataService;
import com.inet.xportal.web.util.XParamUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

public abstract class FindPathsAbstraction extends PluginSubfirmAbstraction {

	@Inject
	protected GraphHopperRouter graphRouter;
	@Inject
	private VRPVehicleCostBO vehicleCostBO;

	@Override
	protected final WebDataService service(SiteDataModel site, SubFirmProfile firm, AbstractBaseAction action, Map<String, Object> params) throws WebOSBOException {

		double fromLat = XParamUtils.getDouble("fromlat", params);
		double fromLon = XParamUtils.getDouble("fromlon", params);
		double toLat = XParamUtils.getDouble("tolat", params);
		double toLon = XParamUtils.getDouble("tolon", params);

		// An out-of-bounds point is answered with a single empty RoadPath instead of a list, and
		// the router is never called.
		if (!CoordinateUtils.validate(graphRouter.getBounds(), fromLat, fromLon)
				|| !CoordinateUtils.validate(graphRouter.getBounds(), toLat, toLon))
			return new ObjectWebDataservice(new RoadPath());

		VehicleTypeImpl.VehicleCostParams vehicleCost = null;
		String vehicleID = XParamUtils.getString("vehicleID", params);
		String vehicle = XParamUtils.getString("vehicle", params, "car");//vehicle system type
		String vehicleType = null;
		// A stored vehicle supplies both the cost and the routing profile (its systemType), and
		// its user-defined type becomes the label on each path.
		if (StringUtils.hasLength(vehicleID)) {
			VRPVehicleCost vehicleItem = vehicleCostBO.loadByVehicleId(vehicleID);
			if (vehicleItem != null) {
				vehicleCost = vehicleItem.vehicleCost();
				vehicle = vehicleItem.getSystemType();
				vehicleType = vehicleItem.getType();
			}
		}

		// Example: with no vehicleID and no vehicle parameter, the profile is "car" and the cost
		// comes from the CLOUD-MNGM car record, or zeros if that record is absent. systemCost
		// never returns null, so the cost is set here whenever vehicle is non-empty.
		if (vehicleCost == null && StringUtils.hasLength(vehicle)) {
			vehicleCost = vehicleCostBO.systemCost(vehicle);
			vehicleType = vehicle;
		}
	
		List<RoadPath> roads = roadAnalytics(new double[] { fromLat, fromLon }, new double[] { toLat, toLon }, action.getLocale(), vehicle);

		if (vehicleCost != null && !CollectionUtils.isEmpty(roads))
			for (RoadPath roadPath : roads) {
				// Each path's price is derived from its own distance and time through
				// CostMatrixUtil, using the one set of cost parameters chosen above.
				roadPath.setCost(CostMatrixUtil.getCost(vehicleCost, roadPath.getDistance(), roadPath.getTime()));
				roadPath.setVehicle(vehicleType);
			}
		return new ObjectWebDataservice(roads);
	}

	/**
	 * Subclasses return the paths between two [lat, lon] pairs for the given routing profile, with
	 * text localised to the caller's locale.
	 */
	protected abstract List<RoadPath> roadAnalytics(double[] from, double[] to, Locale locale, String vehicle);
}
