package operation.enmonster.com.gsoperation.gsmodules.Bridge.action.bean;

import java.io.Serializable;

/**
 * A place's coordinates, as the location page sends them.
 */
public class Latlng implements Serializable {
    private double lat;
    private double lng;

    public Latlng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
