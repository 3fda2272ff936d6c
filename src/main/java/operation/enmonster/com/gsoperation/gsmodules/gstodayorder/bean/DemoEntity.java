/*
 * Carries one row of text values (title, subtitle and four figure strings) plus an isTitle flag
 * and a tag; toString joins every field as name:value pairs into one comma-separated string.
 */
package operation.enmonster.com.gsoperation.gsmodules.gstodayorder.bean;

import java.io.Serializable;

public class DemoEntity implements Serializable {
    public String itemTitle;
    public String itemSubTitle;
    public String orderNum;
    public String shouYi;
    public String singleBoxOrder;
    public String singleBoxShouyi;

    /**
     * The constructor does not set isTitle or tag, so they stay false and null until they are
     * assigned directly.
     */
    public boolean isTitle;
    public String tag;

    public DemoEntity(String itemIitle, String itemSubTitle, String orderNum, String shouYi, String singleBoxOrder, String singleBoxShouyi) {
        this.itemTitle = itemIitle;
        this.itemSubTitle = itemSubTitle;
        this.orderNum = orderNum;
        this.shouYi = shouYi;
        this.singleBoxOrder = singleBoxOrder;
        this.singleBoxShouyi = singleBoxShouyi;
    }

    @Override
    public String toString() {
        return "isTitle:"+isTitle + ",tag:"+tag+",itemTitle:"+itemTitle + ",itemSubTitle:"+itemSubTitle + ",orderNum:"+orderNum + ",shouYi:"+shouYi
                + ",singleBoxOrder:"+singleBoxOrder+",singleBoxShouyi:"+singleBoxShouyi;
    }
}
