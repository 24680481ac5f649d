/*
 * Summarises a computed route: its point array, climb and descent, distance, weight, time and
 * number of transfers. Each value is final and set by one of two constructors.
 */
package com.inet.otplanner.data;

import java.io.Serializable;

public class RoadMatrix implements Serializable {

    private static final long serialVersionUID = 1539060513140904790L;
    private final double[][] points;
    private final double ascend;
    private final double descend;
    private final double distance;
    private final double weight;
    private final long time;
    private final int transfers;

    /**
     * The no-argument form describes an empty route: a zero-length point array and zeros for every
     * number.
     */
    public RoadMatrix() {
        this.points = new double[0][];
        this.ascend = 0D;
        this.descend = 0D;
        this.distance = 0D;
        this.weight = 0D;
        this.time = 0L;
        this.transfers = 0;
    }

    /**
     * The stored array itself is returned, so changes made through it are visible in this
     * instance.
     */
    public double[][] getPoints() {
        return points;
    }

    public double getAscend() {
        return ascend;
    }

    public double getDescend() {
        return descend;
    }

    public double getDistance() {
        return distance;
    }

    public double getWeight() {
        return weight;
    }

    public long getTime() {
        return time;
    }

    public int getTransfers() {
        return transfers;
    }

    /**
     * Values are stored as given, with no copy and no null check. RoadPath's six-argument
     * constructor passes null here, so getPoints may return null for such paths.
     */
    public RoadMatrix(final double[][] points, double ascend, double descend, final double distance, final double weight,
            final long time, final int transfers) {
        this.points = points;
        this.ascend = ascend;
        this.descend = descend;
        this.distance = distance;
        this.weight = weight;
        this.time = time;
        this.transfers = transfers;
    }
}
