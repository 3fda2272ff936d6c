/*
 * Holds one shop-income tab as a serializable bean: a selection flag, an int status, a display
 * name stored as merchantName, a shop count, and a list of ShopTab entries. Each ShopTab carries a
 * device type code, its description and a shop count. getTestData builds a fixed list of four
 * entries in which only the first is selected.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 门店收入Tab
 */

public class CSShopIncomeTabEntity implements Serializable {

    /**
     *  是否选中 默认未选中
     */
    private boolean isSelect = false;

    /**
     * Defaults to 0; getTestData gives its entries the statuses 0, 1, 2 and 3 in list order.
     */
    private int status = 0;

    /**
     * Starts true, and neither constructor changes it; only setSuccess does.
     */
    private boolean success = true;

    /**
     * 商户状态名称
     */
    private String merchantName = "";

    /**
     * 商户数量
     */
    private int shopCount = 0;

    /**
     * Starts as an empty list, not null, so getTabList can be iterated until setTabList replaces
     * it.
     */
    private ArrayList<ShopTab> tabList = new ArrayList<>();

    public CSShopIncomeTabEntity(){}

    /**
     * The tagName argument is stored as merchantName and count as shopCount. tabList stays empty
     * and success stays true.
     */
    public CSShopIncomeTabEntity(boolean isSelect,int status,String tagName,int count ){
        this.isSelect = isSelect;
        this.status = status;
        this.shopCount = count;
        this.merchantName = tagName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public int getShopCount() {
        return shopCount;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ArrayList<ShopTab> getTabList() {
        return tabList;
    }

    public void setTabList(ArrayList<ShopTab> tabList) {
        this.tabList = tabList;
    }

    /**
     * Each call returns a new list of four new entries. Statuses run 0 to 3 and counts 10, 20, 30
     * and 40, and isSelect is true only for the first entry.
     */
    public static ArrayList<CSShopIncomeTabEntity> getTestData() {
        ArrayList<CSShopIncomeTabEntity> tabEntities = new ArrayList<>();
        tabEntities.add(new CSShopIncomeTabEntity(true,0,"待我审批",10));
        tabEntities.add(new CSShopIncomeTabEntity(false,1,"草稿",20));
        tabEntities.add(new CSShopIncomeTabEntity(false,2,"被打回",30));
        tabEntities.add(new CSShopIncomeTabEntity(false,3,"我已审批",40));
        return tabEntities;
    }

    /**
     * ShopTab is a non-static inner class, so each instance needs an enclosing
     * CSShopIncomeTabEntity. Its fields start at 0, "" and 0.
     */
    public class ShopTab{
        private int deviceType = 0;
        private String deviceTypeDesc = "";
        private int shopCount = 0;

        public int getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public String getDeviceTypeDesc() {
            return deviceTypeDesc;
        }

        public void setDeviceTypeDesc(String deviceTypeDesc) {
            this.deviceTypeDesc = deviceTypeDesc;
        }

        public int getShopCount() {
            return shopCount;
        }

        public void setShopCount(int shopCount) {
            this.shopCount = shopCount;
        }
    }
}
