/*
 * Mutable holder for one shop's details: ids and names for two category levels, name, hours,
 * image, address, kp, kpphone, floor, tables and remarks. Province, city and district are each
 * kept as a name plus a separate numeric oid. Wifi and patch-board flags and the coordinates are
 * primitives. There is no logic beyond accessors and a one-line toString dump, so every value is
 * exactly what the last setter call stored.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddshop.bean;

public class GSShopDetail {
    private int shopId;
    /**
     * bigCateId and bigCateName are set independently, and nothing here keeps them matching. The
     * same holds for the small category pair and each oid/name pair below.
     */
    private int bigCateId;
    private int smallCateId;
    private String bigCateName;
    private String smallCateName;
    private String shopName;
    private String businessHours;
    private String shopImg;
    private String province;
    /**
     * Numeric id paired with the province name. As an int, it reads 0 when never set.
     */
    private int provinceOid;
    private String city;
    private int cityOid;
    private String district;
    private int districtOid;
    private String address;
    /**
     * Primitive booleans default to false. An unset flag cannot be told apart from an explicit
     * false.
     */
    private boolean hasWifi;
    private boolean hasPatchBoard;
    /**
     * Doubles default to 0.0, so unset coordinates read as 0.0 rather than null.
     */
    private double longitude;
    private double latitude;
    private String kp;
    private String kpphone;
    private String floor;
    private String tables;
    private String remarks;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getBigCateId() {
        return bigCateId;
    }

    public void setBigCateId(int bigCateId) {
        this.bigCateId = bigCateId;
    }

    public int getSmallCateId() {
        return smallCateId;
    }

    public void setSmallCateId(int smallCateId) {
        this.smallCateId = smallCateId;
    }

    public String getBigCateName() {
        return bigCateName;
    }

    public void setBigCateName(String bigCateName) {
        this.bigCateName = bigCateName;
    }

    public String getSmallCateName() {
        return smallCateName;
    }

    public void setSmallCateName(String smallCateName) {
        this.smallCateName = smallCateName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(String businessHours) {
        this.businessHours = businessHours;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getProvinceOid() {
        return provinceOid;
    }

    public void setProvinceOid(int provinceOid) {
        this.provinceOid = provinceOid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityOid() {
        return cityOid;
    }

    public void setCityOid(int cityOid) {
        this.cityOid = cityOid;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getDistrictOid() {
        return districtOid;
    }

    public void setDistrictOid(int districtOid) {
        this.districtOid = districtOid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The getter is named is plus the field name, following the bean convention for boolean
     * properties.
     */
    public boolean isHasWifi() {
        return hasWifi;
    }

    public void setHasWifi(boolean hasWifi) {
        this.hasWifi = hasWifi;
    }

    public boolean isHasPatchBoard() {
        return hasPatchBoard;
    }

    public void setHasPatchBoard(boolean hasPatchBoard) {
        this.hasPatchBoard = hasPatchBoard;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getKp() {
        return kp;
    }

    public void setKp(String kp) {
        this.kp = kp;
    }

    public String getKpphone() {
        return kpphone;
    }

    public void setKpphone(String kpphone) {
        this.kpphone = kpphone;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getTables() {
        return tables;
    }

    public void setTables(String tables) {
        this.tables = tables;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Builds the dump by string concatenation. Null strings print as "null" and unset numbers as
     * 0. For example, shopId 5 with nothing else set starts
     * "shopId:5,bigCateId:0,bigCateName:null,...". From city onward the separators are the
     * full-width comma and colon characters rather than ASCII ones. Any code splitting this text
     * must handle both forms.
     */
    @Override
    public String toString() {
        return "shopId:" + shopId + ",bigCateId:" + bigCateId + ",bigCateName:" + bigCateName + ",smallCateId:" + smallCateId + ",smallCateName:" + smallCateName + ",shopName:" + shopName
                + ",businessHours:" + businessHours + ",shopImg:" + shopImg + ",province:" + province + ",provinceOid:" + provinceOid
                + "，city：" + city + "，cityOid：" + cityOid
                + "，district：" + district + "，districtOid：" + districtOid + "，address：" + address + "，hasWifi：" + hasWifi + "，hasPatchBoard：" + hasPatchBoard
                + "，longitude：" + longitude + "，latitude：" + latitude
                + "，kp"+ kp + "，kpphone：" + kpphone + "，floor：" + floor + "，tables：" + tables;
    }
}
