/*
 * Wraps a list of dictionary entries under the key model. The getter returns null until setModel
 * stores a list, and that list is kept by reference.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;
import java.util.List;

public class GsProportionsTencilParser  implements Serializable {

    private List<GsBmsDictVO> model;

    public List<GsBmsDictVO> getModel() {
        return model;
    }

    public void setModel(List<GsBmsDictVO> model) {
        this.model = model;
    }
}
