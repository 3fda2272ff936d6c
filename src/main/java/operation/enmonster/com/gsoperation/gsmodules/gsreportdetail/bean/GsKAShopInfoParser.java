/*
 * Holds one page of report shop income rows as a mutable ArrayList, with a next-page flag. It is
 * Serializable, so it can be passed between screens.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 报备门店收益列表（整个响应）：model 为本页门店，hasNext 是否有下一页
 */
public class GsKAShopInfoParser implements Serializable {
    private ArrayList<GsKAShopInfoListItem> model;
    private boolean hasNext;

    public ArrayList<GsKAShopInfoListItem> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
