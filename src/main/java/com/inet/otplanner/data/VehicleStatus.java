/*
 * Vehicle states. Registration stores AVAILABLE by name on every call.
 */
package com.inet.otplanner.data;

public enum VehicleStatus {

    OVERBOOK, AVAILABLE, DENIED, ILLEGAL

}
