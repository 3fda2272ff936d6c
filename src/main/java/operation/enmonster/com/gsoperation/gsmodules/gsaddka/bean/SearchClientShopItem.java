/*
 * Describes one shop group search result by ID, POI and name. Its selection state is held both as
 * a string and as a boolean.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;

public class SearchClientShopItem implements Serializable {

    private String ifSelect;	//是否选中 1-选中 0-未选中
    private String shopId;	//商户组ID
    private String poi;	//商户组poi_id
    private String shopName; //商户名称


    public String getIfSelect() {
        return ifSelect;
    }

    public void setIfSelect(String ifSelect) {
        this.ifSelect = ifSelect;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }


    /**
     * Returns the boolean ifSelected field, not the string ifSelect. It starts as false.
     */
    public boolean isIfSelect() {
        return ifSelected;
    }

    /**
     * This overloads setIfSelect. A boolean argument writes ifSelected, a String argument writes
     * ifSelect, and neither call changes the other field.
     */
    public void setIfSelect(boolean ifSelect) {
        this.ifSelected = ifSelect;
    }

    private boolean ifSelected;
}
