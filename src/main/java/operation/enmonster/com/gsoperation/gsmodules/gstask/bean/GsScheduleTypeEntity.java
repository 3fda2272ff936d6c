/*
 * Describes one follow-up plan option for a selection widget, carrying its type code, id and a
 * mandatory flag on top of the SelectItemEntity base, and supplying the label the widget shows.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.entity.SelectItemEntity;

/**
 * 跟进计划参数
 */

public class GsScheduleTypeEntity extends SelectItemEntity implements Serializable {
    private int taskScheduleType;
    private int hasMust;
    private int id;
    private String taskScheduleTypeToStr;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskScheduleType() {
        return taskScheduleType;
    }

    public void setTaskScheduleType(int taskScheduleType) {
        this.taskScheduleType = taskScheduleType;
    }


    public String getTaskScheduleTypeToStr() {
        return taskScheduleTypeToStr;
    }

    public void setTaskScheduleTypeToStr(String taskScheduleTypeToStr) {
        this.taskScheduleTypeToStr = taskScheduleTypeToStr;
    }

    public int getHasMust() {
        return hasMust;
    }

    public void setHasMust(int hasMust) {
        this.hasMust = hasMust;
    }

    /**
     * Shows the type's text form, or "-" when CheckUtil.isEmpty judges it empty, so the row gets a
     * placeholder instead of a blank label.
     */
    @Override
    public String getShowContent() {
        return CheckUtil.isEmpty(taskScheduleTypeToStr) ? "-" : getTaskScheduleTypeToStr();
    }
}
