/*
 * Adds an int clickNum, which starts at 0, to the inherited string partsNum, so comparing the two
 * needs a parse.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

/**
 * 可操作的配件：partsNum为当前可操作的数量，clickNum为用户选择的数量
 */
public class GsPartsEntity extends GsNewPartEntity {

    private int clickNum;

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }
}
