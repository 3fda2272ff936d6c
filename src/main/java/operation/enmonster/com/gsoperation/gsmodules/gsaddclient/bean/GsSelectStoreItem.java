/*
 * Plain store entry with id, name and poi, plus ifDelete and ifSelect flags. It does not implement
 * Serializable, unlike the other beans beside it, so it cannot go into a Bundle through
 * putSerializable.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean;

public class GsSelectStoreItem {
    /**
     * Both flags are Strings rather than booleans, so callers compare their text values.
     */
    private String ifDelete;
    private String ifSelect;
    private String poi;
    private String storeId;
    private String storeName; // 门店名称

    public String getIfDelete() {
        return ifDelete;
    }

    public void setIfDelete(String ifDelete) {
        this.ifDelete = ifDelete;
    }

    public String getIfSelect() {
        return ifSelect;
    }

    public void setIfSelect(String ifSelect) {
        this.ifSelect = ifSelect;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
