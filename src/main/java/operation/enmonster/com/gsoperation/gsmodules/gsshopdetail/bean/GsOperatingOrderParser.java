package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

/**
 * Whole answer of the order operation title query: reasons, notices and the order's facts, in
 * "model".
 */
public class GsOperatingOrderParser {

    private GsOperatingOrderModel model;

    public GsOperatingOrderModel getModel() {
        return model;
    }
}
