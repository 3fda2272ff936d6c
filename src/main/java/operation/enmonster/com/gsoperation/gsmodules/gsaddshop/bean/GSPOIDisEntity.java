/*
 * Holds one area record (oid, parent_oid, area_name, simple_name, lon and lat kept as strings,
 * pin_yin, simple_py) that Gson fills from JSON and that can be passed between Android components
 * as Serializable. It also serves as a picker entry: the picker library calls getPickerViewText,
 * which shows area_name.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GSPOIDisEntity implements Serializable, IPickerViewData {

    /**
     * Gson reads this from the JSON key areaId, not from the field name. parent_oid and the other
     * unannotated fields map by their own names.
     */
    @SerializedName("areaId")
    private int oid;
    private int parent_oid;
    /**
     * Filled from JSON key areaName. It is also the text the picker displays.
     */
    @SerializedName("areaName")
    private String area_name;
    private String simple_name;
    private String lon;
    private String lat;
    private String pin_yin;
    private String simple_py;

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getParent_oid() {
        return parent_oid;
    }

    public void setParent_oid(int parent_oid) {
        this.parent_oid = parent_oid;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getSimple_name() {
        return simple_name;
    }

    public void setSimple_name(String simple_name) {
        this.simple_name = simple_name;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getPin_yin() {
        return pin_yin;
    }

    public void setPin_yin(String pin_yin) {
        this.pin_yin = pin_yin;
    }

    public String getSimple_py() {
        return simple_py;
    }

    public void setSimple_py(String simple_py) {
        this.simple_py = simple_py;
    }

    /**
     * Returns area_name unchanged, so the entry shows null if that key was missing from the JSON.
     */
    @Override
    public String getPickerViewText() {
        return area_name;
    }
}
