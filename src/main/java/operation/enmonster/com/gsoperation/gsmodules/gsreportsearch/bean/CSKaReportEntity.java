/*
 * Carries one KA report as the server returns it. Scalar fields start as empty strings or zero and
 * collections start empty, so getters on a freshly built object give non-null values, but
 * licensePhotosVo, the dictionary lists and standardDivideList start null. requestDataInfo is the
 * class's only behavior: it posts the ids to one of two endpoints, parses the answer into a new
 * CSKaReportEntity and passes it, or an error text, to a ReportInterface. Three nested classes
 * only subclass shared beans under this entity's names, and GroupIncome adds a label helper.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsBmsDictVO;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsDeviceItem;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsRuleItem;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsStandardDivideBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.KaContractBean;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.PhotoInfo;
import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.ShopBean;
import operation.enmonster.com.gsoperation.gsmodules.gsreportdetail.bean.GsKAShopInfoListItem;

/**
 * KA报备：列表行、详情、编辑回填及合同所选报备共用
 */
public class CSKaReportEntity implements Serializable {
    /**
     * An int, unlike reportNo, which is a display string. requestDataInfo takes the id as a
     * String, so callers convert it.
     */
    private int reportId;
    private String reportNo = "";
    private String contractNo = "";
    /**
     * The raw status code. statusDesc and statusColor carry the text and color shown for it.
     */
    private int status;
    private String statusDesc = "";
    private String statusColor = "";
    private String waitApprovalDesc = "";
    private String waitTime = "";
    private String comment = "";
    private String currentApprovalUserDesc = "";
    private String applyUserDesc = "";
    private String timeDesc = "";

    private int merchantId;
    private String merchantNo = "";
    private String merchantName = "";
    private int merchantStatus;
    private String merchantStatusDesc = "";
    private String merchantStatusColor = "";
    private int merchantType;
    private String merchantTypeDesc = "";
    private String contactName = "";
    private String contactPhone = "";
    private int shopCount;

    /**
     * Kept as a string, as the server sends it, so it is shown without reformatting.
     */
    private String predictIncome = "";//预计业绩 元/月
    private int enterFeeType;//进场费类型
    private String enterFeeTypeDesc = "";
    private String enterMoney = "";
    private String enterMoneyUnit = "";
    /**
     * Only 1 counts as dividing. See isDivide(), which maps 0 and any other value to false.
     */
    private int isDivide;//是否分成 0否 1是
    private String isDivideDesc = "";
    private int cycleTime;//计酬周期
    private String cycleTimeDesc = "";
    private int isNoDuty;//桌台酒水责免
    private String isNoDutyDesc = "";
    private String remark = "";
    private String enterFeeRemark = "";
    private String divideRemark = "";
    private String noDutyRemark = "";
    /**
     * A string month count, where "0" picks the free-text case described by contractTermRemark.
     */
    private String contractTerm = "";//合同期限(月) 0为其他
    private String contractTermDesc = "";
    private String contractTermRemark = "";
    private String contractExpiryDate = "";

    private String reportBdName = "";
    private String reportBdCode = "";
    private boolean isBd;//BD报备显示门店，否则显示收益

    /**
     * Starts as an empty map, so lookups on a fresh object return null instead of throwing.
     */
    private Map<String, Integer> buttons = new HashMap<>();
    private ArrayList<ShopBean> shopInfos = new ArrayList<>();
    private ArrayList<GroupIncome> groupIncomes = new ArrayList<>();
    private ArrayList<DeviceBean> devices = new ArrayList<>();
    private ArrayList<RulesBean> ruleList = new ArrayList<>();
    private ArrayList<KaContractBean> contracts = new ArrayList<>();
    /**
     * All these lists start empty, so callers can iterate them without a null check on a fresh
     * object.
     */
    private ArrayList<ApprovalHistory> approvalList = new ArrayList<>();
    /**
     * 营业执照：merchantLicenseMap 按客户 id，shopLicenseMap 按门店 id
     */
    private Map<String, Map<String, PhotoInfo>> licensePhotosVo;

