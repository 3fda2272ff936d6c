package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

import java.io.Serializable;

/**
 * A dictionary entry of the order operations: a reason (dictValue) with its guide text
 * (dictExtend), or a notice text in dictValue.
 */
public class GsOpertingOrderDict implements Serializable {

    private String dictValue;
    private String dictExtend;

    public String getDictValue() {
        return dictValue;
    }

    public String getDictExtend() {
        return dictExtend;
    }
}
