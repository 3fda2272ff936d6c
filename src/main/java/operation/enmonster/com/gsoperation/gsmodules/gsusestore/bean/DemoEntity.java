/*
 * Holds one row of display text: six strings filled by the constructor, plus a title flag, a tag
 * and a pusheTime string set afterwards through public fields or the setter.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsusestore.bean;

import java.io.Serializable;

public class DemoEntity implements Serializable{

    public String itemTitle ;
    public String itemSubTitle;
    public String orderNum;
    public String shouYi;

    public String singleBoxOrder;
    public String singleBoxShouyi;

    /**
     * Public and left false unless a caller sets it; the constructor never touches it, tag or
     * pusheTime.
     */
    public boolean isTitle;
    public String tag;
    public String pusheTime;

    public DemoEntity(String itemIitle, String itemSubTitle, String orderNum, String shouYi, String singleBoxOrder, String singleBoxShouyi){

        this.itemTitle = itemIitle;
        this.itemSubTitle = itemSubTitle;
        this.orderNum = orderNum;
        this.shouYi = shouYi;
        this.singleBoxOrder = singleBoxOrder;
        this.singleBoxShouyi = singleBoxShouyi;
    }

    public String getPusheTime() {
        return pusheTime;
    }

    public void setPusheTime(String pusheTime) {
        this.pusheTime = pusheTime;
    }

    /**
     * Joins fields as name:value pairs separated by commas; pusheTime is left out, and null fields
     * print as the text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("isTitle:").append(isTitle).append(",");
        sb.append("tag:").append(tag).append(",");
        sb.append("itemTitle:").append(itemTitle).append(",");
        sb.append("itemSubTitle:").append(itemSubTitle).append(",");
        sb.append("orderNum:").append(orderNum).append(",");
        sb.append("shouYi:").append(shouYi).append(",");
        sb.append("singleBoxOrder:").append(singleBoxOrder).append(",");
        sb.append("singleBoxShouyi:").append(singleBoxShouyi);
        return sb.toString();
    }
}
