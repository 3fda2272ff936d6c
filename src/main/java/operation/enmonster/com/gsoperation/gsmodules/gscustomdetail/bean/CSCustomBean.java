/*
 * Holds the detail record of one merchant customer: scalar name, contact, status, region and
 * location fields, plus lists of nested shop and report beans and license entries. Most scalar
 * fields start as empty strings or zero, so their getters return non-null defaults until a setter
 * overwrites them, while merchantLicense and shopLicense start null. The four-argument constructor
 * and getTestData fill instances with fixed sample values, and the three-string constructors of
 * ShopBeans and ReportBean do the same for list items. The shopBean list is reached through two
 * getter/setter pairs, so either pair reads or replaces the same list.
 */
package operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every nested type declared here also implements Serializable, which Java serialization needs for
 * the lists and license entries to be written along with the outer bean.
 */
public class CSCustomBean implements Serializable {

    /**
     * Unlike the string fields, this has no initializer and stays null until setMerchantLicense is
     * called, so readers must handle null.
     */
    private LicenseResponseDTO merchantLicense;
    /**
     * Also null by default; it is not created empty like shopInfos, shopBean and reportBean.
     */
    private ArrayList<LicenseResponseDTO> shopLicense;//门店图
    /**
     * The empty-string defaults here and below mean a getter returns null only if a setter stored
     * null.
     */
    private String merchantName="";
    private String merchantNo="";
    /**
     * Stored on its own and not derived from any shop list: the sample constructor sets it to 100
     * while adding eight shops.
     */
    private int shopNum=0;
    private String contactName="";
    private String contactPhone="";
    /**
     * A separate int from merchantStatus; statusColor and statusDesc are plain strings set
     * independently, not computed from it.
     */
    private int status=0;
    private String statusColor="";
    private String statusDesc="";
    private String bdName="";
    private String bdCode="";

    private String groupName="";

    private int merchantStatus=0;
    private String merchantStatusDesc="";
    private String wordColor="";

    private int regionType=0;
    private String regionTypeDesc="";
    private int merchantType=0;
    private String merchantTypeDesc="";

    private int provinceId=0;
    private String provinceName="";
    private int cityId=0;
    private String cityName="";

    /**
     * Has no initializer, so like the other ints it reads 0 on a bean built by the no-argument
     * constructor.
     */
    private int merchantId;
    /**
     * A separate list from shopBean; the sample constructor fills shopBean and leaves this one
     * empty.
     */
    private ArrayList<ShopBeans> shopInfos = new ArrayList<>();//门店

    /**
     * Backing list for getShopBeans, getShopBean, setShopBeans and setShopBean; it starts empty,
     * so getters return a non-null list unless null is set.
     */
    private ArrayList<ShopBeans> shopBean = new ArrayList<>();//门店
    private ArrayList<ReportBean> reportBean = new ArrayList<>();

    /**
     * Returns the live list typed as List, not a copy, so adding or removing through it changes
     * this bean.
     */
    public List<ShopBeans> getShopBeans() {
        return shopBean;
    }

    /**
     * One shop entry; the three-string constructor fills id, name, status and color, while
     * ifDelete, ifSelect and poi are only set through setters.
     */
    public static class ShopBeans implements Serializable{
        private String ifDelete;
        private String ifSelect;
        private String poi; //门店poi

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

        public ShopBeans() {
            super();
        }

        /**
         * The first argument goes to shopId and the second to shopName; the third goes to both
         * shopStatus and shopStatusDesc, so ("ID101", name, s) yields status and description both
         * equal to s, and wordColor is fixed to "#FCFCFC".
         */
        public ShopBeans(String mWeekId, String mMonthSum, String mAmountSum) {
            setShopId(mWeekId);
            setShopName(mMonthSum);
            setShopStatus(mAmountSum);
            setShopStatusDesc(mAmountSum);
            setWordColor("#FCFCFC");
        }

        /**
         * Declared after the constructors, which Java allows; with no initializers these fields
         * start null, so the no-argument constructor leaves every ShopBeans field null.
         */
        private String shopId;
        private String shopName;
        private String shopStatus;
        private String shopStatusDesc;
        private String wordColor;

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

