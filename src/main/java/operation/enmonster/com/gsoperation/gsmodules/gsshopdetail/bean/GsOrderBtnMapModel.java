/*
 * Holds three optional strings kept as REFUND, CANCEL and STOPTIME, alongside three fixed string
 * constants. isNull reports whether none of the three was set.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

public class GsOrderBtnMapModel {

    public final static String refund ="退款";
    public final static String cancelOrder ="取消订单";
    public final static String stopTime ="停止计费";
    private String REFUND;
    private String CANCEL;
    private String STOPTIME;

    public String getREFUND() {
        return REFUND;
    }

    public void setREFUND(String REFUND) {
        this.REFUND = REFUND;
    }

    public String getCANCEL() {
        return CANCEL;
    }

    public void setCANCEL(String CANCEL) {
        this.CANCEL = CANCEL;
    }

    public String getSTOPTIME() {
        return STOPTIME;
    }

    public void setSTOPTIME(String STOPTIME) {
        this.STOPTIME = STOPTIME;
    }

    /**
     * True only when all three are null; an empty string counts as set, so "" in any field makes
     * this false.
     */
    public boolean isNull(){
        return getCANCEL()==null&&getREFUND()==null&&getSTOPTIME()==null;
    }
}
