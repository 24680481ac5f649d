package com.inet.otplanner.data;

/**
 * A position as [latitude, longitude].
 */
public class CoordinateDTO {

    private double[] coordinate;

    public double[] getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(double[] coordinate) {
        this.coordinate = coordinate;
    }
}
