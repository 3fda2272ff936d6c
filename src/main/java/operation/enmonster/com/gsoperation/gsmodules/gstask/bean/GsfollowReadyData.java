/*
 * Bundles what a follow-up form needs in one serializable object: the shop info, the list of
 * follow types and the list of plan types, plus a distance. Each of the two type lists supplies
 * its own labels through getShowContent.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 跟进准备数据
 */

public class GsfollowReadyData implements Serializable {
    private GsAddFollowShopInfo shopInfo;
    private List<GsfollowTypeEntity> followTypes;
    private List<GsScheduleTypeEntity> scheduleTypes;
    /**
     * Distance is an int here, while the followed-task record keeps its distance as a string.
     */
    private int distance;

    public GsAddFollowShopInfo getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(GsAddFollowShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }


    public List<GsfollowTypeEntity> getFollowTypes() {
        return followTypes;
    }

    public void setFollowTypes(List<GsfollowTypeEntity> followTypes) {
        this.followTypes = followTypes;
    }

    public List<GsScheduleTypeEntity> getScheduleTypes() {
        return scheduleTypes;
    }

    public void setScheduleTypes(List<GsScheduleTypeEntity> scheduleTypes) {
        this.scheduleTypes = scheduleTypes;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
