/*
 * A shop search row built on GsClientStoreInfo. Equality and hashing look at shopId alone and
 * ignore every other field, inherited ones too. So two rows from different result pages with the
 * same id count as one in a HashSet or match in List.contains. Only the id, name, poi and ifSelect
 * have setters; the rest are read-only.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean;

/**
 * 门店搜索结果，选中、footer 标记沿用 GsClientStoreInfo；同一 shopId 视为同一门店
 */
public class GsMerchantShopSearchBean extends GsClientStoreInfo {
    private String shopId;
    private String shopName;
    private String poi;
    private String address;
    private String areaName;
    private String bdName;
    private int ifSelect; // 1 可选
    private String statusDesc;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getAddress() {
        return address;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getBdName() {
        return bdName;
    }

    public int getIfSelect() {
        return ifSelect;
    }

    public void setIfSelect(int ifSelect) {
        this.ifSelect = ifSelect;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // A bean whose shopId is null equals nothing but itself, because only the identity check
        // above can return true for it.
        if (!(o instanceof GsMerchantShopSearchBean) || shopId == null) {
            return false;
        }
        return shopId.equals(((GsMerchantShopSearchBean) o).shopId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0. Equal beans always share a non-null shopId, so they always get
        // the same hash, which keeps this consistent with equals.
        return shopId == null ? 0 : shopId.hashCode();
    }
}
