/*
 * Wraps a single GsCommitShopBean under the key model. The getter returns null until setModel is
 * called.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;

public class GsCommitReportParser  implements Serializable {

    private GsCommitShopBean model;

    public GsCommitShopBean getModel() {
        return model;
    }

    public void setModel(GsCommitShopBean model) {
        this.model = model;
    }


}