        public String getWordColor() {
            return wordColor;
        }

        public void setWordColor(String wordColor) {
            this.wordColor = wordColor;
        }
    }


    /**
     * One report entry with id, number, status, description and color strings.
     */
    public static class ReportBean implements Serializable{
        /**
         * Builds a new list on each call with eleven entries; the last eight all use the id
         * "ID103" and the same number, so ids in the result are not unique.
         */
        public static ArrayList<ReportBean> getTestBean(){
            ArrayList<ReportBean> reportBeans = new ArrayList<>();
            reportBeans.add(new ReportBean("ID100","编号10000001","已生效"));
            reportBeans.add(new ReportBean("ID101","编号10000002","已失效"));
            reportBeans.add(new ReportBean("ID102","编号10000003","中"));
            reportBeans.add(new ReportBean("ID103","编号10000004","中"));
            reportBeans.add(new ReportBean("ID103","编号10000004","中"));
            reportBeans.add(new ReportBean("ID103","编号10000004","中"));
            reportBeans.add(new ReportBean("ID103","编号10000004","中"));
            reportBeans.add(new ReportBean("ID103","编号10000004","中"));
            reportBeans.add(new ReportBean("ID103","编号10000004","中"));
            reportBeans.add(new ReportBean("ID103","编号10000004","中"));
            reportBeans.add(new ReportBean("ID103","编号10000004","中"));
            return reportBeans;
        }

        public ReportBean() {
            super();
        }

        /**
         * The first argument goes to reportId, the second to reportNo and the third to
         * statusDesc, and statusColor is fixed to "#fcfcfc". status stays
         * null.
         */
        public ReportBean(String mWeekId, String mMonthSum, String mAmountSum) {
            setReportId(mWeekId);
            setReportNo(mMonthSum);
            setStatusColor("#fcfcfc");
            setStatusDesc(mAmountSum);
        }

        /**
         * The only ReportBean field with an initializer, so on a bean from the no-argument
         * constructor it reads empty while the other four read null.
         */
        private String reportId="";
        private String reportNo;// 编号：举报编号
        private String status;
        private String statusDesc;
        private String statusColor;

