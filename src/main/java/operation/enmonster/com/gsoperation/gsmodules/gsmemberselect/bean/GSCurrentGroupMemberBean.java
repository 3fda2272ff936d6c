/*
 * Holds one member of the current group as strings filled by deserialization, with getters only.
 * getJobNameShow gives a display-ready form of the name, while getJobName returns the raw value.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmemberselect.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

/**
 * 当前组的成员
 */
public class GSCurrentGroupMemberBean implements Serializable {
    private String jobName;
    private String jobNumber;
    private String initials; // "1"：已离职
    private String title;

    public String getJobName() {
        return jobName;
    }

    /**
     * Returns an empty string whenever CheckUtil.isEmpty flags the name, so display code gets no
     * null from this getter.
     */
    public String getJobNameShow() {
        return CheckUtil.isEmpty(jobName) ? "" : jobName;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getInitials() {
        return initials;
    }

    public String getTitle() {
        return title;
    }
}
