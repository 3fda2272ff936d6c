/*
 * Carries one chosen place between screens as a Serializable bean with plain fields and no logic;
 * module can be set but is never read back here.
 */
package operation.enmonster.com.gsoperation.gsmodules.Bridge.action.bean;

import java.io.Serializable;

/**
 * A chosen place: from the location page's "getLocation" call (Gson) or from the map picker.
 */
public class H5LocationEntity implements Serializable {
    private String module;
    /**
     * Latlng is itself Serializable; any field type added here must be too, or serializing the
     * entity throws NotSerializableException.
     */
    private Latlng latlng;
    private String poiaddress;
    private String poiname;
    private String cityname;

    public void setModule(String module) {
        this.module = module;
    }

    public Latlng getLatlng() {
        return latlng;
    }

    public void setLatlng(Latlng latlng) {
        this.latlng = latlng;
    }

    public String getPoiaddress() {
        return poiaddress;
    }

    public void setPoiaddress(String poiaddress) {
        this.poiaddress = poiaddress;
    }

    public String getPoiname() {
        return poiname;
    }

    public void setPoiname(String poiname) {
        this.poiname = poiname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
