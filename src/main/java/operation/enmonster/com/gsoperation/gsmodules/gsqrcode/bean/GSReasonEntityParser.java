package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean;

import java.util.List;

/**
 * The lock reason dictionary as GSlockCommitFragment reads it from the answer.
 */
public class GSReasonEntityParser {

    private boolean success;
    private List<GSReasonEntity> model;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<GSReasonEntity> getModel() {
        return model;
    }

    public void setModel(List<GSReasonEntity> model) {
        this.model = model;
    }
}
