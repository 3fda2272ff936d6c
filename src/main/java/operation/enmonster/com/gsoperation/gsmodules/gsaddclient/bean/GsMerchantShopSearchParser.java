/*
 * Wraps one page of shop search results: the row list, null unless set, and a flag for further
 * pages.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 门店搜索结果（整个响应）：model 为门店列表，hasNext 表示还有下一页
 */
public class GsMerchantShopSearchParser implements Serializable {
    private List<GsMerchantShopSearchBean> model;
    private boolean hasNext;

    public List<GsMerchantShopSearchBean> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
