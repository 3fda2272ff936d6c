/*
 * Wraps a list of GsPartslistItemEntity, the row type that GsPartsListItemAdapter shows, under the
 * name model.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GsPartsInfoParser implements Serializable {

    private ArrayList<GsPartslistItemEntity> model;

    public ArrayList<GsPartslistItemEntity> getModel() {
        return model;
    }

    public void setModel(ArrayList<GsPartslistItemEntity> model) {
        this.model = model;
    }
}
