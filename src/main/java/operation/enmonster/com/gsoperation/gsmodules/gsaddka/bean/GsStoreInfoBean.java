/*
 * Describes one store by name, ID, POI and a remark. It also has two separate selection markers: a
 * string flag and a boolean.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;

/**
 * 商户明细
 */
public class GsStoreInfoBean implements Serializable {

    private String storeName;	//门店名称
    private String storeId;	//门店ID
    private String poi;	//门店POI
    /**
     * This string flag and the boolean isSelect field are stored independently. Setting one never
     * updates the other, so code must read the same marker it writes.
     */
    private String ifSelect;	//是否选中 1-选中 0-未选中


    private String beizhu;//	      备注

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

    /**
     * Reads the boolean declared at the end of the class. It is unrelated to getIfSelect and is
     * false until setSelect changes it.
     */
    public boolean isSelect() {
        return isSelect;
      }

    public void setSelect(boolean select) {
        isSelect = select;
      }

    public String getBeizhu() {
        return beizhu;
      }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
      }

    /**
     * Declared after the accessors, but like any boolean field it is false from construction
     * onward.
     */
    private boolean isSelect;
}
