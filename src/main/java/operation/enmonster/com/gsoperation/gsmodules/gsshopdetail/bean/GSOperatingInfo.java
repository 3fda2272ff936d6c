/*
 * Carries one operation record as strings: operator code and name, title, refund income, creation
 * time and remarks. They are set and read through plain accessors, with no checking or formatting
 * of any value. Implementing Serializable lets a record be passed on as a serialized object.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.io.Serializable;

public class GSOperatingInfo implements Serializable {

    private String operatorCode;

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String refundIncome;

    public String getRefundIncome() {
        return refundIncome;
    }

    public void setRefundIncome(String refundIncome) {
        this.refundIncome = refundIncome;
    }

    /**
     * Kept as the text received; no date parsing happens here.
     */
    private String gmtCreate;

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    private String remarks;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    private String operatorName;

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }
}
