package operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.bean;

import java.util.List;

/**
 * Whole answer of a cable line's operation log: one page of rows in "model" and whether another
 * page follows.
 */
public class GSCableOperationListParser {

    private List<GSCableOperationEntity> model;
    private boolean hasNext;

    public List<GSCableOperationEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
