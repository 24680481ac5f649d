/*
 * Holds a latitude and longitude pair and an ID string derived from it, both set once at
 * construction.
 */
package com.inet.calista.common.data;

/**
 * DTO for Location
 */
public class ServiceLocation {
    private final String locationId;
    private final double[] coordinate;

    public ServiceLocation(double latitude, double longitude) {
        // For example, 10.5 and 106.7 give "10.5-106.7".
        this.locationId = String.format("%s-%s", latitude, longitude);
        this.coordinate = new double[]{latitude, longitude};
    }

    public String getLocationId() {
        return locationId;
    }

    public double[] getCoordinate() {
        return coordinate;
    }
}
