/*
 * Serializable store record holding a name, address, group and integer status, plus three boolean
 * flags (isSelect, isFooter, isTwoSelect) kept alongside that data; every member is a plain field
 * with a getter and setter and no logic.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean;

import java.io.Serializable;

public class GsClientStoreInfo implements Serializable {
    private String storeName; // 门店名称
    private boolean isSelect; // 是否被选中
    private boolean isFooter; // 是否是footer
    /**
     * Second selection flag, held separately from isSelect; nothing in this class links the two.
     */
    private boolean isTwoSelect;
    private String bdGroup;
    private String storeAddr; // 门店地址
    private int storeStatus; // 门店状态

    public boolean isTwoSelect() {
        return isTwoSelect;
    }

    public void setTwoSelect(boolean twoSelect) {
        isTwoSelect = twoSelect;
    }

    /**
     * The accessor names drop the field's is prefix, so setSelect(true) writes isSelect and
     * isSelect() reads it back.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getBdGroup() {
        return bdGroup;
    }

    public void setBdGroup(String bdGroup) {
        this.bdGroup = bdGroup;
    }

    public String getStoreAddr() {
        return storeAddr;
    }

    public void setStoreAddr(String storeAddr) {
        this.storeAddr = storeAddr;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public void setStoreStatus(int storeStatus) {
        this.storeStatus = storeStatus;
    }
}
