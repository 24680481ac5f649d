/*
 * Describes one step of route guidance: a name, distance, time, sign code and explanation text,
 * all fixed by the constructor.
 */
package com.inet.otplanner.data;

import java.io.Serializable;

/**
 * No field has a setter, so a value cannot change after construction, and the getters return
 * exactly what was passed in.
 */
public class PInstruction implements Serializable {
    private final String name;
    private final double distance;
    private final long time;
    private final int sign;
    private final String explain;

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }

    public long getTime() {
        return time;
    }

    public int getSign() {
        return sign;
    }

    public String getExplain() {
        return explain;
    }

    public PInstruction(String name, double distance, long time, int sign, String explain) {
        this.name = name;
        this.distance = distance;
        this.time = time;
        this.sign = sign;
        this.explain = explain;
    }
}
