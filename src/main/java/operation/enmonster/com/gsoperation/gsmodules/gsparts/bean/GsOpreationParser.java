/*
 * Wraps a list of GsPartsEntity under the name model. Unlike its sibling parser, it is not
 * Serializable.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

import java.util.ArrayList;

public class GsOpreationParser {

    private ArrayList<GsPartsEntity> model;

    public ArrayList<GsPartsEntity> getModel() {
        return model;
    }

    public void setModel(ArrayList<GsPartsEntity> model) {
        this.model = model;
    }
}
