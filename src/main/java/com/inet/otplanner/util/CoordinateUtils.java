/*
 * Geometry and routing helpers built on GraphHopper and jsprit: centers of nested polygon arrays,
 * great-circle distance, bounding-box checks, and conversion of a routed path into the
 * application's RoadPath or RoadMatrix. The center overloads chain downward, each reducing one
 * level of nesting to per-polygon centers and passing them to the two-array center, which closes
 * the ring in its spare last slot. Path conversion copies GraphHopper's point list into a
 * preallocated coordinate array through toCoors. Instructions are translated through a single
 * shared TranslationMap that is loaded once when the class initialises.
 */
package com.inet.otplanner.util;

import com.graphhopper.PathWrapper;
import com.graphhopper.jsprit.core.util.Coordinate;
import com.graphhopper.jsprit.core.util.DistanceUnit;
import com.graphhopper.jsprit.core.util.GreatCircleDistanceCalculator;
import com.graphhopper.util.Instruction;
import com.graphhopper.util.InstructionList;
import com.graphhopper.util.PointList;
import com.graphhopper.util.Translation;
import com.graphhopper.util.TranslationMap;
import com.graphhopper.util.shapes.BBox;
import com.graphhopper.util.shapes.GHPoint;
import com.graphhopper.util.shapes.GHPoint3D;
import com.graphhopper.util.shapes.Polygon;
import com.inet.otplanner.data.PInstruction;
import com.inet.otplanner.data.RoadMatrix;
import com.inet.otplanner.data.RoadPath;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Coordinate Utilities
 */

public class CoordinateUtils {
    /**
     * Shared by every tr call; the static block below fills it once before any lookup.
     */
    private static final TranslationMap transMap = new TranslationMap();

    static {
        transMap.doImport();
    }

    public static Translation tr(Locale locale) {
        // Returns the translation for the locale, or the map's fallback translation when the
        // locale has none.
        return transMap.getWithFallBack(locale);
    }

    /**
     * Center of the points; the last slot is reserved to close the polygon
     * 
     * @param clats
     * @param clons
     * @return
     */
    public static double[] center(double[] clats, double[] clons) {
        // Callers size the arrays one larger than the number of centers, so a length above 2 means
        // at least two real points. The last slot is overwritten with the first point to close the
        // ring, which also changes the caller's arrays. Example: three polygon centers give arrays
        // of length 4, and slot 3 receives a copy of slot 0.
        if (clats.length > 2) {
            clats[clats.length - 1] = clats[0];
            clons[clons.length - 1] = clons[0];

            GHPoint ghpoint = new Polygon(clats, clons).getCenter();
            return new double[] { ghpoint.lat, ghpoint.lon };
        }
        // With one real point (array length 2), that point is the center and the spare slot is
        // ignored.
        return new double[] { clats[0], clons[0] };
    }

    /**
     * Coordinate
     * 
     * @param coordinate
     * 
     * @return
     */
    public static Coordinate coordinate(double[] coordinate) {
        return Coordinate.newInstance(coordinate[0], coordinate[1]);
    }

    /**
     * Center of a set of polygon groups
     * 
     * @param coordinates
     * 
     * @return
     */
    public static double[] center(double[][][][] coordinates) {
        // One extra slot is left for the two-array center to close the ring.
        double[] clats = new double[coordinates.length + 1];
        double[] clons = new double[coordinates.length + 1];

        for (int idx = 0; idx < coordinates.length; idx++) {
            // Each group is reduced by the three-level overload to a single lat/lon pair.
            double[] c = center(coordinates[idx]);
            clats[idx] = c[0];
            clons[idx] = c[1];
        }
        return center(clats, clons);
    }

