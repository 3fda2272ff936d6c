package operation.enmonster.com.gsoperation.gsmodules.gskacontractchange.bean;

/**
 * Answer of a change-order save, parsed from the whole response body: model is the change
 * order's id.
 */
public class GSSaveBean {
    private String model;

    public String getModel() {
        return model;
    }
}
