/*
 * Describes one standard split rule by ID and name, together with a count and the ladder of rule
 * items that make it up.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 标准分成
 */
public class GsStandardDivideBean implements Serializable{

    private String standardId ;//		标准分成编码
    private String standardDesc ;//		标准分成名称
    /**
     * The count is a string kept apart from the ladder list. It is not derived from that list's
     * size, and nothing here keeps the two equal.
     */
    private String divideCount ;//		标准分成个数
    /**
     * Null until set. The setter keeps the caller's list reference, so later edits to that list
     * show through this bean.
     */
    private List<GsRuleItem> standardDivideLadderList ;//		标准分成阶梯
    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getStandardDesc() {
        return standardDesc;
    }

    public void setStandardDesc(String standardDesc) {
        this.standardDesc = standardDesc;
    }

    public String getDivideCount() {
        return divideCount;
    }

    public void setDivideCount(String divideCount) {
        this.divideCount = divideCount;
    }

    public List<GsRuleItem> getStandardDivideLadderList() {
        return standardDivideLadderList;
    }

    public void setStandardDivideLadderList(List<GsRuleItem> standardDivideLadderList) {
        this.standardDivideLadderList = standardDivideLadderList;
    }


}
