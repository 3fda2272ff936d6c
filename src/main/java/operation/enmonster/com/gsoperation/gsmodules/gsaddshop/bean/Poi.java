/*
 * Plain public-field record with id, title, address, category, an SDK Location, a float _distance
 * and an isSelected flag.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean;

import com.tencent.lbssearch.object.Location;

/**
 * Poi Item 。
 */
public class Poi {

    public String id;
    public String title;
    public String address;
    public String category;
    public Location location;
    public float _distance;
    public boolean isSelected;
}
