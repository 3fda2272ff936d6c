/*
 * Wraps the list of GsTaskSelectEntity items kept in its model field, with a getter and setter
 * only.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstask.bean;

import java.util.List;

public class GSTaskSelectParser {

    private List<GsTaskSelectEntity> model;

    public List<GsTaskSelectEntity> getModel() {
        return model;
    }

    public void setModel(List<GsTaskSelectEntity> model) {
        this.model = model;
    }


}
