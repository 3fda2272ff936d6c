/*
 * Holds one organization group as returned by the group list request: its id, its name, the
 * members of the group and the departments directly under it. The two lists have getters only, so
 * nothing in this class fills them. getGroupNameShow derives a display name from the stored name.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean;

import java.io.Serializable;
import java.util.ArrayList;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class GSMemberEntity implements Serializable{
    private String groupID;
    private String groupName;
    private ArrayList<GSCurrentGroupMemberBean> currentGroupMember;
    private ArrayList<GSNextDepartmentBean> nextDepartment;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<GSCurrentGroupMemberBean> getCurrentGroupMember() {
        return currentGroupMember;
    }


    public ArrayList<GSNextDepartmentBean> getNextDepartment() {
        return nextDepartment;
    }

    /**
     * Keeps only the text before the first underscore, e.g. "Sales_East" becomes "Sales", and
     * writes that back into groupName, so later getGroupName calls return the shortened value too.
     * A name made only of underscores splits to an empty array and is left unchanged.
     */
    public String getGroupNameShow() {
        if (!CheckUtil.isEmpty(groupName)) {
            String[] groupArray = groupName.split("_");
            if (groupArray.length > 0) {
                groupName = groupArray[0];
            }
        }

        return groupName;
    }
}
