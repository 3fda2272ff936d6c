/*
 * Describes one group level for member selection: the group's name, id, an int type, a title, and
 * optionally the departments below it and the members of the current group. Instances are built
 * through one of two constructors and then adjusted through setters. toString gives a one-line
 * summary of the identifying fields only.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GSMemberInfoBean implements Serializable {
    private String memberGroupName;
    private String memberGroupId;
    private int type;
    private String title;
    private ArrayList<GSNextDepartmentBean> nextDepartList;
    private ArrayList<GSCurrentGroupMemberBean> currentMemberList;

    public ArrayList<GSNextDepartmentBean> getNextDepartList() {
        return nextDepartList;
    }

    public void setNextDepartList(ArrayList<GSNextDepartmentBean> nextDepartList) {
        this.nextDepartList = nextDepartList;
    }

    public ArrayList<GSCurrentGroupMemberBean> getCurrentMemberList() {
        return currentMemberList;
    }

    public void setCurrentMemberList(ArrayList<GSCurrentGroupMemberBean> currentMemberList) {
        this.currentMemberList = currentMemberList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves title and both lists null, so callers reading getNextDepartList or
     * getCurrentMemberList must expect null until the setters run.
     */
    public GSMemberInfoBean(String memberGroupName, String memberGroupId, int type) {
        this.memberGroupName = memberGroupName;
        this.memberGroupId = memberGroupId;
        this.type = type;
    }

    /**
     * Stores the given lists by reference rather than copying them, so later changes made through
     * the caller's list references show up here too.
     */
    public GSMemberInfoBean(String memberGroupName, String memberGroupId, int type, ArrayList<GSNextDepartmentBean> nextDepartList, ArrayList<GSCurrentGroupMemberBean> currentMemberList) {
        this.memberGroupName = memberGroupName;
        this.memberGroupId = memberGroupId;
        this.type = type;
        this.nextDepartList = nextDepartList;
        this.currentMemberList = currentMemberList;
    }

    public String getMemberGroupName() {
        return memberGroupName;
    }

    public void setMemberGroupName(String memberGroupName) {
        this.memberGroupName = memberGroupName;
    }

    public String getMemberGroupId() {
        return memberGroupId;
    }

    public void setMemberGroupId(String memberGroupId) {
        this.memberGroupId = memberGroupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Produces text such as "memberGroupName:Sales&&memberGroupId:12&&type:1", with "&&" between
     * fields. The title and both lists are left out, so two beans that differ only in those fields
     * print the same.
     */
    @Override
    public String toString() {
        return "memberGroupName:" + memberGroupName + "&&memberGroupId:" + memberGroupId + "&&type:" + type;
    }
}