        public String getReportId() {
            return reportId;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public String getReportNo() {
            return reportNo;
        }

        public void setReportNo(String reportNo) {
            this.reportNo = reportNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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
    }

    /**
     * A non-static inner class, so creating one needs an enclosing CSCustomBean instance, as in
     * outer.new LicenseResponseDTO().
     */
    public class LicenseResponseDTO implements Serializable{
        private String shopName;
        private String url;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public LicenseResponseDTO getMerchantLicense() {
        return merchantLicense;
    }

    public void setMerchantLicense(LicenseResponseDTO merchantLicense) {
        this.merchantLicense = merchantLicense;
    }

    public ArrayList<LicenseResponseDTO> getShopLicense() {
        return shopLicense;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getShopLicense.
     */
    public void setShopLicense(ArrayList<LicenseResponseDTO> shopLicense) {
        this.shopLicense = shopLicense;
    }

    /**
     * Keeps all field defaults, so shopBean and reportBean stay empty lists and the license fields
     * stay null.
     */
    public CSCustomBean(){}

    /**
     * Sample constructor: merchantNo is the first argument, merchantName the second followed by
     * the first, status the int, contactName the type followed by the int, and contactPhone
     * "phone" plus the first. For ("001", n, 2, t) this gives merchantName n+"001", status 2,
     * contactName t+"2" and contactPhone "phone001".
     */
    public CSCustomBean(String mWeekId, String mMonthSum, int mAmountSum,String type) {
        setMerchantNo(mWeekId);
        setMerchantName(mMonthSum+mWeekId);
        setStatus(mAmountSum);
        setContactName(type+mAmountSum);
        // The int is turned into text by string concatenation, so status 2 gives a description
        // beginning with "2".
        setStatusDesc(mAmountSum+"\u7c7b\u578b");
        setContactPhone("phone"+mWeekId);
        setShopNum(100);

        // These three values are fixed and ignore all arguments, so every sample bean gets the
        // same ones.
        setBdName("\u5168\u56fd");
        setBdCode("\u4e0a\u6d77");
        setGroupName("\u4e0a\u6d77\u4e00\u533a\u4e00\u7ec4");

        // The field initializer already left the list empty, so after clear and the adds it holds
        // exactly eight shops, ID100 to ID107.
        shopBean.clear();
        shopBean.add(new ShopBeans("ID100","张江高科店","已关联客房"));
        shopBean.add(new ShopBeans("ID101","徐家汇店","合作中"));
        shopBean.add(new ShopBeans("ID102","南京路店","已关联客房"));
        shopBean.add(new ShopBeans("ID103","人民广场","已关联客房"));
        shopBean.add(new ShopBeans("ID104","人民01","已关联客房"));
        shopBean.add(new ShopBeans("ID105","人民02","已关联客房"));
        shopBean.add(new ShopBeans("ID106","人民03","已关联客房"));
        shopBean.add(new ShopBeans("ID107","人民04","已关联客房"));

        // Ends with four reports, matching the first four entries built by getTestBean.
        reportBean.clear();
        reportBean.add(new ReportBean("ID100","编号10000001","已生效"));
        reportBean.add(new ReportBean("ID101","编号10000002","已失效"));
        reportBean.add(new ReportBean("ID102","编号10000003","中"));
        reportBean.add(new ReportBean("ID103","编号10000004","中"));
    }
    /**
     * Each call returns four new beans numbered "001" to "004" with status 0 to 3, so the third
     * has merchantNo "003", status 2 and contactPhone "phone003".
     */
    public static ArrayList<CSCustomBean> getTestData(String numstr) {
        ArrayList<CSCustomBean> itemEntities = new ArrayList<>();

        itemEntities.add(new CSCustomBean("001","\u5ba2\u6237",0,"\u5f20\u4e09"));
        itemEntities.add(new CSCustomBean("002","\u5ba2\u6237",1,"\u5f20\u4e09"));
        itemEntities.add(new CSCustomBean("003","\u5ba2\u6237",2,"\u5f20\u4e09"));
        itemEntities.add(new CSCustomBean("004","\u5ba2\u6237",3,"\u5f20\u4e09"));

        return itemEntities;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public int getMerchantStatus() {
        return merchantStatus;
    }

    public void setMerchantStatus(int merchantStatus) {
        this.merchantStatus = merchantStatus;
    }

    public String getMerchantStatusDesc() {
        return merchantStatusDesc;
    }

    public void setMerchantStatusDesc(String merchantStatusDesc) {
        this.merchantStatusDesc = merchantStatusDesc;
    }

    public String getWordColor() {
        return wordColor;
    }

    public void setWordColor(String wordColor) {
        this.wordColor = wordColor;
    }

    public int getRegionType() {
        return regionType;
    }

    public void setRegionType(int regionType) {
        this.regionType = regionType;
    }

    public String getRegionTypeDesc() {
        return regionTypeDesc;
    }

    public void setRegionTypeDesc(String regionTypeDesc) {
        this.regionTypeDesc = regionTypeDesc;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public String getMerchantTypeDesc() {
        return merchantTypeDesc;
    }

    public void setMerchantTypeDesc(String merchantTypeDesc) {
        this.merchantTypeDesc = merchantTypeDesc;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Replaces the same field as setShopBean; after either call, getShopBeans and getShopBean both
     * return the new list.
     */
    public void setShopBeans(ArrayList<ShopBeans> shopBean) {
        this.shopBean = shopBean;
    }

    public ArrayList<ReportBean> getReportBean() {
        return reportBean;
    }

    public void setReportBean(ArrayList<ReportBean> reportBean) {
        this.reportBean = reportBean;
    }

    /**
     * Same object as getShopBeans, typed as ArrayList.
     */
    public ArrayList<ShopBeans> getShopBean() {
        return shopBean;
    }

    public void setShopBean(ArrayList<ShopBeans> shopBean) {
        this.shopBean = shopBean;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public ArrayList<ShopBeans> getShopInfos() {
        return shopInfos;
    }

    /**
     * Replaces the shopInfos list only; the shopBean list is unaffected.
     */
    public void setShopInfos(ArrayList<ShopBeans> shopInfos) {
        this.shopInfos = shopInfos;
    }
}
