package operation.enmonster.com.gsoperation.gsmodules.gsoperationhistory.bean;

/**
 * One row of a cable line's operation log: the operation, who did it, its message, when, and its
 * type ("0" to "3").
 */
public class GSCableOperationEntity {

    private String operation;
    private String operator;
    private String message;
    private String operateTime;
    private String operationType;

    public String getOperation() {
        return operation;
    }

    public String getOperator() {
        return operator;
    }

    public String getMessage() {
        return message;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public String getOperationType() {
        return operationType;
    }
}
