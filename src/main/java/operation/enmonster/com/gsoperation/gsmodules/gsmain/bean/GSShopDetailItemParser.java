package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

import java.util.List;

/**
 * Whole answer of the store list: the page of shops in "model", whether another page follows and
 * how many shops match in all.
 */
public class GSShopDetailItemParser {

    private List<GSShopDetailItemEntity> model;
    private boolean hasNext;
    private int totalCount;

    public List<GSShopDetailItemEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
