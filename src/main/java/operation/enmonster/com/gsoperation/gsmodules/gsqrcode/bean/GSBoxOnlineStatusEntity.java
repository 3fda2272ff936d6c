package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean;

/**
 * Model of the cabinet online check: online is 1 when the cabinet is online.
 */
public class GSBoxOnlineStatusEntity {

    private int online;

    public int getOnline() {
        return online;
    }
}
