/*
 * Read-only tag data with no setters; taskType and taskCount are ints that start at 0 and taskDesc
 * starts null until something fills the fields directly.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;

/**
 * 设备任务标签：一个标签对应一个任务列表页
 */
public class GSTaskTagEntity implements Serializable {

    private int taskType;       // 任务类型
    private String taskDesc;    // 标签名称
    private int taskCount;      // 任务数

    public int getTaskType() {
        return taskType;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public int getTaskCount() {
        return taskCount;
    }
}
