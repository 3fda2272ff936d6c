/*
 * Represents one result choice for a follow-up step in a selection widget, holding an id, a
 * message and extra info as strings and showing the message as its label.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.entity.SelectItemEntity;

/**
 * 跟进进度对应的处理结果内容
 */

public class GsTaskFollowItemEntity extends SelectItemEntity {

    private String taskTypeId;
    private String taskTypeMessage;
    private String taskInfo;


    public String getTaskTypeId() {
        return taskTypeId;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setTaskTypeId(String taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public String getTaskTypeMessage() {
        return taskTypeMessage;
    }

    public void setTaskTypeMessage(String taskTypeMessage) {
        this.taskTypeMessage = taskTypeMessage;
    }

    /**
     * Falls back to "-" when CheckUtil.isEmpty judges the message empty, so the widget row is not
     * left blank.
     */
    @Override
    public String getShowContent() {
        return CheckUtil.isEmpty(taskTypeMessage) ? "-" : getTaskTypeMessage();
    }
}
