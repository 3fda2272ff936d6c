/*
 * Holds one subordinate group as id, name and short name strings. They are set by deserialization
 * and read only through getters, and being Serializable, the bean can be passed as one object.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean;

import java.io.Serializable;

/**
 * 下级部门/组
 */
public class GSNextDepartmentBean implements Serializable {
    private String groupID;
    private String groupName;
    private String shortName;

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getShortName() {
        return shortName;
    }
}
