/*
 * Carries the result that is handed to commitDataSuccess in GsPartsContract: success and operation
 * flags, a message, and a device number as text. An unset flag reads false and an unset string
 * reads null.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

import java.io.Serializable;

public class PartsInfoEntity implements Serializable {

    private boolean success;
    private boolean operation;
    private String message;
    private String deviceNum;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isOperation() {
        return operation;
    }

    public void setOperation(boolean operation) {
        this.operation = operation;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
