/*
 * One page of task shops in model plus hasNext for paging; model is null, not empty, when never
 * filled.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 任务门店列表解析（整个返回体）
 */
public class GsTaskShopParser implements Serializable {

    private ArrayList<GSTaskShopEntity> model;
    private boolean hasNext;

    public ArrayList<GSTaskShopEntity> getModel() {
        return model;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
