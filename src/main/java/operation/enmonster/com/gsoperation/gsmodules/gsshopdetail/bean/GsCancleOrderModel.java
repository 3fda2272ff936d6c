/*
 * Mutable holder with one getter and one setter per field; nothing is checked or derived, so each
 * value is exactly what the last setter call left, and a field never set stays null. Every field
 * is a String, the amount and the verification code included, so any parsing or formatting of them
 * happens in the code that fills or reads the object.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.io.Serializable;

/**
 * An order operation (cancel, refund or stop timing) as the user filled it in; it travels to the
 * SMS confirmation screen as a Serializable extra.
 */
public class GsCancleOrderModel implements Serializable {

    private String orderId;
    private String shopId;
    private String operatingType;
    private String dictValue;
    private String reason;
    private String reasonContent;
    private String superiorName;
    /**
     * Amount kept as text; no numeric range or format is enforced here, so an empty or non-numeric
     * value passes through unchanged.
     */
    private String amount;
    /**
     * Starts null and stays null until setVerificationCode is called; the other fields can be set
     * and read without it.
     */
    private String verificationCode;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getOperatingType() {
        return operatingType;
    }

    public void setOperatingType(String operatingType) {
        this.operatingType = operatingType;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }

    public String getSuperiorName() {
        return superiorName;
    }

    public void setSuperiorName(String superiorName) {
        this.superiorName = superiorName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
