// Stand-in for the Tencent raster map SDK's CircleOptions: the builder of a circle (centre, radius
// in metres, colours), written from the app's callers.
package com.tencent.mapsdk.raster.model;

public class CircleOptions {

    LatLng center;
    double radius;
    int fillColor;
    float strokeWidth = 1f;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }
}