    //编辑时的字典
    private List<GsBmsDictVO> contractTermList;
    /**
     * These dictionaries have no default and stay null unless the answer fills them.
     */
    private List<GsBmsDictVO> enterFeeTypeList;
    private List<GsBmsDictVO> isOrNotDivideList;
    private List<GsBmsDictVO> usuallyUseDivideTemplateList;
    private List<GsBmsDictVO> cycleTimeList;
    private List<GsBmsDictVO> deskNoDutyList;
    /**
     * The only edit list not made of GsBmsDictVO items. It is also null by default.
     */
    private List<GsStandardDivideBean> standardDivideList;

    /**
     * 新增合同(type 1)或合同变更(type 2)时获取所选报备的信息
     */
    public static void requestDataInfo(Context context, String reportId, String contractId, String modifyContractId,
                                       int type, final ReportInterface reportInterface) {
        // reportId is always sent, even when empty. The two optional ids are added only when
        // non-empty.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("reportId", reportId);
        if (!CheckUtil.isEmpty(contractId)) {
            paramsMap.put("contractId", contractId);
        }
        if (!CheckUtil.isEmpty(modifyContractId)) {
            paramsMap.put("modifyContractId", modifyContractId);
        }
        // Only type 2 selects the modify endpoint. For example, type 1, or any other value, falls
        // to the new-contract report-info path.
        String url = type == 2 ? "/mnt/contract/modify/report-info" : "/mnt/approcal/contract/report-info";
        // The request is a JSON POST with the login code attached, and the answer is parsed into a
        // CSKaReportEntity by the generic serializer.
        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, url,
                new GenericsCallback<CSKaReportEntity>(new JsonGenericsSerializator()) {
                    // Adds nothing to the base callback's onBefore.
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    // A transport or parse failure is logged, then reported as e.toString(). With
                    // an empty listener it is only logged.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(e.toString());
                        if (!CheckUtil.isEmpty(reportInterface)) {
                            reportInterface.onFaile(e.toString());
                        }
                    }

                    // Without a listener the parsed answer is dropped.
                    @Override
                    public void onResponse(CSKaReportEntity response, int id) {
                        if (CheckUtil.isEmpty(reportInterface)) {
                            return;
                        }
                        // Both a non-null body and the callback's success flag are required.
                        // Otherwise the server message from getResponseMsg() goes to onFaile.
                        if (response != null && getResultSuccess()) {
                            reportInterface.onSuccess(response);
                        } else {
                            reportInterface.onFaile(getResponseMsg());
                        }
                    }
                });
    }

    /**
     * Receives the result of requestDataInfo. onSuccess gets the parsed entity, and onFaile gets
     * either the exception text or the server's message.
     */
    public interface ReportInterface {
        void onSuccess(CSKaReportEntity model);

        void onFaile(String errormsg);
    }

    public int getReportId() {
        return reportId;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getContractNo() {
        return contractNo;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public String getWaitApprovalDesc() {
        return waitApprovalDesc;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public String getComment() {
        return comment;
    }

    public String getCurrentApprovalUserDesc() {
        return currentApprovalUserDesc;
    }

    public String getApplyUserDesc() {
        return applyUserDesc;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public int getMerchantStatus() {
        return merchantStatus;
    }

    public String getMerchantStatusDesc() {
        return merchantStatusDesc;
    }

    public String getMerchantStatusColor() {
        return merchantStatusColor;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public String getMerchantTypeDesc() {
        return merchantTypeDesc;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public int getShopCount() {
        return shopCount;
    }

    public String getPredictIncome() {
        return predictIncome;
    }

    /**
     * Returns enterFeeType; the getter's name is used as it stands.
     */
    public int getEnteFeeType() {
        return enterFeeType;
    }

    public String getEnterFeeTypeDesc() {
        return enterFeeTypeDesc;
    }

    public String getEnterMoney() {
        return enterMoney;
    }

    public String getEnterMoneyUnit() {
        return enterMoneyUnit;
    }

    /**
     * The raw value, for callers that need the code itself rather than the yes/no answer.
     */
    public int getIsDivide() {
        return isDivide;
    }

    /**
     * For example, a value of 1 gives true, while 0 or 2 gives false.
     */
    public boolean isDivide() {
        return isDivide == 1;
    }

    public String getIsDivideDesc() {
        return isDivideDesc;
    }

    public int getCycleTime() {
        return cycleTime;
    }

    public String getCycleTimeDesc() {
        return cycleTimeDesc;
    }

    public int getIsNoDuty() {
        return isNoDuty;
    }

    public String getIsNoDutyDesc() {
        return isNoDutyDesc;
    }

    public String getRemark() {
        return remark;
    }

    public String getEnterFeeRemark() {
        return enterFeeRemark;
    }

    public String getDivideRemark() {
        return divideRemark;
    }

    public String getNoDutyRemark() {
        return noDutyRemark;
    }

    public String getContractTerm() {
        return contractTerm;
    }

    public String getContractTermDesc() {
        return contractTermDesc;
    }

    public String getContractTermRemark() {
        return contractTermRemark;
    }

    public String getContractExpiryDate() {
        return contractExpiryDate;
    }

    public String getReportBdName() {
        return reportBdName;
    }

    public String getReportBdCode() {
        return reportBdCode;
    }

    public boolean isBd() {
        return isBd;
    }

    /**
     * Returns the field itself, not a copy, so changes made by a caller also change this entity.
     */
    public Map<String, Integer> getButtons() {
        return buttons;
    }

    public ArrayList<ShopBean> getShopInfos() {
        return shopInfos;
    }

    public ArrayList<GroupIncome> getGroupIncomes() {
        return groupIncomes;
    }

    public ArrayList<DeviceBean> getDevices() {
        return devices;
    }

    public ArrayList<RulesBean> getRuleList() {
        return ruleList;
    }

    public ArrayList<KaContractBean> getContracts() {
        return contracts;
    }

    public ArrayList<ApprovalHistory> getApprovalList() {
        return approvalList;
    }

    /**
     * Null unless the answer included license photos. Callers must check before indexing the outer
     * map.
     */
    public Map<String, Map<String, PhotoInfo>> getLicensePhotosVo() {
        return licensePhotosVo;
    }

    /**
     * Null when the answer had no edit dictionaries, as in a plain list row.
     */
    public List<GsBmsDictVO> getContractTermList() {
        return contractTermList;
    }

    public List<GsBmsDictVO> getEnterFeeTypeList() {
        return enterFeeTypeList;
    }

    public List<GsBmsDictVO> getIsOrNotDivideList() {
        return isOrNotDivideList;
    }

    public List<GsBmsDictVO> getUsuallyUseDivideTemplateList() {
        return usuallyUseDivideTemplateList;
    }

    public List<GsBmsDictVO> getCycleTimeList() {
        return cycleTimeList;
    }

    public List<GsBmsDictVO> getDeskNoDutyList() {
        return deskNoDutyList;
    }

    public List<GsStandardDivideBean> getStandardDivideList() {
        return standardDivideList;
    }

    /**
     * 机型台数
     */
    public static class DeviceBean extends GsDeviceItem {
    }

    /**
     * 分成阶梯
     */
    public static class RulesBean extends GsRuleItem {
    }

    /**
     * 审批流程
     */
    public static class ApprovalHistory extends KaContractBean.ApprovalHistory {
    }

    /**
     * 分组收益（BDM查看）：收益与丢失设备数
     */
    public static class GroupIncome extends GsKAShopInfoListItem {

        /**
         * For example, group "North" gives "North收益" when isIncome is true and "North丢失设备" when it
         * is false. An empty or null name leaves only the suffix.
         */
        public String getIncomeTipMsg(boolean isIncome) {
            String name = CheckUtil.isEmpty(getGroupName()) ? "" : getGroupName();
            return name + (isIncome ? "收益" : "丢失设备");
        }
    }
}
