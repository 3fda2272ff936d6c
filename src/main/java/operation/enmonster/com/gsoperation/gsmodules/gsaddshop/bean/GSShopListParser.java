package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean;

import java.util.List;

/**
 * Model of the POI search answer: the shops found, under "items".
 */
public class GSShopListParser {

    private List<GSPoiShopInfo> items;

    public List<GSPoiShopInfo> getItems() {
        return items;
    }
}
