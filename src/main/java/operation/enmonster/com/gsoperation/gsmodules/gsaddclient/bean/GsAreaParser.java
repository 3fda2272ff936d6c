/*
 * Serializable holder whose model field carries a list of GsAreaItem objects, exposed through a
 * plain getter and setter.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean;

import java.io.Serializable;
import java.util.List;

public class GsAreaParser implements Serializable {
    private List<GsAreaItem> model;

    public List<GsAreaItem> getModel() {
        return model;
    }

    public void setModel(List<GsAreaItem> model) {
        this.model = model;
    }
}
