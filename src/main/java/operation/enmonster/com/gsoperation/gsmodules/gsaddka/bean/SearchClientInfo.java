/*
 * Describes one merchant found by a search, with its status text, shop count and shop list.
 * shopNum is a String kept apart from shopInfos, so nothing here ties it to the list's size. All
 * fields are read-only. isIfSelect returns false when the value was never set, since a boolean
 * field defaults to false.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 报备时搜索到的客户，ifSelect 为 false 时不可选
 */
public class SearchClientInfo implements Serializable {
    private String merchantId;
    private String merchantName;
    private String merchantStatusDesc;
    private String shopNum;
    private boolean ifSelect;
    private List<SearchClientShopItem> shopInfos;

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantStatusDesc() {
        return merchantStatusDesc;
    }

    public String getShopNum() {
        return shopNum;
    }

    public boolean isIfSelect() {
        return ifSelect;
    }

    public List<SearchClientShopItem> getShopInfos() {
        return shopInfos;
    }
}
