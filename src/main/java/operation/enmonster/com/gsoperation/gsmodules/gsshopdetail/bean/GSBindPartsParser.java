package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.util.List;

/**
 * Whole answer of the shop's parts info: the parts bound to the shop in "model".
 */
public class GSBindPartsParser {

    private List<GSbindPartsItemEntity> model;

    public List<GSbindPartsItemEntity> getModel() {
        return model;
    }
}