    /**
     * Center of a set of polygons
     * 
     * @param coordinates
     * 
     * @return
     */
    public static double[] center(double[][][] coordinates) {
        double[] clats = new double[coordinates.length + 1];
        double[] clons = new double[coordinates.length + 1];

        for (int idx0 = 0; idx0 < coordinates.length; idx0++) {
            double[][] p = coordinates[idx0];
            double[] lats = new double[p.length];
            double[] lons = new double[p.length];
            for (int idx = 0; idx < p.length; idx++) {
                // Element 0 of each vertex is read as latitude and element 1 as longitude.
                lats[idx] = p[idx][0];
                lons[idx] = p[idx][1];
            }

            GHPoint ghpoint = new Polygon(lats, lons).getCenter();
            clats[idx0] = ghpoint.lat;
            clons[idx0] = ghpoint.lon;
        }
        return center(clats, clons);
    }

    /**
     * Two points of distance (unit: meter)
     * 
     * @param pos1
     * @param pos2
     * @return
     */
    public static double distance(double[] pos1, double[] pos2) {
        // The result is in meters; each array's two elements become the Coordinate's first and
        // second values, in order.
        return GreatCircleDistanceCalculator.calculateDistance(new Coordinate(pos1[0], pos1[1]),
                new Coordinate(pos2[0], pos2[1]), DistanceUnit.Meter);
    }

    /**
     * Point is within a region
     * 
     * @param box
     * @param lat
     * @param lon
     * @return
     */
    public static boolean validate(BBox box, double lat, double lon) {
        return box.contains(lat, lon);
    }

    /**
     * Copy the points into the coordinate array
     * 
     * @param coors
     * @param points
     */
    public static void toCoors(double[][] coors, PointList points) {
        GHPoint3D point;
        // coors needs at least points.size() rows; each row is replaced by a new two-element array
        // rather than filled in place.
        for (int idx = 0; idx < points.size(); idx++) {
            point = points.get(idx);
            coors[idx] = new double[] { point.lat, point.lon };
        }
    }

    /**
     * General path to RoadPath
     * 
     * @param path
     * @param locale
     * @return
     */
    public static RoadPath toRoadPath(PathWrapper path, Locale locale) {
        if (path == null) {
            // A null path yields an empty RoadPath rather than null.
            return new RoadPath();
        }

        // Without a locale only the summary figures are kept, and no points or instructions are
        // copied.
        if (locale != null) {
            List<PInstruction> explains = new ArrayList<>();
            PInstruction item;

            InstructionList instlist = path.getInstructions();
            if (instlist != null && instlist.size() > 0) {
                Translation tr = tr(locale);
                Instruction inst;
                for (int idx = 0; idx < instlist.size(); idx++) {
                    inst = instlist.get(idx);
                    item = new PInstruction(inst.getName(), inst.getDistance(), inst.getTime(), inst.getSign(),
                            inst.getTurnDescription(tr == null ? instlist.getTr() : tr));
                    explains.add(item);
                }
            }

            PointList points = path.getPoints();
            // Rows are sized from the point list so that toCoors can fill every slot.
            RoadPath road = new RoadPath(new double[points.size()][2], path.getAscend(), path.getDescend(),
                    path.getDistance(), path.getRouteWeight(), path.getTime(), path.getNumChanges(), explains);
            toCoors(road.getPoints(), points);

            return road;
        } else {
            return new RoadPath(path.getAscend(), path.getDescend(), path.getDistance(), path.getRouteWeight(),
                    path.getTime(), path.getNumChanges());
        }
    }

    /**
     * Fast Matrix version
     * 
     * @param path
     * @return
     */
    public static RoadMatrix toRoadMatrix(PathWrapper path) {
        // The matrix form never builds instructions, only summary figures and points; a null path
        // gives an empty RoadMatrix.
        if (path != null) {
            PointList points = path.getPoints();
            RoadMatrix road = new RoadMatrix(new double[points.size()][2], path.getAscend(), path.getDescend(),
                    path.getDistance(), path.getRouteWeight(), path.getTime(), path.getNumChanges());
            toCoors(road.getPoints(), points);
            return road;
        } else {
            return new RoadMatrix();
        }
    }
}
