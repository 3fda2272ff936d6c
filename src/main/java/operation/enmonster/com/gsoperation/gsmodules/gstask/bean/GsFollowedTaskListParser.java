/*
 * One page of follow-up records in model plus hasNext for paging; model stays null, not empty, if
 * never filled.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 跟进记录列表解析（整个返回体）
 */
public class GsFollowedTaskListParser implements Serializable {

    private ArrayList<GsFollowedTaskEntity> model;
    private boolean hasNext;

    public ArrayList<GsFollowedTaskEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
