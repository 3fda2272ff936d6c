/*
 * Keeps the group currently chosen in the app as one process-wide instance, with a fallback built
 * from the logged-in user's token, plus a group grade held in a static field. getInstance creates
 * the default lazily and setInstance replaces it, so whatever was set last is what every later
 * caller sees.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsbean;

import java.io.Serializable;
import java.util.ArrayList;

import operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean.GSMemberInfoBean;

/**
 * 保存所选的分组
 */
public class GSSelectGroupEntity implements Serializable {

    /**
     * Filled lazily by getInstance or replaced by setInstance; null means the next getInstance
     * rebuilds it from the token.
     */
    private static GSSelectGroupEntity instance = null;
    public static final String BDType = "1";  // 1,BD
    public static final String GroupType = "2";  // 2, 分组
    /**
     * Static, so setGroupGrade on any instance changes the value for all of them, and Java
     * serialization does not write it.
     */
    public static String groupGrade;

    /**
     * Returns null while no token is cached. Otherwise it builds a default entity once, using the
     * job number as both group id and top group id and BDType for both types; e.g. job number "A1"
     * gives groupId A1, groupType 1, maxGroupId A1 and maxGroupType 1.
     */
    public static GSSelectGroupEntity getInstance() {
        if (instance == null) {
            GSTokenEntity tokenEntity = GSTokenEntity.getInstance();
            if (tokenEntity == null)
                return null;
            instance = new GSSelectGroupEntity(
                    tokenEntity.getJobNumber(),
                    tokenEntity.getJobName(),
                    GSSelectGroupEntity.BDType,
                    tokenEntity.getJobNumber(),
                    GSSelectGroupEntity.BDType);
        }
        return instance;
    }

    public static void setInstance(GSSelectGroupEntity instance) {
        GSSelectGroupEntity.instance = instance;
    }

    private String groupId;
    private String groupName;
    private String groupType;
    private String maxGroupId;
    private String maxGroupType;

    public GSSelectGroupEntity() {
    }

    private ArrayList<GSMemberInfoBean> memberInfoList;

    public ArrayList<GSMemberInfoBean> getMemberInfoList() {
        return memberInfoList;
    }

    public void setMemberInfoList(ArrayList<GSMemberInfoBean> memberInfoList) {
        this.memberInfoList = memberInfoList;
    }

    public String getGroupGrade() {
        return groupGrade;
    }

    public void setGroupGrade(String groupGrade) {
        GSSelectGroupEntity.groupGrade = groupGrade;
    }

    public GSSelectGroupEntity(String groupId, String groupName, String groupType, String maxGroupId, String maxGroupType) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupType = groupType;
        this.maxGroupId = maxGroupId;
        this.maxGroupType = maxGroupType;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getMaxGroupId() {
        return maxGroupId;
    }

    public void setMaxGroupId(String maxGroupId) {
        this.maxGroupId = maxGroupId;
    }

    public String getMaxGroupType() {
        return maxGroupType;
    }

    public void setMaxGroupType(String maxGroupType) {
        this.maxGroupType = maxGroupType;
    }

    @Override
    public String toString() {
        // Leaves out the max group fields, the grade and the member list.
        return "groupId:" + groupId + ";groupName:" + groupName + ";groupType:" + groupType;
    }
}
