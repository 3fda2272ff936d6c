/*
 * Serializable wrapper for a selected list, holding one list of GsMerchantShopSearchBean entries
 * that the getter and setter store and return as given.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @用途:已选列表
 */
public class GsSelectList implements Serializable {
    private List<GsMerchantShopSearchBean> gsClientStoreInfoList;

    public List<GsMerchantShopSearchBean> getGsClientStoreInfoList() {
        return gsClientStoreInfoList;
    }

    public void setGsClientStoreInfoList(List<GsMerchantShopSearchBean> gsClientStoreInfoList) {
        this.gsClientStoreInfoList = gsClientStoreInfoList;
    }
}
