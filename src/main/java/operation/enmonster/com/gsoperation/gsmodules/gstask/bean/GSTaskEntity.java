/*
 * Holds one task as shown in the task list: ID, name, content, status code, tags, device type,
 * follow state, MAC and a few display strings. The public constants name the codes stored in
 * taskStatus, deviceType and followed. GsTaskListAdapter compares taskStatus with the same numbers
 * and deviceType with these constants.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GSTaskEntity implements Serializable {
    private long id;//任务ID
    private String taskName;//任务名称
    private String taskContent;//任务内容

    public static final int taskStatus_unFinished = 0;
    public static final int taskStatus_finished = 1;
    public static final int taskStatus_closed = 2;
    /**
     * Holds one of the three taskStatus_ constants; the int default is 0, which equals
     * taskStatus_unFinished until the value is set.
     */
    private int taskStatus;//任务状态: 0-未完成,1--已完成，2--已关闭

    private ArrayList<String> tagList;//任务标签

    public static final int deviceType_desk = 1;
    public static final int deviceType_bigBox = 2;
    public static final int deviceType_smallBox = 3;
    /**
     * The primitive default 0 matches none of the three device constants.
     */
    private int deviceType; // 设备种类//大机身盒机,小机身盒机.桌台机

    /**
     * Starts at -1 rather than the int default 0.
     */
    private int status = -1;//状态

    /**
     * 跟进状态，0表示没有跟进记录，1表示已有跟进记录
     */
    public static final int followStatus_unfollow = 0;
    public static final int followStatus_followed = 1;
    /**
     * Stays -1 until set, so an entity never given a follow state matches neither
     * followStatus_unfollow nor followStatus_followed.
     */
    private int followed = -1;
    private String followedDesc;

    private String overTime;

    private String mac;

    private String statusDesc;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Returns the stored list object itself, so changes made through it change this entity.
     */
    public ArrayList<String> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }

    public String getFollowedDesc() {
        return followedDesc;
    }

    public void setFollowedDesc(String followedDesc) {
        this.followedDesc = followedDesc;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
