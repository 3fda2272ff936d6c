/*
 * Holds one status tab (selected flag, status code, label and item count) plus response flags. It
 * also holds three nested lists of the same type, so one instance can wrap a set of tab entries.
 * getStatusItem maps a status code to its index in such a list, and getTestData builds a fixed
 * four-tab list.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CSKaReportTabEntity implements Serializable {
    /**
     * "status": 0,
     * "statusDesc": "string",
     * "totalCount": 0
     */

    private boolean isSelect = false;
    /**
     * These defaults leave a usable object when no value is set: status 0, success true, an empty
     * description and a count of 0.
     */
    private int status = 0;
    private boolean success = true;
    private String statusDesc = "";
    private int totalCount = 0;

    private boolean ifAuth = false;

    /**
     * This is an integer flag, and isIfShow treats only the value 1 as shown.
     */
    private int ifShow = 0;

    /**
     * All three lists start empty rather than null, so callers can iterate them unless a setter
     * later stores null.
     */
    private ArrayList<CSKaReportTabEntity> tabList = new ArrayList<CSKaReportTabEntity>();
    private ArrayList<CSKaReportTabEntity> object = new ArrayList<CSKaReportTabEntity>();
    private ArrayList<CSKaReportTabEntity> model = new ArrayList<CSKaReportTabEntity>();
    public  CSKaReportTabEntity() {
    }

    /**
     * Takes its arguments in the order selected, status, description, count, and the description
     * goes into statusDesc.
     */
    public  CSKaReportTabEntity(boolean isselect,int sta, String tagname,int tcount) {
        this.isSelect =isselect;
        this.status = sta;
        this.totalCount =tcount;
        this.statusDesc = tagname;
    }

    /**
     * Does a linear scan and returns the index of the first entry whose status equals sts, or -1
     * when none matches or the list is empty. With getTestData, status 2 gives index 2 and status
     * 9 gives -1. A null list throws NullPointerException.
     */
    public static int getStatusItem(int sts, ArrayList<CSKaReportTabEntity> tabList) {
        int i = 0;
        for(CSKaReportTabEntity b : tabList){
            if(sts == b.getStatus())
            {
                return i;
            }
            i++;
        }
        return -1;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, so changes made through it change this entity.
     */
    public ArrayList<CSKaReportTabEntity> getTabList() {
        return tabList;
    }

    public ArrayList<CSKaReportTabEntity> getModel() {
        return model;
    }

    public void setModel(ArrayList<CSKaReportTabEntity> model) {
        this.model = model;
    }

    public void setTabList(ArrayList<CSKaReportTabEntity> tabList) {
        this.tabList = tabList;
    }

    public boolean isIfAuth() {
        return ifAuth;
    }

    public void setIfAuth(boolean ifAuth) {
        this.ifAuth = ifAuth;
    }



    /**
     * Builds four tabs with statuses 0 to 3 and counts 10, 20, 30 and 40, where only the first is
     * selected.
     */
    public static ArrayList<CSKaReportTabEntity> getTestData() {
        ArrayList<CSKaReportTabEntity> tabEntities = new ArrayList<CSKaReportTabEntity>();
        tabEntities.add(new CSKaReportTabEntity( true,0, "待我审批",10 ));
        tabEntities.add(new CSKaReportTabEntity( false,1, "草稿",20 ));
        tabEntities.add(new CSKaReportTabEntity( false,2, "被打回",30 ));
        tabEntities.add(new CSKaReportTabEntity( false,3, "我已审批",40 ));
        return tabEntities;
    }

    public int getIfShow() {
        return ifShow;
    }

    public void setIfShow(int ifShow) {
        this.ifShow = ifShow;
    }

    /**
     * Returns true only when ifShow is 1, so 0, 2 or -1 all give false.
     */
    public boolean isIfShow()
    {
        return ifShow == 1;
    }

    public ArrayList<CSKaReportTabEntity> getObject() {
        return object;
    }

    public void setObject(ArrayList<CSKaReportTabEntity> object) {
        this.object = object;
    }
}
