/*
 * One page of tasks in model, with hasNext telling whether to request another; model stays null,
 * not empty, if never filled.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务列表解析（整个返回体）
 */
public class GSTaskListParser implements Serializable {

    private ArrayList<GSTaskEntity> model;
    private boolean hasNext;

    public ArrayList<GSTaskEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
