/*
 * Wraps the single GraphHopper engine built by RoutingEngineConfig and turns routes between two
 * coordinate pairs into RoadPath objects, either the best one or every alternative. It also gives
 * a raw travel time and the graph's bounding box. Index 0 of each array is passed to GHRequest as
 * latitude and index 1 as longitude. The overloads without a vehicle route by "car".
 */
package com.inet.otplanner.provider;

import com.graphhopper.GHRequest;
import com.graphhopper.GHResponse;
import com.graphhopper.PathWrapper;
import com.graphhopper.reader.osm.GraphHopperOSM;
import com.graphhopper.util.shapes.BBox;
import com.inet.otplanner.data.RoadPath;
import com.inet.otplanner.util.CoordinateUtils;
import com.inet.otplanner.util.CostMatrixUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

@Named("GraphHopperRouter")
public class GraphHopperRouter {

    /**
     * Comes from the config bean, which holds null when the configuration has no vrp section.
     */
    private final GraphHopperOSM graphHopper;

    @Inject
    protected GraphHopperRouter(RoutingEngineConfig engine) {
        this.graphHopper = engine.graphHopper();
    }

    public GraphHopperOSM getGraphHopper() {
        return graphHopper;
    }

    public RoadPath getBestPath(final double[] origin, final double[] destination, final Locale locale) {
        return getBestPath(origin, destination, locale, "car");
    }

    public RoadPath getBestPath(final double[] origin, final double[] destination, final Locale locale, String vehicle) {
        // CostMatrixUtil picks the best path for the vehicle, and CoordinateUtils turns it into a
        // RoadPath with texts in the given locale.
        return CoordinateUtils.toRoadPath(CostMatrixUtil.getBestPath(graphHopper, origin, destination, vehicle), locale);
    }

    public List<RoadPath> getAvailablePaths(final double[] origin, final double[] destination, final Locale locale) {
        return getAvailablePaths(origin, destination, locale, "car");
    }

    public List<RoadPath> getAvailablePaths(final double[] origin, final double[] destination, final Locale locale, String vehicle) {
        GHRequest ghRequest = new GHRequest(origin[0], origin[1], destination[0], destination[1]);
        ghRequest.setVehicle(vehicle);
        List<RoadPath> roads = new ArrayList<>();
        // Each alternative GraphHopper returns is converted in the order GraphHopper gives.
        List<PathWrapper> paths = graphHopper.route(ghRequest).getAll();
        for (PathWrapper path : paths) {
            roads.add(CoordinateUtils.toRoadPath(path, locale));
        }
        return roads;
    }

    public long travelTimeMillis(final double[] origin, final double[] destination) {
        GHRequest ghRequest = new GHRequest(origin[0], origin[1], destination[0], destination[1]);
        GHResponse ghResponse = graphHopper.route(ghRequest);
        // Returns -1 when the response reports errors, and otherwise the best path's time in
        // milliseconds. Unlike the path methods, this request sets no vehicle.
        return ghResponse.hasErrors() ? -1L : ghResponse.getBest().getTime();
    }

    public BBox getBounds() {
        // Read from the graph storage on every call.
        return graphHopper.getGraphHopperStorage().getBounds();
    }
}
