package operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.bean;

/**
 * One row of a cabinet's operation log: what was done, why, when, and its type ("0" to "3").
 */
public class GSOperationEntity {

    private String operationTitle;
    private String reason;
    private String operationTime;
    private String operationType;

    public String getOperationTitle() {
        return operationTitle;
    }

    public String getReason() {
        return reason;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getOperationType() {
        return operationType;
    }
}
