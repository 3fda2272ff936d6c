/*
 * Nests the post-operation status in a static inner model class; the outer model and inner status
 * both lack setters and start null.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;

/**
 * 保存、审批操作的响应（整个响应）：model 带操作后的状态
 */
public class GsAddReportParser implements Serializable {
    private GsAddReportModel model;

    public GsAddReportModel getModel() {
        return model;
    }

    public static class GsAddReportModel implements Serializable {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
