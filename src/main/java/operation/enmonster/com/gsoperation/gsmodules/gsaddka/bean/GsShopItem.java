/*
 * Identifies one shop by ID, POI and name. toString renders all three in a brace-wrapped form, for
 * example {shopId='1', poi='p', shopName='n'}.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;

public class GsShopItem implements Serializable {

    private String shopId;	//商户ID
    private String poi;	//门店POI
    private String shopName; //店面名称

    /**
     * Null fields appear as the word null. There is no equals or hashCode, so two items with equal
     * fields are still distinct in sets and maps.
     */
    @Override
    public String toString() {
        return "{" +
                "shopId='" + shopId + '\'' +
                ", poi='" + poi + '\'' +
                ", shopName='" + shopName + '\'' +
                '}';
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
}
