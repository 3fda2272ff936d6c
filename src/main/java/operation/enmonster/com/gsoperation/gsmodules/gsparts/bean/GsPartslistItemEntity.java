/*
 * Holds one read-only line of a parts list: the part name with its bound and unbound counts, all
 * as strings and with no setters.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

import java.io.Serializable;

/**
 * 配件清单的一项
 */
public class GsPartslistItemEntity implements Serializable {

    private String partsName;   // 配件名称
    private String bindNum;     // 已绑定数量
    private String unbindNum;   // 未绑定数量

    public String getPartsName() {
        return partsName;
    }

    public String getBindNum() {
        return bindNum;
    }

    public String getUnbindNum() {
        return unbindNum;
    }
}
