/*
 * Wraps one CSCustomBean model together with a success flag and three int button fields. Each
 * isXxxButton method turns its int into a boolean that is true only when the value is exactly 1,
 * while the plain int getters return the raw value unchanged.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean;

import java.io.Serializable;

public class GSCustomBeanParser implements Serializable {
    private boolean success;
    private CSCustomBean model;
    /**
     * Unset button fields default to 0, so the matching boolean check reads false.
     */
    private int deleteButton;
    private int reportButton;
    private int updateButton;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public CSCustomBean getModel() {
        return model;
    }

    public void setModel(CSCustomBean model) {
        this.model = model;
    }

    public int getUpdateButton() {
        return updateButton;
    }

    public void setUpdateButton(int updateButton) {
        this.updateButton = updateButton;
    }

    public int getReportButton() {
        return reportButton;
    }

    public void setReportButton(int reportButton) {
        this.reportButton = reportButton;
    }

    public int getDeleteButton() {
        return deleteButton;
    }

    public void setDeleteButton(int deleteButton) {
        this.deleteButton = deleteButton;
    }

    /**
     * Values such as 0, 2 or -1 all read false here; only 1 reads true.
     */
    public boolean isDeleteButton(){
        return deleteButton==1;
    }
    public boolean isUpdateButton(){
        return updateButton==1;
    }
    public boolean isReportButton(){
        return reportButton==1;
    }
}
