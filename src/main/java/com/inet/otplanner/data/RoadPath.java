/*
 * Extends the route summary with a list of guidance instructions, plus a cost and vehicle that can
 * be set after the route is built.
 */
package com.inet.otplanner.data;

import java.util.List;

public class RoadPath extends RoadMatrix {

    private static final long serialVersionUID = -4304303899855468868L;
    private final List<PInstruction> explains;

    /**
     * Unlike the inherited fields, cost and vehicle are mutable and start as 0 and null.
     */
    private double cost;
    private String vehicle;

    /**
     * Like the parent's empty route, but the instruction list is null rather than empty.
     */
    public RoadPath() {
        super();
        this.explains = null;
    }

    /**
     * Gives a path with both points and instructions null, holding only the numeric totals.
     */
    public RoadPath(double ascend, double descend, final double distance, final double weight, final long time,
            final int transfers) {
        this(null, ascend, descend, distance, weight, time, transfers, null);
    }

    public RoadPath(final double[][] points, double ascend, double descend, final double distance, final double weight,
            final long time, final int transfers, final List<PInstruction> explains) {
        super(points, ascend, descend, distance, weight, time, transfers);
        this.explains = explains;
    }

    public List<PInstruction> getExplains() {
        return explains;
    }

    public double getCost() {
        return cost;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
