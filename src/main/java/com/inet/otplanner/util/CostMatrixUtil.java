package com.inet.otplanner.util;

import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.PathWrapper;
import com.graphhopper.jsprit.core.problem.vehicle.VehicleTypeImpl;
import com.graphhopper.reader.osm.GraphHopperOSM;
import com.inet.otplanner.data.RoadMatrix;

import org.apache.shiro.util.CollectionUtils;
import org.apache.shiro.util.StringUtils;

public class CostMatrixUtil {

    /** double to long */
    public static long double2Long(double value) {
        // Truncates toward zero, e.g. 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and out-of-range
        // values clamp to the long limits.
        return Double.valueOf(value).longValue();
    }

    /** Get Cost */
    public static double getCost(VehicleTypeImpl.VehicleCostParams costParams, double distance, double time) {
        // Linear cost. With perDistanceUnit 0.5, distance 100, perTransportTimeUnit 2 and time 30,
        // the cost is 50 + 60 = 110.
        return costParams.perDistanceUnit * distance + costParams.perTransportTimeUnit * time;
    }

    /**
     * Convert coordinate to distance matrix
     * 
     * @param graphHopper
     * @param from
     * @param to
     * @param vehicle
     * 
     * @return
     */
    public static RoadMatrix toRoadMatrix(GraphHopperOSM graphHopper, double[] from, double[] to,
            String vehicle) {
        return CoordinateUtils.toRoadMatrix(getBestPath(graphHopper, from, to, vehicle));
    }

    /**
     * Best route between two coordinates, or null if none is found
     * 
     * @param graphHopper
     * @param from
     * @param to
     * @param vehicle
     * 
     * @return
     */
    public static PathWrapper getBestPath(GraphHopperOSM graphHopper, double[] from, double[] to,
            String vehicle) {
        GHRequest ghRequest = new GHRequest(from[0], from[1], to[0], to[1]);
        // An empty vehicle leaves GraphHopper's default vehicle in place.
        if (StringUtils.hasLength(vehicle)) {
            ghRequest.setVehicle(vehicle);
        }

        GHResponse ghResponse = graphHopper.route(ghRequest);
        // Routing errors or an empty result both yield null, which toRoadMatrix turns into an
        // empty RoadMatrix.
        if (ghResponse.hasErrors() || CollectionUtils.isEmpty(ghResponse.getAll())) {
            return null;
        }

        return ghResponse.getBest();
    }
}
