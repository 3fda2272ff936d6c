/*
 * Holds one part in a parts submission: its name, its count as a string, and its spuId. It is
 * Serializable, so it can travel in an Intent or a Bundle.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

import java.io.Serializable;

/**
 * 提交配件操作时的一项配件
 */
public class GsNewPartEntity implements Serializable {

    private String partsName;   // 配件名称
    /**
     * The count is a string. Callers must parse it before doing arithmetic.
     */
    private String partsNum;    // 配件数量
    private String spuId;

    public String getPartsName() {
        return partsName;
    }

    public void setPartsName(String partsName) {
        this.partsName = partsName;
    }

    public String getPartsNum() {
        return partsNum;
    }

    public void setPartsNum(String partsNum) {
        this.partsNum = partsNum;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }
}
