package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

/**
 * Whole answer of an order operation: whether it was carried out and the message to show.
 */
public class GsOperatingParser {

    private GsOperatingModel model;

    public GsOperatingModel getModel() {
        return model;
    }

    public static class GsOperatingModel {
        private boolean success;
        private String msg;

        public boolean isSuccess() {
            return success;
        }

        public String getMsg() {
            return msg;
        }
    }
}
