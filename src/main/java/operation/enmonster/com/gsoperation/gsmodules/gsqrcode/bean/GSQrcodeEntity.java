/*
 * Holds the scan result for one device as returned by the scanning endpoint, and is passed between
 * screens as a Serializable intent extra. Besides plain accessors it builds display text.
 * getAssetModel wraps the model in parentheses, wifiStatusShow maps linkStatus to a label, and
 * isOperable turns the textual permission flag into a boolean that defaults to permitted.
 * processStatus selects the route taken after a scan, using the BangDing, JieBang and Exception
 * constants.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsqrcode.bean;

import java.io.Serializable;

import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;

/**
 * 二维码详情model
 */

public class GSQrcodeEntity implements Serializable{

    /**
     * Values of processStatus: 0 routes to binding, 1 to unbinding and 2 to showing errorMessage.
     */
    public static final int JieBang = 1;
    public static final int BangDing = 0;
    public static final int Exception = 2;

    public static final String Ble = "Ble";
    public static final String Full = "Full";
    public static final String Cabt = "Cabt";
    public static final String sCab = "sCab";
    public static final String SPL = "SPL";

    //设备在线状态
    public static final int OffLine = 0;
    public static final int G2 = 1;
    public static final int WIFI = 2;

    //设备连接状态
    public static final int NotConnect = 0;
    public static final int Connectting = 1;
    public static final int Connected = 2;

    //设备状态
    public static final int deviceStatus_Stop = 0;
    public static final int deviceStatus_Normal = 1;
    public static final int deviceStatus_Unknown = 2;

    /**
     * Read and written through getBdCode and setBdCode rather than accessors named after the
     * field.
     */
    private String code;       //合作编码
    private String wifiName;
    private String bdName;
    private String errorCode;
    private String errorMessage;
    private String mac;
    private int netMode;   //网络开通方式，0:掉线重连、1：G2在线、2：外网
    private String netModeDesc; //网络开通方式提示
    /**
     * Compared against BangDing, JieBang and Exception; it defaults to 0, which equals BangDing.
     */
    private int processStatus;
    private int rssiLevel;  //wifi强度
    private int ifEmpty;
    private String typeName;   //设备类型名称
    private String deviceTypeCode; //设备类型编码
    private String assetModel; //设备型号
    /**
     * Starts at -1, outside the 0..2 range, so wifiStatusShow yields an empty label until a status
     * is set.
     */
    private int linkStatus = -1;  //连接状态 0：未连接，1：连接中， 2：已连接
    private String deviceVersion;  //设备版本号
    /**
     * Kept as text so that an absent or empty value can be told apart from "false"; see
     * isOperable.
     */
    private String operable;     //是否有权限操作设备
    private int unfinishTaskCount;   //未完成的领料任务个数
    /**
     * Defaults to -1, outside the 0..2 codes, meaning no status has been set.
     */
    private int deviceStatus = -1;  //  设备状态 0:停机，1：正常，2:未知
    private String deviceStatusDesc; //设备状态描述
    private boolean wifiAvailable;  //wifi是否可用 true:可用  false:不可用
    private String shopId;          //店铺id
    private String shopName;        //店铺name

    public String getNetModeDesc() {
        return netModeDesc;
    }

    public void setNetModeDesc(String netModeDesc) {
        this.netModeDesc = netModeDesc;
    }

    public int getUnfinishTaskCount() {
        return unfinishTaskCount;
    }

    public void setUnfinishTaskCount(int unfinishTaskCount) {
        this.unfinishTaskCount = unfinishTaskCount;
    }

    /**
     * Returns "" for a null or empty model so callers can append the result directly; a model of
     * "X1" becomes "(X1)".
     */
    public String getAssetModel() {
        String assetModelStr = "";
        if (!CheckUtil.isEmpty(assetModel)) {
            assetModelStr = "(" + assetModel + ")";
        }
        return assetModelStr;
    }

    public void setAssetModel(String assetModel) {
        this.assetModel = assetModel;
    }

    /**
     * Returns the same text as getNetModeDesc.
     */
    public String getNetModeShow() {
        return netModeDesc;
    }


    /**
     * Labels only link statuses 0, 1 and 2; the default -1 or any other value gives "".
     */
    public String wifiStatusShow() {
        String statusShow = "";
        if (!CheckUtil.isEmpty(String.valueOf(linkStatus))) {
            switch (linkStatus) {
                case NotConnect:
                    statusShow = "(无法连接)";
                    break;
                case Connectting:
                    statusShow = "(正在连接...)";
                    break;
                case Connected:
                    statusShow = "(已连接)";
                    break;

            }
        }
        return statusShow;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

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

    public String getBdCode() {
        return code;
    }

    public void setBdCode(String bdCode) {
        this.code = bdCode;
    }

    public int getIfEmpty() {
        return ifEmpty;
    }

    public void setIfEmpty(int ifEmpty) {
        this.ifEmpty = ifEmpty;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getDeviceTypeCode() {
        return deviceTypeCode;
    }

    public void setDeviceTypeCode(String deviceTypeCode) {
        this.deviceTypeCode = deviceTypeCode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getNetMode() {
        return netMode;
    }

    public void setNetMode(int netMode) {
        this.netMode = netMode;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(int linkStatus) {
        this.linkStatus = linkStatus;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public int getRssiLevel() {
        return rssiLevel;
    }

    public void setRssiLevel(int rssiLevel) {
        this.rssiLevel = rssiLevel;
    }

    public boolean isWifiAvailable() {
        return wifiAvailable;
    }

    public void setWifiAvailable(boolean wifiAvailable) {
        this.wifiAvailable = wifiAvailable;
    }

    /**
     * A null or empty flag means permitted; otherwise Boolean.parseBoolean decides, so "TRUE" is
     * true while "yes" or "1" is false.
     */
    public boolean isOperable() {
        return !CheckUtil.isEmpty(operable) ? Boolean.parseBoolean(operable) : true;
    }

    public void setOperable(String operable) {
        this.operable = operable;
    }

    public String getBdName() {
        return bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceStatusDesc() {
        return deviceStatusDesc;
    }

    public void setDeviceStatusDesc(String deviceStatusDesc) {
        this.deviceStatusDesc = deviceStatusDesc;
    }
}
