/*
 * Holds one shop's identity, status texts, display colours and selection flags, plus an optional
 * PhotoInfo attachment and a bank-binding choice. getMap turns shopId, shopName and poi into
 * request parameters, and getMapBank sends them only when the shop is bound to a bank. Selection
 * is kept as two separate flags, one of which is also read and written as the strings "1" and "0".
 * Several constructors build rows from an id and name, build a fixed-name selected row, or copy
 * another bean.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

public class ShopBean implements Serializable {

    private String statusColor = "";
    private int status = 0;
    private int isReport = 0;
    private int shopId = 0;
    private String poi = "";
    private String shopName = "";
    private String statusDesc = "";
    private String shopStatus = "";
    private String shopStatusDesc = "";
    private String groupName = "";
    private String address = "";
    private String bdName = "";
    private String bdCode = "";
    /**
     * Two independent flags: ifSelect defaults to true and is exchanged as "1"/"0", while isSelect
     * defaults to false.
     */
    private boolean ifSelect = true;
    private boolean isSelect = false;
    private boolean available = false;
    private String wordColor = "#FCFCFC";//字体颜色

    /**
     * Filled by either setLocalMedia overload; the copy constructor does not carry it over.
     */
    private PhotoInfo localMedia = null;//营业执照

    public PhotoInfo getLocalMedia() {
        return localMedia;
    }

    /**
     * Values pass through OkHttpUtils.addMapPar; shopId 0 is sent as "0".
     */
    public Map<String, Object> getMap(){
        Map<String, Object> map = new HashMap<>();
        map.putAll(OkHttpUtils.addMapPar("shopId", getShopId()+""));
        map.putAll(OkHttpUtils.addMapPar("shopName", getShopName()+""));
        map.putAll(OkHttpUtils.addMapPar("poi", getPoi()+""));
        return map;
    }

    /**
     * Returns an empty map unless isBindBank is true, so unbound shops add no parameters.
     */
    public Map<String, Object> getMapBank(){
        Map<String, Object> map = new HashMap<>();
        if(isBindBank){
            map.putAll(getMap());
        }
        return map;
    }



    public void setLocalMedia(PhotoInfo localMedia) {
        this.localMedia = localMedia;
    }

    /**
     * Reuses the existing PhotoInfo or creates one, then clears the server key, name and url so a
     * newly picked image is not paired with an earlier upload's data; fileUrl is not cleared.
     */
    public void setLocalMedia(LocalMedia lm) {
        if(CheckUtil.isEmpty(localMedia)){
            localMedia = new PhotoInfo();
        }
        localMedia.setOriginalName("");
        localMedia.setFileKey("");
        localMedia.setUrl("");
        localMedia.PhotoInfos(lm);
    }

    /**
     * Maps true to "1" and false to "0", the same strings setIfSelect(String) accepts.
     */
    public String  getIfSelect() {
        return  ifSelect?"1":"0";
    }

    public boolean isSelect() {
        return isSelect;
    }

    public ShopBean(){

    }

    /**
     * Returns the same flag as isSelect.
     */
    public boolean isCSelect() {
        return isSelect;
    }

    /**
     * Copies every field except localMedia, so the copy has no attachment. The item index is
     * copied before the one-argument setBindBank, which leaves it unchanged.
     */
    public ShopBean(ShopBean bean){
        this.setGroupName(bean.getGroupName());
        this.setAddress(bean.getAddress());
        this.setBdCode(bean.getBdCode());
        this.setBdName(bean.getBdName());
        this.setStatusDesc(bean.getStatusDesc());
        this.setStatusColor(bean.getStatusColor());
        this.setStatus(bean.getStatus());
        this.setPoi(bean.getPoi());
        this.setShopStatusDesc(bean.getShopStatusDesc());
        this.setShopStatus(bean.getShopStatus());
        this.setShopName(bean.getShopName());
        this.setAvailable(bean.isAvailable());
        this.setiBinkBankItem(bean.getiBinkBankItem());
        this.setIsReport(bean.getIsReport());
        this.setBindBank(bean.isBindBank());
        this.setWordColor(bean.getWordColor());
        this.setSelect(bean.isSelect());
        this.setIfSelect(bean.isIfSelect());
        this.setShopId(bean.getShopId());
    }

    public String getShopStatus() {
        return shopStatus;
    }

    public void setShopStatus(String shopStatus) {
        this.shopStatus = shopStatus;
    }

    public String getShopStatusDesc() {
        return shopStatusDesc;
    }

    public void setShopStatusDesc(String shopStatusDesc) {
        this.shopStatusDesc = shopStatusDesc;
    }

    public boolean isIfSelect() {
        return ifSelect;
    }

    public void setIfSelect(boolean ifSelect) {
        this.ifSelect = ifSelect;
    }

    /**
     * Only exactly "1" gives true; any other string gives false, and null throws
     * NullPointerException.
     */
    public void setIfSelect(String ifSelect) {
        this.ifSelect = ifSelect.equals("1");
    }

    public String getWordColor() {
        return wordColor;
    }

    public void setWordColor(String wordColor) {
        this.wordColor = wordColor;
    }

    public ShopBean(String id, String name, String type){
        // Integer.parseInt throws NumberFormatException on a non-numeric id. The type string fills
        // both shopStatus and shopStatusDesc.
        this.shopId = Integer.parseInt(id);
        this.shopName = name;
        this.shopStatus = type;
        this.shopStatusDesc = type;
        wordColor = "#FCFCFC";
    }

    public ShopBean(int id, String name, String type){
        this.shopId = id;
        this.shopName = name;
        // Unlike the String-id constructor, the type goes into statusDesc and the shop-status
        // fields keep their empty defaults.
        this.statusDesc = type;
    }

    public ShopBean(int mid){
        // Builds a row that starts selected on both flags and has a fixed name, with the given id.
        setIfSelect(true);
        setSelect(true);
        shopId = mid;
        shopName = "总部营业执照";
    }

    /**
     * The argument is ignored; the result matches the int constructor with id 0.
     */
    public ShopBean(boolean single){
        setIfSelect(true);
        setSelect(true);
        shopId = 0;
        shopName = "总部营业执照";
    }









    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsReport() {
        return isReport;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    //绑定银行卡
    private boolean isBindBank = false;

    public boolean isBindBank() {
        return isBindBank;
    }

    public int getiBinkBankItem() {
        return iBinkBankItem;
    }

    public void setiBinkBankItem(int iBinkBankItem) {
        this.iBinkBankItem = iBinkBankItem;
    }

    /**
     * -1 means no item is chosen.
     */
    private int iBinkBankItem = -1;//绑定银行卡的默认项
    /**
     * Changes only the flag; iBinkBankItem keeps its value.
     */
    public void setBindBank(boolean bindBank) {
        isBindBank = bindBank;
    }

    public void setBindBank(boolean bindBank, int item) {
        isBindBank = bindBank;
        // Unbinding always resets the item to -1: setBindBank(false, 3) stores -1, while
        // setBindBank(true, 3) stores 3.
        iBinkBankItem = !isBindBank?-1:item;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBdName() {
        return bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    public String getBdCode() {
        return bdCode;
    }

    public void setBdCode(String bdCode) {
        this.bdCode = bdCode;
    }
}
