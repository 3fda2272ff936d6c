/*
 * Carries one department from the logged-in user's department list. There are no setters, so every
 * field is filled by deserialization and read back only through the getters. Being Serializable,
 * the bean can be passed or stored as one object.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsbean;

import java.io.Serializable;

/**
 * 登录信息中的部门（token 的 department 列表）
 */
public class GSDepartmentBean implements Serializable {
    private String departmentName;
    private String departmentNumber;
    private String shortName;
    private String groupType; // 组类型 1：直营  2：代理
    private int isManager;    // 1：该部门管理员

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDepartmentNumber() {
        return departmentNumber;
    }

    public String getShortName() {
        return shortName;
    }

    public String getGroupType() {
        return groupType;
    }

    public int getIsManager() {
        return isManager;
    }
}
