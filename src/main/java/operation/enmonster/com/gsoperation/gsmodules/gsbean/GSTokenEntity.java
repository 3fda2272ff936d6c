/*
 * Holds the logged-in user's token, job data and departments, loaded from shared preferences as
 * JSON through Gson and then kept as one static instance. saveCache writes the raw JSON and
 * getInstance parses it on first use. The remaining methods derive a manager check, a display
 * list, a bd type label and a short department name from the department list.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsbean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.CommonUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.SharedPreferencesUtils;

/**
 * Token实体类
 */
public class GSTokenEntity {

    /**
     * Stays null until getInstance parses the cached JSON or setInstance assigns one; saveCache
     * does not touch it, so after new data is saved an already loaded instance keeps being
     * returned until setInstance(null) forces a reparse.
     */
    private static GSTokenEntity instance = null;

    public static void setInstance(GSTokenEntity gSTokenEntity) {
        instance = gSTokenEntity;
    }

    public static void saveCache(String data) {
        // the cached data holds the login token, so it is not written to the log
        if (CommonUtil.isDebug)
            Log.i("wx", ">>登录信息>>");
        SharedPreferencesUtils.setParam(MyApplication.getContext(), SharedPreferencesUtils.TOKEN, data);
    }

    /**
     * Returns null when nothing is cached under the token key; otherwise the parsed object is
     * stored, so later calls skip the preferences read. Malformed JSON makes Gson throw.
     */
    public static GSTokenEntity getInstance() {
        String data = "";
        if (instance == null) {
            data = (String) SharedPreferencesUtils.getParam(MyApplication.getContext(), SharedPreferencesUtils.TOKEN, "");
            if (CheckUtil.isEmpty(data))
                return null;

            Gson mGson = new Gson();
            instance = mGson.fromJson(data, GSTokenEntity.class);
            return instance;
        }
        return instance;
    }

    private String jobName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    private List<GSDepartmentBean> department;

    private String bdType; // bd类型 1：直营  2：代理

    /**
     * Returns null when the department list is null or empty, but an empty list when departments
     * exist and none has isManager equal to 1.
     */
    public List<GSDepartmentBean> getShowGroup() {
        List<GSDepartmentBean> showGroup = null;
        if (department != null && department.size() > 0) {
            showGroup = new ArrayList<>();
            for (GSDepartmentBean bean : department) {
                if (bean.getIsManager() == 1)
                    showGroup.add(bean);
            }
        }
        return showGroup;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getBdType() {
        return bdType;
    }

    /**
     * Uses the same isManager == 1 test as getShowGroup and returns true on the first match.
     */
    public boolean checkIsBd() {
        if (!CheckUtil.isEmpty(department)) {
            for (GSDepartmentBean bean : department) {
                if (bean.getIsManager() == 1)
                    return true;
            }
        }
        return false;
    }

    /**
     * Maps bdType "1" to 直营 and "2" to 代理 through the group entity's constants; any other or empty
     * value gives an empty string.
     */
    public String getBDTypeName() {
        String bdTypeName = "";
        if (!CheckUtil.isEmpty(bdType)) {
            if (bdType.equals(GSSelectGroupEntity.BDType)) {
                bdTypeName = "直营";
            } else if (bdType.equals(GSSelectGroupEntity.GroupType)) {
                bdTypeName = "代理";
            }
        }
        return bdTypeName;
    }

    public void setBdType(String bdType) {
        this.bdType = bdType;
    }

    public List<GSDepartmentBean> getDepartment() {
        return department;
    }

    private String token;      // 身份识别码
    private String jobNumber;  // 工号

    /*  优先取"运营中心"或与bdType相同分组的简称，否则取第一个部门的简称 */
    public String getShortName() {
        String tempShortName = "";
        GSDepartmentBean departmentBean = null;
        if (department != null && department.size() > 0) {
            // The loop stops at the first department that matches either rule, so list order
            // decides: with bdType "2" and departments [A of group type "2", B named 运营中心], A is
            // chosen.
            for (int i = 0; i < department.size(); i++) {
                GSDepartmentBean bean = department.get(i);
                if (!CheckUtil.isEmpty(bean.getDepartmentName()) && bean.getDepartmentName().equals("运营中心")) {
                    departmentBean = bean;
                    break;
                } else if (!CheckUtil.isEmpty(bean.getGroupType()) && !CheckUtil.isEmpty(bdType) && bdType.equals(bean.getGroupType())) {
                    departmentBean = bean;
                    break;
                }
            }
            if (departmentBean != null) {
                tempShortName = departmentBean.getShortName();
            } else {
                // Reached only when the list is non-empty, so index 0 exists.
                departmentBean = department.get(0);
                tempShortName = departmentBean.getShortName();
            }
        }
        return tempShortName;
    }
}
