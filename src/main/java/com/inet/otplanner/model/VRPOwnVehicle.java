/*
 * Extends the inherited OwnVehicle data with a uuid, a vehicle definition, a search limit, a
 * level, image ids, a GIS location, a coordinate array and a list of working areas, all read and
 * written as plain properties.
 */
package com.inet.otplanner.model;

import com.inet.calista.global.data.WorkingArea;
import com.inet.otplanner.data.OwnVehicle;
import com.inet.xportal.xdb.data.GISLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * A vehicle registered by its owner (an organisation or a user), with its position, image and working areas.
 */
public class VRPOwnVehicle extends OwnVehicle {

    private String uuid;
    private String vehicleDefined;
    private int searchLimited;
    private int level;
    /**
     * imageID and coordinate are arrays that are stored and returned as the same reference, so a
     * caller who changes one changes the vehicle too.
     */
    private String[] imageID;
    private GISLocation location;
    private double[] coordinate;
    /**
     * workingspace starts as an empty list, so a vehicle built without areas gives an empty list
     * rather than null. setWorkingspace replaces the list itself, so passing null brings back
     * null.
     */
    private List<WorkingArea> workingspace = new ArrayList<>();

    public String getUuid() {
        return uuid;
    }

    public String getVehicleDefined() {
        return vehicleDefined;
    }

    public int getSearchLimited() {
        return searchLimited;
    }

    public int getLevel() {
        return level;
    }

    public String[] getImageID() {
        return imageID;
    }

    public GISLocation getLocation() {
        return location;
    }

    public double[] getCoordinate() {
        return coordinate;
    }

    public List<WorkingArea> getWorkingspace() {
        return workingspace;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVehicleDefined(String vehicleDefined) {
        this.vehicleDefined = vehicleDefined;
    }

    public void setSearchLimited(int searchLimited) {
        this.searchLimited = searchLimited;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setImageID(String[] imageID) {
        this.imageID = imageID;
    }

    public void setLocation(GISLocation location) {
        this.location = location;
    }

    public void setCoordinate(double[] coordinate) {
        this.coordinate = coordinate;
    }

    public void setWorkingspace(List<WorkingArea> workingspace) {
        this.workingspace = workingspace;
    }
}
