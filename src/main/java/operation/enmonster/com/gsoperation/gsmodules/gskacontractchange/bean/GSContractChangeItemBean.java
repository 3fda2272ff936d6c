/*
 * Holds one contract change record as plain strings: its identifiers, approval times,
 * last-modified value and current status, with a getter and setter per field and no other logic.
 * Every value, times included, is kept as text with no parsing or checks, and all fields start
 * null.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean;

import java.io.Serializable;

public class GSContractChangeItemBean  implements Serializable{
    private String modifyContractId;
    private String contractNo;
    private String approvalNo;
    /**
     * toApprovalTime, approvalPassTime, rejectTime and gmtModify are kept exactly as received; any
     * date formatting or ordering is left to callers.
     */
    private String toApprovalTime;
    private String approvalPassTime;
    private String rejectTime;
    private String gmtModify;
    /**
     * status holds a code as text while statusDesc holds its wording; nothing here keeps the two
     * in step.
     */
    private String status;
    private String statusDesc;
    /**
     * Kept as a single display string rather than a user object.
     */
    private String currentApprovalUserDesc;

    public String getModifyContractId() {
        return modifyContractId;
    }

    public void setModifyContractId(String modifyContractId) {
        this.modifyContractId = modifyContractId;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getApprovalNo() {
        return approvalNo;
    }

    public void setApprovalNo(String approvalNo) {
        this.approvalNo = approvalNo;
    }

    public String getToApprovalTime() {
        return toApprovalTime;
    }

    public void setToApprovalTime(String toApprovalTime) {
        this.toApprovalTime = toApprovalTime;
    }

    public String getApprovalPassTime() {
        return approvalPassTime;
    }

    public void setApprovalPassTime(String approvalPassTime) {
        this.approvalPassTime = approvalPassTime;
    }

    public String getRejectTime() {
        return rejectTime;
    }

    public void setRejectTime(String rejectTime) {
        this.rejectTime = rejectTime;
    }

    public String getGmtModify() {
        return gmtModify;
    }

    public void setGmtModify(String gmtModify) {
        this.gmtModify = gmtModify;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getCurrentApprovalUserDesc() {
        return currentApprovalUserDesc;
    }

    public void setCurrentApprovalUserDesc(String currentApprovalUserDesc) {
        this.currentApprovalUserDesc = currentApprovalUserDesc;
    }
}
