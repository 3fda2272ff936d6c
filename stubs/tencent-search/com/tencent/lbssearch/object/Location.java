// Stand-in for the Tencent map search SDK's Location, written from the app's callers: a point in
// degrees, as the map web service answers it ({"lat":..,"lng":..}).
package com.tencent.lbssearch.object;

public class Location {

    public float lat;
    public float lng;

    public Location() {
    }

    public Location(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Location lat(float lat) {
        this.lat = lat;
        return this;
    }

    public Location lng(float lng) {
        this.lng = lng;
        return this;
    }
}
