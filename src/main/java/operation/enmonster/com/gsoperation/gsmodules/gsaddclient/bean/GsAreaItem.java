/*
 * Holds an area id and display name behind getters only, so nothing here ever sets them.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean;

import java.io.Serializable;

/**
 * 省市区域
 */
public class GsAreaItem implements Serializable {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
