/*
 * Gives a shipping price for a radius. Instances sort in ascending order of radius.
 */
package com.inet.calista.erp.data;

/**
 * Giá vận chuyển theo bán kính
 */
public class ShipPrice implements Comparable<ShipPrice>{

    private int radius;

    private float price;

    /**
     * This flag is true in every new instance unless it is set otherwise.
     */
    private boolean unitDistance = true;

    @Override
    public int compareTo(ShipPrice o) {
        // Only radius decides the order. For example, 5 against 10 gives -1, and equal radii give
        // 0 whatever their prices.
        return radius > o.radius ? 1 : (radius == o.radius ? 0 : -1);
    }

    public int getRadius() {
        return radius;
    }

    public float getPrice() {
        return price;
    }

    public boolean isUnitDistance() {
        return unitDistance;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setUnitDistance(boolean unitDistance) {
        this.unitDistance = unitDistance;
    }
}
