/*
 * Lists the states a vehicle contract can be in: working, pending, canceled and expired.
 */
package com.inet.otplanner.data;

public enum ConstractStatus {
    WORKING, PENDING, CANCELED, EXPIRED;
}
