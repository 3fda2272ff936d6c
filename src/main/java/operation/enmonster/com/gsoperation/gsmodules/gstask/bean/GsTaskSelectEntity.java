/*
 * Models a filter option that can nest: a category with a code and name holds child entries of the
 * same type. It records whether its children allow single or multiple choice, and can keep the
 * TextView tag that shows it in the filter bar.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import android.widget.TextView;

import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.widget.entity.SelectItemEntity;

/**
 * 点击item实体类
 */

public class GsTaskSelectEntity extends SelectItemEntity {

    /**
     * A key text identical to the constant's own name.
     */
    public static final String taskType = "taskType";
    private String code; // 获取 taskType
    private String name;//总分类name
    private List<GsTaskSelectEntity> children;// 实际对应的值
    //用来区分选择类型
    private int selectType;
    //显示在筛选条件上标签的 TextView
    private TextView tagText;
    /**
     * Starts at -1, which lies outside the 0 and 1 values named in the comment.
     */
    private int isMultiple = -1; // 0 是单选，1多选


    public static final int totleType = 1;
    public static final int otherType = 2;

    /**
     * Exposes code under the id accessor names, so getId and setId read and write code.
     */
    public String getId() {
        return code;
    }

    public void setId(String code) {
        this.code = code;
    }

    public String getTaskSelectTypeName() {
        return name;
    }

    public void setTaskSelectTypeName(String name) {
        this.name = name;
    }

    public TextView getTagText() {
        return tagText;
    }

    public void setTagText(TextView tagText) {
        this.tagText = tagText;
    }

    public List<GsTaskSelectEntity> getChildren() {
        return children;
    }

    public void setChildren(List<GsTaskSelectEntity> children) {
        this.children = children;
    }


    /**
     * Returns true only for 1; 0, the initial -1 and any other value all give false.
     */
    public boolean isMultiple() {
        return isMultiple == 1 ? true : isMultiple == 0 ? false : false;
    }

    public int getIsMultiple() {
        return isMultiple;
    }

    public void setIsMultiple(int isMultiple) {
        this.isMultiple = isMultiple;
    }


    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    @Override
    public String getShowContent() {
        return name;
    }
}
