/*
 * One page of shops in model; hasNext tells the caller whether to request another page.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean;

import java.util.List;

/**
 * 门店列表（整个返回体）
 */
public class GSshopListParser {
    private List<GSshopEntity> model;
    private boolean hasNext;

    public List<GSshopEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
