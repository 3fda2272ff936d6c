// Stand-in for the Tencent raster map SDK's BitmapDescriptorFactory, written from the app's
// callers: icons are made from drawable resources.
package com.tencent.mapsdk.raster.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
