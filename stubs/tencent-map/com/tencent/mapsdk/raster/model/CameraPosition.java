// Stand-in for the Tencent raster map SDK's CameraPosition: where the map looks (target) and at
// which zoom level, written from the app's callers.
package com.tencent.mapsdk.raster.model;

public class CameraPosition {

    private final LatLng target;
    private final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public LatLng getTarget() {
        return target;
    }
}
