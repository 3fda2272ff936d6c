/*
 * Describes one follow-up method option for a selection widget, with its id, type code, display
 * text, remark, location flag and notice. It can also hold a TextView for showing the mark
 * alongside the data.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import android.widget.TextView;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.widget.entity.SelectItemEntity;

/**
 * 跟进方式对应的参数
 */

public class GsfollowTypeEntity extends SelectItemEntity implements Serializable {

    private int id; // 跟进方式Id
    private int followType;
    private String followTypeToStr;
    private String remark; // 跟进方式注意点
    /**
     * An int flag that this class stores without checking its values.
     */
    private int hasLocation; // 是否需要定位
    private TextView showMark;
    private String notice;

    public GsfollowTypeEntity() {
    }

    /**
     * Builds a preset option from an id, a label and an initial selection, setting the isSelect
     * field inherited from SelectItemEntity. The type code, remark and flags keep their defaults
     * of 0 or null.
     */
    public GsfollowTypeEntity(int id, String followTypeToStr, boolean isSelect) {
        this.id = id;
        this.followTypeToStr = followTypeToStr;
        this.isSelect = isSelect;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFollowType() {
        return followType;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public String getFollowTypeToStr() {
        return followTypeToStr;
    }

    public void setFollowTypeToStr(String followTypeToStr) {
        this.followTypeToStr = followTypeToStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getHasLocation() {
        return hasLocation;
    }

    public void setHasLocation(int hasLocation) {
        this.hasLocation = hasLocation;
    }

    public TextView getShowMark() {
        return showMark;
    }

    public void setShowMark(TextView showMark) {
        this.showMark = showMark;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Shows followTypeToStr, or "-" when CheckUtil.isEmpty judges it empty.
     */
    @Override
    public String getShowContent() {
        return CheckUtil.isEmpty(followTypeToStr) ? "-" : getFollowTypeToStr();
    }
}
