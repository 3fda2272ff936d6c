package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean;

import java.io.Serializable;

/**
 * One shop found by the POI search. It travels back to the add-shop screen as a Serializable
 * extra; a shop created from the typed keyword carries only its name.
 */
public class GSPoiShopInfo implements Serializable {

    private String shopName;
    private String address;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAddress() {
        return address;
    }
}
