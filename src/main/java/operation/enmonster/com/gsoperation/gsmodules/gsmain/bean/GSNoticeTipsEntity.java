/*
 * Holds one home-page notice as a date string and a message, both set only by deserialization.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsmain.bean;

/**
 * 首页公告
 */
public class GSNoticeTipsEntity {
    private String date;
    private String message;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }
}
