package operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.bean;

import java.util.List;

/**
 * Whole answer of a cabinet's operation log: one page of rows in "model" and whether another page
 * follows.
 */
public class GSOperationListParser {

    private List<GSOperationEntity> model;
    private boolean hasNext;

    public List<GSOperationEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
