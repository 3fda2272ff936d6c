/*
 * Keeps every tier bound and ratio as a String, so comparing amounts needs parsing first; all
 * three fields are read-only.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;

/**
 * 分成阶梯：起始金额、结束金额（9999999 为以上）、分成比例
 */
public class GsRuleItem implements Serializable {
    private String startAmount;
    private String endAmount;
    private String proportion;

    public String getStartAmount() {
        return startAmount;
    }

    public String getEndAmount() {
        return endAmount;
    }

    public String getProportion() {
        return proportion;
    }
}
