package operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean;

/**
 * Model of the shop authority check: whether the user may operate this shop.
 */
public class GSShopAuthority {

    private boolean authority;

    public boolean isAuthority() {
        return authority;
    }
}
