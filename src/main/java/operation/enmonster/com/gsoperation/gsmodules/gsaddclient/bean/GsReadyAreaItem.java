/*
 * Serializable area entry pairing an integer id with a name.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean;

import java.io.Serializable;

public class GsReadyAreaItem implements Serializable {
    private int areaId;
    private String areaName;

    /**
     * The accessors are called getId and setId, but both read and write the areaId field.
     */
    public int getId() {
        return areaId;
    }

    public void setId(int id) {
        this.areaId = id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
