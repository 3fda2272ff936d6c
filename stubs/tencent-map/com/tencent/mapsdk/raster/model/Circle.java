// Stand-in for the Tencent raster map SDK's Circle: a circle kept by the map stand-in, which draws
// nothing. Tests read its centre and radius.
package com.tencent.mapsdk.raster.model;

public class Circle {

    private LatLng center;
    private double radius;
    private final int fillColor;
    private final float strokeWidth;

    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
