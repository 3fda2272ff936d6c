/*
 * Carries a contract's identifiers and status text as strings. GsChangeFragment fills contractId
 * and modifyContractId and passes the bean to GSContractChangeDetailActivity; fields it does not
 * set stay null.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean;

import java.io.Serializable;

public class GSKaContractBean implements Serializable{

    private String merchantId;
    private String modifyContractId;
    private String contractId;
    private String contractNo;
    private String statusDesc;
    /**
     * Any string is accepted; this class puts no limit on its values.
     */
    private String saveType;

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getModifyContractId() {
        return modifyContractId;
    }

    public void setModifyContractId(String modifyContractId) {
        this.modifyContractId = modifyContractId;
    }
    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }
}
