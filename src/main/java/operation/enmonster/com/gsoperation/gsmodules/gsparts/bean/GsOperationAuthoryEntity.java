/*
 * Holds a boolean operation flag and a message text as a Serializable bean. Until they are set,
 * the flag reads false and the message reads null.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

import java.io.Serializable;

public class GsOperationAuthoryEntity implements Serializable {

    private boolean operation;
    private String message;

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
}
