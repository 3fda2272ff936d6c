/*
 * Adds a shortName to the current-group member fields. Everything else, including getJobNameShow,
 * is inherited unchanged.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean;

/**
 * 组织成员：组成员加上简称
 */
public class GSMemberBean extends GSCurrentGroupMemberBean {
    private String shortName;

    public String getShortName() {
        return shortName;
    }
}
