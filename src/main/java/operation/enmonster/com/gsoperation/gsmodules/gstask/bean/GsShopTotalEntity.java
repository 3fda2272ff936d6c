/*
 * Holds shop and open-task totals as strings and turns each into a display label. Both show
 * methods follow the same steps: "-" for empty or negative input, the plain number below 10000,
 * and a value scaled into 万 from 10000 up.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

/**
 * 计算门店总数等的实体
 */

public class GsShopTotalEntity implements Serializable {
    private String taskShopTotal;
    private String unCompleteTask;

    /**
     * The name carries a doubled "get", so callers must use it as spelled. For example, "25000"
     * gives 2.5, formatted by CommonUtil.parseTwo with "万" appended; "9999" gives "9999"; and "-3"
     * stays "-". Non-integer text, including decimals, makes Integer.parseInt throw
     * NumberFormatException.
     */
    public String getgetTaskShopTotalShow() {
        String taskShopTotalStr = "-";
        if (!CheckUtil.isEmpty(getTaskShopTotal())) {
            String numStr;
            int taskShopTotalNum = Integer.parseInt(getTaskShopTotal());
            if (taskShopTotalNum >= 0) {
                if (taskShopTotalNum >= 10000) {
                    double num = (double) taskShopTotalNum / 10000;
                    numStr = CommonUtil.parseTwo(num);
                    taskShopTotalStr = numStr + "万";
                } else {
                    taskShopTotalStr = taskShopTotalNum + "";
                }
            }

        }
        return taskShopTotalStr;
    }

    /**
     * Applies the same conversion as getgetTaskShopTotalShow to unCompleteTask, so a change to one
     * rule needs the same change here.
     */
    public String getUnCompleteTaskShow() {
        String unCompleteTaskStr = "-";
        if (!CheckUtil.isEmpty(getUnCompleteTask())) {
            String numStr;
            int unCompleteTaskNum = Integer.parseInt(getUnCompleteTask());
            if (unCompleteTaskNum >= 0) {
                if (unCompleteTaskNum >= 10000) {
                    double num = (double) unCompleteTaskNum / 10000;
                    numStr = CommonUtil.parseTwo(num);
                    unCompleteTaskStr = numStr + "万";
                } else {
                    unCompleteTaskStr = unCompleteTaskNum + "";
                }
            }

        }
        return unCompleteTaskStr;
    }

    public String getTaskShopTotal() {
        return taskShopTotal;
    }

    public void setTaskShopTotal(String taskShopTotal) {
        this.taskShopTotal = taskShopTotal;
    }

    public String getUnCompleteTask() {
        return unCompleteTask;
    }

    public void setUnCompleteTask(String unCompleteTask) {
        this.unCompleteTask = unCompleteTask;
    }
}
