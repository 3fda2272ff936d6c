/*
 * Holds one record of a follow-up already made, with every field stored as a String set through
 * plain setters. The only logic is in getDistaceStrShow, which parses the stored distance and
 * turns it into a display label each time it is called. All other getters return the stored text
 * unchanged.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;

/**
 * 已跟进列表
 */

public class GsFollowedTaskEntity implements Serializable {
    private String followTypeDesc;
    private String taskScheduleType;
    private String taskScheduleTypeDesc;//跟进计划
    private String distance;
    private String followType;
    private String followInfo;
    private String gmtCreate;

    public String getTaskScheduleTypeDesc() {
        return taskScheduleTypeDesc;
    }

    public void setTaskScheduleTypeDesc(String taskScheduleTypeDesc) {
        this.taskScheduleTypeDesc = taskScheduleTypeDesc;
    }

    public String getFollowType() {
        return followType;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String getFollowTypeDesc() {
        return followTypeDesc;
    }

    public void setFollowTypeDesc(String followTypeDesc) {
        this.followTypeDesc = followTypeDesc;
    }

    public String getTaskScheduleType() {
        return taskScheduleType;
    }

    public void setTaskScheduleType(String taskScheduleType) {
        this.taskScheduleType = taskScheduleType;
    }


    public String getDistance() {
        return distance;
    }

    /**
     * Builds the distance label from the stored metre value. Empty input gives "". A value above
     * 1000 is divided by 1000, formatted with CommonUtil.parseTwo and given "km", so "1500" gives
     * parseTwo(1.5)+"km". Above 99 km the fixed over-99 label is used, so "150000" becomes 150 km
     * and gets that label. A value of 1000 or less appends "m" to the raw text, so "1000" stays
     * "1000m". Text that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    public String getDistaceStrShow() {
        String distanceStr = "";
        if (!CheckUtil.isEmpty(distance)) {
            Double distanceValue = Double.parseDouble(distance);
            if (distanceValue > 1000) {
                double distanceDouble = distanceValue / 1000;
                if (distanceDouble > 99) {
                    distanceStr = "大于99km";
                } else {
                    distanceStr = CommonUtil.parseTwo(distanceDouble) + "km";
                }
            } else {
                distanceStr = distance + "m";
            }

        }
        return distanceStr;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFollowInfo() {
        return followInfo;
    }

    public void setFollowInfo(String followInfo) {
        this.followInfo = followInfo;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
