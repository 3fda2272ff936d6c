package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean;

/**
 * Model of the eject result query: whether the eject has finished, and how many power banks came
 * out or are in an unknown state, in which shop.
 */
public class GSOutBoxResultEntity {

    private boolean success;
    private int successNum;
    private int failNum;
    private String shopName;

    public boolean isSuccess() {
        return success;
    }

    public int getSuccessNum() {
        return successNum;
    }

    public int getFailNum() {
        return failNum;
    }

    public String getShopName() {
        return shopName;
    }
}
