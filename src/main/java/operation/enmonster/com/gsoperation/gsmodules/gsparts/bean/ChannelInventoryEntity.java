/*
 * Holds one channel inventory row: a battery name and its stock count. Both are kept as strings,
 * so any arithmetic on the count needs parsing first.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsparts.bean;

import java.io.Serializable;

public class ChannelInventoryEntity implements Serializable {

    private String batterName;//电池名称
    private String batterNum;//电池库存数量

    public String getBatterName() {
        return batterName;
    }

    public void setBatterName(String batterName) {
        this.batterName = batterName;
    }

    public String getBatterNum() {
        return batterNum;
    }

    public void setBatterNum(String batterNum) {
        this.batterNum = batterNum;
    }
}
