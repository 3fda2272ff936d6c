/*
 * One page of GSguiShopEntity items in model; hasNext says whether another page may be requested.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean;

import java.util.List;

/**
 * 柜机门店列表（整个返回体）
 */
public class GSguiShopListParser {
    private List<GSguiShopEntity> model;
    private boolean hasNext;

    public List<GSguiShopEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
