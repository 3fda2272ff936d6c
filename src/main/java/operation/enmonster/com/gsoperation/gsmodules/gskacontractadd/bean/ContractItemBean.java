/*
 * Holds one report row for the contract report chooser, with its status, merchant and shop data.
 * It has getters only, so deserialization fills it. Every string starts empty and shopInfos starts
 * as an empty list, so a field that is never set reads as empty rather than null.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One report offered for a contract in the report chooser. Ids, statuses and counts come as
 * strings; ifSelect false marks a report that cannot be chosen.
 */
public class ContractItemBean implements Serializable {
    private String reportId = "";
    private String reportNo = "";
    private String status = "";
    private String statusDesc = "";
    private String statusColor = "";
    private String merchantId = "";
    private String merchantName = "";
    private String merchantStatus = "";
    private String merchantStatusDesc = "";
    private String merchantStatusColor = "";
    /**
     * The shop count is kept as a string and is not derived from shopInfos, so the two can
     * disagree.
     */
    private String shopCount = "";
    /**
     * Defaults to true, so a report stays selectable unless a false is set.
     */
    private boolean ifSelect = true;
    private ArrayList<ShopBean> shopInfos = new ArrayList<>();

    public String getReportId() {
        return reportId;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantStatus() {
        return merchantStatus;
    }

    public String getMerchantStatusDesc() {
        return merchantStatusDesc;
    }

    public String getMerchantStatusColor() {
        return merchantStatusColor;
    }

    public String getShopCount() {
        return shopCount;
    }

    public boolean isIfSelect() {
        return ifSelect;
    }

    public ArrayList<ShopBean> getShopInfos() {
        return shopInfos;
    }
}
