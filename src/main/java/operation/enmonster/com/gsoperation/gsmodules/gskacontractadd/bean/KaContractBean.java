/*
 * Holds one franchise-store contract application: merchant and report fields, contract term, photo
 * lists, business-license images, bank accounts with the shops bound to them, and approval
 * records. The static requestDataEdit and requestDataModifyEdit post a request and hand the parsed
 * KaContractBean to an IOInterface listener, while the getReportBean overloads copy report data
 * into an existing bean. Shop state lives in each ShopBean's isIfSelect and isSelect flags, and
 * its bank binding in isBindBank and iBinkBankItem, which resetbankchhose stamps with the
 * account's index in the active account list. bBankChooseAll and bLincenseChooseAll (or
 * licensePhotoType) decide whether the bank and license helpers work on one shared entry or on
 * per-shop entries. getPhotoMaps, getShopMaps and getBankMaps turn the lists into plain maps for
 * upload.
 */
package operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import operation.enmonster.com.gsoperation.gscommon.http.OkHttpUtils;
import operation.enmonster.com.gsoperation.gscommon.http.callback.GenericsCallback;
import operation.enmonster.com.gsoperation.gscommon.http.callback.JsonGenericsSerializator;
import operation.enmonster.com.gsoperation.gscommon.utils.CheckUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;
import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsBmsDictVO;
import operation.enmonster.com.gsoperation.gsmodules.gscustomdetail.bean.CSCustomBean;
import operation.enmonster.com.gsoperation.gsmodules.gsreportsearch.bean.CSKaReportEntity;

/**
 *  加盟店合作 BEAN
 */

public class KaContractBean implements Serializable {
    /**
     * Seeds singleShop with one ShopBean(true) placeholder, so a new bean already has the
     * merchant-wide license slot that the license helpers read at index 0.
     */
    public KaContractBean() {
        getSingleShop().add(new ShopBean(true));
    }

    /**
     * 合同期限列表
     */
    private ArrayList<GsBmsDictVO> contractTermList;
    public ArrayList<GsBmsDictVO> getContractTermList() {
        return contractTermList;
    }

    public void setContractTermList(ArrayList<GsBmsDictVO> contractTermList) {
        this.contractTermList = contractTermList;
    }
    /**
     *  需要上传的所有key
     */
    private Map<String,Object> updateKeys = new HashMap<>();

    public Map<String, Object> getUpdateKeys() {
        return updateKeys;
    }

    public void setUpdateKeys(Map<String, Object> updateKeys) {
        this.updateKeys = updateKeys;
    }

    public String getCycleTime() {
        return cycleTime;
    }

    public ArrayList<AddInitDataParser.BmsDictVO> getCycleTimeList() {
        return cycleTimeList;
    }

    public void setCycleTimeList(ArrayList<AddInitDataParser.BmsDictVO> cycleTimeList) {
        this.cycleTimeList = cycleTimeList;
    }

    public void setCycleTime(String cycleTime) {
        this.cycleTime = cycleTime;
    }

    public String getContractExpiryDate() {
        return contractExpiryDate;
    }

    public String getIsDivide() {
        return isDivide;
    }

    public void setIsDivide(String  isDivide) {
        this.isDivide = isDivide;
    }

    public String getCycleTimeDesc() {
        return cycleTimeDesc;
    }

    public void setCycleTimeDesc(String cycleTimeDesc) {
        this.cycleTimeDesc = cycleTimeDesc;
    }

    public void setContractExpiryDate(String contractExpiryDate) {
        this.contractExpiryDate = contractExpiryDate;
    }

    private String cycleTime;//周期
    private String contractExpiryDate;
    private String cycleTimeDesc;// 周期
    private ArrayList<AddInitDataParser.BmsDictVO> cycleTimeList;
    /**
     * 代表 周期类型 是 1 合同到期付款，2 自定义结算
     */
    private String isDivide;
    /**
     * One row of the approval record list, with every text field defaulting to an empty string.
     */
    public static class ApprovalHistory implements Serializable{
        public ApprovalHistory(){}
        /**
         * Argument order differs from field order: appre is stored in approvalResult and time in
         * gmtCreate. For example, ("name", "post", "pass", "t") gives approvalResult "pass" and
         * gmtCreate "t".
         */
        public ApprovalHistory(String name,String post,String appre,String time){
            userName = name;
            userPost = post;
            gmtCreate = time;
            approvalResult =appre;
        }
        /**
         * 审批人名称	string
         */
        private String userName = "";

        /**
         * 审批意见	string
         */
        private String comment = "";
        /**
         * 审批结果	approvalColor	string	审批结果文本颜色
         */
        private String approvalResult = "";
        /**
         * Display colour for approvalResult; it keeps this default unless the setter or parsed
         * data replaces it.
         */
        private String approvalColor = "#29C1C2";

        public String getApprovalResultCode() {
            return approvalResultCode;
        }

        public void setApprovalResultCode(String approvalResultCode) {
            this.approvalResultCode = approvalResultCode;
        }

        public String getApprovalResultDesc() {
            return approvalResultDesc;
        }

        public void setApprovalResultDesc(String approvalResultDesc) {
            this.approvalResultDesc = approvalResultDesc;
        }

        public String getApprovalResultColor() {
            return approvalResultColor;
        }

        public void setApprovalResultColor(String approvalResultColor) {
            this.approvalResultColor = approvalResultColor;
        }

        /**
         * A second set of result fields (code, text, colour), separate from approvalResult and
         * approvalColor; the code shown never links the two.
         */
        private String approvalResultCode ="";
        private String approvalResultDesc ="";
        private String approvalResultColor ="";

        /**
         * 审批人签章
         */
        private String userPost = "";
        private String gmtCreate = "";

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getApprovalResult() {
            return approvalResult;
        }

        public void setApprovalResult(String approvalResult) {
            this.approvalResult = approvalResult;
        }

        public String getApprovalColor() {
            return approvalColor;
        }

        public void setApprovalColor(String approvalColor) {
            this.approvalColor = approvalColor;
        }

        public String getUserPost() {
            return userPost;
        }

        public void setUserPost(String userPost) {
            this.userPost = userPost;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }
    }
    /**
     * Pending-approval snapshot: approval number, current waiting approver, waiting time and
     * comment, each defaulting to an empty string.
     */
    public static class ApprovalInfo implements Serializable{
        /**
         * 审批流水号	approvalNo	string
         */
        private String approvalNo = "";
        /**
         * 当前等待审批人	string
         */
        private String waitApprovalDesc = "";
        /**
         * 等待时间	string
         */
        private String waitTime = "";

        /**
         * 审批意见	comment	string
         */
        private String comment = "";

        public String getApprovalNo() {
            return approvalNo;
        }

        public void setApprovalNo(String approvalNo) {
            this.approvalNo = approvalNo;
        }

        public String getWaitApprovalDesc() {
            return waitApprovalDesc;
        }

        public void setWaitApprovalDesc(String waitApprovalDesc) {
            this.waitApprovalDesc = waitApprovalDesc;
        }

        public String getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(String waitTime) {
            this.waitTime = waitTime;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
    private boolean  hasModifyContract;
    /**
     * 'BD_EDIT_SUBMIT(0, "BD编辑提交"),
     * BD_EDIT_SAVE(1, "BD编辑保存"),
     * MODIFY_PACT_EDIT_SUBMIT(2,"修改合同编辑提交")
     * MODIFY_PACT_EDIT_SAVE(3,"修改合同编辑保存"),*/
    private int modifyContractId = 0;//	 	number 修改合同id
    private String modifyContractNo = ""; //string 合同编号
    private String gmtModify = ""; //	date 修改时间

    /**
     * Starts at 1 on a new bean; the trailing comment gives 1 as edit-and-submit and 2 as
     * edit-and-save.
     */
    private int saveType = 1;// 	number 保存类型 1 编辑 提交 审批  2   编辑 保存 待提交
    private int isBd = 0;//number 是否是BD  1 是 ，0 不是

    /**
     * 时间
     */
    private String timeDesc = "";
    private String remark = "";
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 当前用户代码
     *
     *
     * string
     */
    private String createBdCode = "";
    private String statusDesc = ""; // 审批状态文本
    private String statusColor = ""; // 审批状态颜色

    public String getCurrentApprovalUserDesc() {
        return currentApprovalUserDesc;
    }

    public void setCurrentApprovalUserDesc(String currentApprovalUserDesc) {
        this.currentApprovalUserDesc = currentApprovalUserDesc;
    }

    /**
     * 当前等待审核人
     */
    private String currentApprovalUserDesc = "";
    /**
     * 商户信息	MerchantDTO
     * 商户名称
     */
    private String merchantName = "";
    /**
     * 商户id merchantId	number
     */
    private int merchantId = 0;
    /**
     * 商户编号
     */
    private String merchantNo = "";
    /**
     * 商户状态<br>
     * 0 - 待审核<br/>
     * 1 - 审核通过<br/>
     * 2 - 审核未通过<br/>
     * 3 - 审核驳回<br/>
     * 4 - 历史版本<br/>
     */
    private int merchantStatus = 0;
    private String merchantStatusDesc = "";
    private String merchantStatusColor = "";
    private String waitApprovalDesc = "";// 等待审核人 文本
    private String waitTime = "";//等待时间
    private String comment = "";//批复意见

    private String reportNo = "";//	string 签报编号
    /**
     * Left at 0 by the ContractItemBean overload of getReportBean when the incoming status text is
     * not a number.
     */
    private int status = 0;//	审批状态 请参照支付状态
    private int contractId = 0;//	 	number 合同id
    private int reportId = 0;//商户表Id
    private String approvalNo = "";//string 加盟店签报 审批编号
    /**
     * Stored as an int although the trailing comment says string; the ContractItemBean overload
     * parses it from text and stores 0 when parsing fails.
     */
    private int shopCount = 0;//string	 	加盟店总数
    /**
     * 添加 的bd信息
     */
    private String bdCode = "";//绑定的bd信息
    private String bdName = "";

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    private String contractNo = ""; // 合同编号
    /**
     *内容 修改数据信息 批复意见
     */
    private ApprovalInfo  approvalInfo = null;
    /**
     * 申请信息 创建 数据信息
     */
    private CSKaReportEntity  reportInfo = null;
    /**
     * 商户信息
     */
    private CSCustomBean merchantInfo = null;

    /**
     * Starts at -1, and the CSKaReportEntity overload of getReportBean overwrites it with the
     * merchant type.
     */
    private int contractType = -1;  //	number -1是正常申请 0是合同展期 1是合同变更
    private String contractTypeDesc = "";

    public boolean isHasModifyContract() {
        return hasModifyContract;
    }

    public void setHasModifyContract(boolean hasModifyContract) {
        this.hasModifyContract = hasModifyContract;
    }

    /**
     * 将合同中的门店 在签报门店列表里标记为选中
     */
    public void setShopIsSelect(){
        // Runs only when this bean has shops and reportInfo has its own shop list. Each contract
        // shop is compared by id against every report shop, and each match is marked selected. It
        // only ever sets the flag to true, so report shops selected before the call stay selected.
        // Cost grows as contract shops times report shops.
        if(!CheckUtil.isEmpty(getShopInfos()) && !CheckUtil.isEmpty(reportInfo)
                && !CheckUtil.isEmpty(reportInfo.getShopInfos())){
            for (ShopBean bean:getShopInfos()){
                for (ShopBean allbean:reportInfo.getShopInfos()){
                    if(bean.getShopId() == allbean.getShopId()){
                        allbean.setSelect(true);
                    }
                }
            }
        }
    }
    public ApprovalInfo getApprovalInfo() {
        return approvalInfo;
    }

    public void setApprovalInfo(ApprovalInfo approvalInfo) {
        this.approvalInfo = approvalInfo;
    }

    public CSKaReportEntity getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(CSKaReportEntity reportInfo) {
        this.reportInfo = reportInfo;
    }
    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public String getContractTerm() {
        return contractTerm;
    }

    public String getContractTermDesc() {
        return contractTermDesc;
    }

    public void setContractTermDesc(String contractTermDesc) {
        this.contractTermDesc = contractTermDesc;
    }

    private String contractTerm;//	string 合同期限 单位：月
    /**
     * Starts as the month unit label that goes with contractTerm, and is overwritten by the
     * CSKaReportEntity overload of getReportBean.
     */
    private String contractTermDesc ="个月";

    public int getModifyContractId() {
        return modifyContractId;
    }

    public void setModifyContractId(int modifyContractId) {
        this.modifyContractId = modifyContractId;
    }

    public String getModifyContractNo() {
        return modifyContractNo;
    }

    public void setModifyContractNo(String modifyContractNo) {
        this.modifyContractNo = modifyContractNo;
    }

    public String getGmtModify() {
        return gmtModify;
    }

    public void setGmtModify(String gmtModify) {
        this.gmtModify = gmtModify;
    }

    public void setContractTerm(String contractTerm) {
        this.contractTerm = contractTerm;
    }


    /**
     * Read only by addLicenseMaptoShopList: 1 means per-shop licenses, and any other value,
     * including this default 2, means the single merchant-wide entry in singleShop.
     */
    private int licensePhotoType = 2;

    public int getLicensePhotoType() {
        return licensePhotoType;
    }

    public void setLicensePhotoType(int licensePhotoType) {
        this.licensePhotoType = licensePhotoType;
    }

    public int getContractType() {
        return contractType;
    }

    public void setContractType(int contractType) {
        this.contractType = contractType;
    }

    public String getContractTypeDesc() {
        return contractTypeDesc;
    }

    public void setContractTypeDesc(String contractTypeDesc) {
        this.contractTypeDesc = contractTypeDesc;
    }

    private String contactName = "";//	string 联系人名称
    private String contactPhone = "";//	string 联系人电话

    /**
     * 合同类型 0自营 1 联营 2 托管
     * <p>
     * number
     */
    private int merchantType = -1;

    private String merchantTypeDesc = "";

    private ArrayList<PhotoInfo> merchantPhotoList = new ArrayList<>();

    private ArrayList<PhotoInfo> contractPhotoList = new ArrayList<>();
    /**
     * Gson reads and writes this list under the JSON key addPactPhotoList instead of the field
     * name.
     */
    @SerializedName("addPactPhotoList")
    private ArrayList<PhotoInfo> agreementPhotoList = new ArrayList<>();
    /**
     * Defaults to true, so mapLicToShopList and getShopHasLicencePhoto work on the single
     * merchant-wide entry in singleShop until this is set false.
     */
    private boolean bLincenseChooseAll = true;
    /**
     * Keyed by an id written as a decimal string; addLicenseMaptoShopList looks up shop ids in
     * per-shop mode and the merchant id otherwise, so shop 15 is found under "15".
     */
    private Map<String, PhotoInfo> licenseMap = new HashMap<>();
    /**
     * Holds the merchant-wide license entry; the constructor, mapLicToShopList and
     * addLicenseMaptoShopList each leave exactly one ShopBean in it.
     */
    private ArrayList<ShopBean> singleShop = new ArrayList<>();
    private ArrayList<ShopBean> shopInfos = new ArrayList<>();
    /**
     * 审批记录
     */
    private ArrayList<ApprovalHistory> approvalList = new ArrayList<>();
    /**
     * Switches the bank helpers between bankSingleList and bankAccountList; the comment on each
     * helper says which list it uses in each state.
     */
    private boolean bBankChooseAll = false;
    private int bankAccountType = 1;
    private ArrayList<Account> bankSingleList = new ArrayList<>();
    private ArrayList<Account> bankAccountList = new ArrayList<>();
    private ArrayList<Account> contractBankAccountList = new ArrayList<>();
    private Map<String, Integer> buttons = new HashMap<>();

    public ArrayList<PhotoInfo> getMerchantPhotoList() {
        return merchantPhotoList;
    }

    /**
     * Builds one map per photo, in list order, with no filtering; an empty list gives an empty
     * result, and a null list throws from the loop.
     */
    public static List<Map<String, Object>> getPhotoMaps(List<PhotoInfo> photoInfos) {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (PhotoInfo info : photoInfos) {
            maps.add(info.getMap());
        }
        return maps;
    }

    /**
     * Keeps only shops that pass both isSelect and isIfSelect. For example, shops with flags
     * (true,true), (true,false) and (false,true) yield a single map.
     */
    public static List<Map<String, Object>> getShopMaps(List<ShopBean> photoInfos) {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (ShopBean info : photoInfos) {
            if(info.isSelect() && info.isIfSelect()){
                maps.add(info.getMap());
            }
        }
        return maps;
    }
    /**
     * Adds a third filter: the shop's iBinkBankItem must equal the given account index. With index
     * 1, a selected shop bound to 1 is kept, while one bound to 0 or left at -1 is dropped.
     */
    public static List<Map<String, Object>> getBankShopMaps(int shopitemList,List<ShopBean> photoInfos) {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (ShopBean info : photoInfos) {
            if(info.isSelect() && info.isIfSelect() && info.getiBinkBankItem() == shopitemList){
                maps.add(info.getMap());
            }
        }
        return maps;
    }

    public ArrayList<PhotoInfo> getAgreementPhotoList() {
        return agreementPhotoList;
    }

    public void setAgreementPhotoList(ArrayList<PhotoInfo> agreementPhotoList) {
        this.agreementPhotoList = agreementPhotoList;
    }

    /**
     * While bBankChooseAll is false it maps bankSingleList through getMapBank, which filters shops
     * by the account's index. While it is true it maps bankAccountList through getMap, which keeps
     * every selected shop.
     */
    public List<Map<String, Object>> getBankMaps() {
        List<Map<String, Object>> maps = new ArrayList<>();
        for (Account info : !isbBankChooseAll() ? getBankSingleList() : getBankAccountList()) {
            maps.add(!isbBankChooseAll() ? info.getMapBank() : info.getMap());
        }
        return maps;
    }

    public void setContractPhotoList(ArrayList<PhotoInfo> contractPhotoList) {
        this.contractPhotoList = contractPhotoList;
    }

    public ArrayList<PhotoInfo> getContractPhotoList() {
        return contractPhotoList;
    }


    /**
     * Converts photos to the picture library's LocalMedia, skipping entries whose path is empty,
     * so photos that have no local file are left out of the returned list.
     */
    public static List<LocalMedia> getListLocal(List<PhotoInfo> photoInfos) {
        List<LocalMedia> locals = new ArrayList<>();
        for (PhotoInfo info : photoInfos) {
            if (!CheckUtil.isEmpty(info.getPath())) {
                locals.add(info.getLocalMedia());
            }
        }
        return locals;
    }

    /**
     * Appends to merchantPhotoList without clearing it, so passing the same selection twice leaves
     * duplicate entries.
     */
    public void setMerchantPhoto(List<LocalMedia> media) {
        for (LocalMedia temp : media) {
            merchantPhotoList.add(new PhotoInfo(temp));
        }
    }

    /**
     * Wraps each picked LocalMedia in a new PhotoInfo, in order, without changing any field of
     * this bean.
     */
    public static List<PhotoInfo> getSelectPhotoList(List<LocalMedia> selectList) {
        List<PhotoInfo> photoInfos = new ArrayList<>();
        for (LocalMedia temp : selectList) {
            photoInfos.add(new PhotoInfo(temp));
        }
        return photoInfos;
    }

    public void setLicensePhoto(LocalMedia media) {

    }

    /**
     * Removes every photo that already has a fileUrl and keeps the ones without it. It uses the
     * iterator's own remove, because removing through the list during a for-each would throw
     * ConcurrentModificationException.
     */
    public static void removePhotoList(List<PhotoInfo> infos) {
        Iterator<PhotoInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            if (!CheckUtil.isEmpty(iterator.next().getFileUrl())) {
                iterator.remove();
            }
        }
    }

    /**
     * Appends to contractPhotoList without clearing it, the same way setMerchantPhoto works.
     */
    public void setContractPhoto(List<LocalMedia> media) {
        for (LocalMedia temp : media) {
            contractPhotoList.add(new PhotoInfo(temp));
        }
    }

    public void setMerchantPhotoList(ArrayList<PhotoInfo> merchantPhotoList) {
        this.merchantPhotoList = merchantPhotoList;
    }


    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * 过期时间
     */
    private String expiryDate = "";

    public Map<String, PhotoInfo> getLicenseMap() {
        return licenseMap;
    }

    public void setLicenseMap(Map<String, PhotoInfo> licenseMap) {
        this.licenseMap = licenseMap;
    }

    public boolean isbBankChooseAll() {
        return bBankChooseAll;
    }

    public void setbBankChooseAll(boolean bBankChooseAll) {
        this.bBankChooseAll = bBankChooseAll;
    }

    public boolean isbLincenseChooseAll() {
        return bLincenseChooseAll;
    }

    public void setbLincenseChooseAll(boolean bLincenseChooseAll) {
        this.bLincenseChooseAll = bLincenseChooseAll;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getMerchantStatusColor() {
        return merchantStatusColor;
    }

    public void setMerchantStatusColor(String merchantStatusColor) {
        this.merchantStatusColor = merchantStatusColor;
    }

    public String getWaitApprovalDesc() {
        return waitApprovalDesc;
    }

    public void setWaitApprovalDesc(String waitApprovalDesc) {
        this.waitApprovalDesc = waitApprovalDesc;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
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

    public String getEffectDate() {
        return effectDate;
    }

    public void setEffectDate(String effectDate) {
        this.effectDate = effectDate;
    }

    /**
     * 生效日期
     */
    private String effectDate = "";

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getMerchantTypeDesc() {
        return merchantTypeDesc;
    }

    public String getTimeDesc() {
        return timeDesc;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setMerchantTypeDesc(String merchantTypeDesc) {
        this.merchantTypeDesc = merchantTypeDesc;
    }

    public String getCreateBdCode() {
        return createBdCode;
    }

    public void setCreateBdCode(String createBdCode) {
        this.createBdCode = createBdCode;
    }

    public void getReportBean(ContractItemBean bean) {
        // Shops are copied first. If merchantId or merchantStatus is not a number,
        // Integer.parseInt throws NumberFormatException out of this method, after shopInfos has
        // already been replaced and before the remaining fields are set.
        setShopInfos(bean.getShopInfos());
        setMerchantId(Integer.parseInt(bean.getMerchantId()));
        setMerchantName(bean.getMerchantName());
        setMerchantStatus(Integer.parseInt(bean.getMerchantStatus()));
        setMerchantStatusColor(bean.getMerchantStatusColor());
        setMerchantStatusDesc(bean.getMerchantStatusDesc());
        // Unlike the two parses above, shopCount and status fall back to 0 when the text cannot be
        // parsed.
        try {
            setShopCount(Integer.parseInt(bean.getShopCount()));
        } catch (Exception e) {
            setShopCount(0);
        }
        setReportNo(bean.getReportNo());
        try {
            setStatus(Integer.parseInt(bean.getStatus()));
        } catch (Exception e) {
            setStatus(0);
        }
        setStatusColor(bean.getStatusColor());
        setStatusDesc(bean.getStatusDesc());
    }

    /**
     * 审批申请时 加载商户信息
     */
    public void getReportBean(CSKaReportEntity bean) {
        /**
         * 申请信息 签报数据
         */
        setReportInfo(bean);


        // setShopInfos copies references, so this bean's shop list holds the same ShopBean objects
        // as reportInfo's list; flag changes made through either list show in both. A null bean
        // throws here, after reportInfo has already been set to null.
        setShopInfos(bean.getShopInfos());
        setMerchantId(bean.getMerchantId());
        setMerchantName(bean.getMerchantName());
        setMerchantStatus(bean.getMerchantStatus());
        setMerchantStatusColor(bean.getMerchantStatusColor());
        setMerchantStatusDesc(bean.getMerchantStatusDesc());

        setReportId(bean.getReportId());
        setReportNo(bean.getReportNo());
        setShopCount(bean.getShopCount());
        setStatus(bean.getStatus());
        setStatusColor(bean.getStatusColor());
        setStatusDesc(bean.getStatusDesc());
        setMerchantType(bean.getMerchantType());//	number 合同类型 0自营 1 联营 2 托管
        setMerchantTypeDesc(bean.getMerchantTypeDesc());// 合同类型文本
        setContactPhone(bean.getContactPhone());
        setContactName(bean.getContactName());
        /**
         * 新申请 合同类型==商户类型
         */
        /**
         * 申请合同时 默认同步商户信息
         */
        setContractType(bean.getMerchantType());
        setContractTypeDesc(bean.getMerchantTypeDesc());
        setContractTerm(bean.getContractTerm());
        setContractTermDesc(bean.getContractTermDesc());
        setContractExpiryDate(bean.getContractExpiryDate());

    }

    public void getReportBeanEdit(CSKaReportEntity bean) {
        /**
         * 申请信息 签报数据
         */

        setReportInfo(bean);

        /**
         * 先清空 避免重复添加
         */
        getShopInfos().clear();
        if (!CheckUtil.isEmpty(bean)) {
            // Only shops, merchant fields and report id and number are copied; status, shop count,
            // contacts and contract term are left as they were.
            setShopInfos(bean.getShopInfos());
            setMerchantId(bean.getMerchantId());
            setMerchantName(bean.getMerchantName());
            setMerchantStatus(bean.getMerchantStatus());
            setMerchantStatusColor(bean.getMerchantStatusColor());
            setMerchantStatusDesc(bean.getMerchantStatusDesc());

            setReportId(bean.getReportId());
            setReportNo(bean.getReportNo());
        }
    }

    // 加盟店银行账户
    public static class Account implements Serializable {
        /**
         * Account is one bank account plus the shops bound to it, and getMap or getMapBank turns
         * it into an upload map. originalFlag and originalAccountId are written into both maps
         * unchanged.
         */
        private boolean  originalFlag;
        private long bankAccountId = 0;//银行账号id  加盟店银行卡账号 number
        public Account(){}
        /**
         * Spreads two values over six fields: openingBranchBank, financialContact and bankAccount
         * receive name, while openingBank, financialPhone and accountName receive bankno.
         */
        public Account(String name,String bankno){
            openingBranchBank = name;
            openingBank = bankno;
            financialPhone = bankno;
            financialContact = name;
            bankAccount = name;
            accountName =bankno;
        }

        public void setBankAccountId(long bankAccountId) {
            this.bankAccountId = bankAccountId;
        }

        public long getBankAccountId() {
            return bankAccountId;
        }

        private long originalAccountId = 0;// 原账号id

        public long getOriginalAccountId() {
            return originalAccountId;
        }

        public void setOriginalAccountId(long originalAccountId) {
            this.originalAccountId = originalAccountId;
        }
        /**
         * Leaves out the shopInfos key when the account has no shops; otherwise it lists every
         * shop that passes isSelect and isIfSelect, whatever its bank binding.
         */
        public  Map<String,Object> getMap(){
            Map<String,Object> map = new HashMap<>();
            map.put("bankAccountId",getBankAccountId());
            map.put("originalAccountId",getOriginalAccountId());
            map.put("originalFlag",isOriginalFlag());
            map.put("accountName",getAccountName());
            map.put("openingBank",getOpeningBank());
            map.put("openingBranchBank",getOpeningBranchBank());
            map.put("bankAccount",getBankAccount());
            map.put("financialContact",getFinancialContact());
            map.put("financialPhone",getFinancialPhone());
            if(!CheckUtil.isEmpty(getShopInfos())){
                map.put("shopInfos",getShopMaps(getShopInfos()));
            }
            return  map;
        }
        /**
         * Same fields as getMap, but the shop list keeps only shops whose iBinkBankItem equals
         * this account's own index. For example, an account stamped 2 lists only shops bound to 2.
         */
        public  Map<String,Object> getMapBank(){
            Map<String,Object> map = new HashMap<>();
            map.put("bankAccountId",getBankAccountId());
            map.put("originalAccountId",getOriginalAccountId());
            map.put("originalFlag",isOriginalFlag());
            map.put("accountName",getAccountName());
            map.put("openingBank",getOpeningBank());
            map.put("openingBranchBank",getOpeningBranchBank());
            map.put("bankAccount",getBankAccount());
            map.put("financialContact",getFinancialContact());
            map.put("financialPhone",getFinancialPhone());
            if(!CheckUtil.isEmpty(getShopInfos())){
                map.put("shopInfos",getBankShopMaps(getiBinkBankItem(),getShopInfos()));
            }
            return  map;
        }

        public boolean isOriginalFlag() {
            return originalFlag;
        }

        public void setOriginalFlag(boolean originalFlag) {
            this.originalFlag = originalFlag;
        }

        /**
         * Starts at -1, and resetbankchhose sets it to the account's position in the list it
         * walks.
         */
        private int iBinkBankItem = -1;

        public int getiBinkBankItem() {
            return iBinkBankItem;
        }

        public void setiBinkBankItem(int iBinkBankItem) {
            this.iBinkBankItem = iBinkBankItem;
        }

        private String openingBranchBank = "";//       string 账户开户支行名称
        private String openingBank = "";// 开户银行代号

        public String getOpeningBranchBank() {
            return openingBranchBank;
        }

        public void setOpeningBranchBank(String openingBranchBank) {
            this.openingBranchBank = openingBranchBank;
        }

        public String getOpeningBank() {
            return openingBank;
        }

        public void setOpeningBank(String openingBank) {
            this.openingBank = openingBank;
        }

        private int chooseShopCount = 0;//string	加盟商账户选择关联门店个数



        public int getChooseShopCount() {
            return chooseShopCount;
        }

        public void setChooseShopCount(int chooseShopCount) {
            this.chooseShopCount = chooseShopCount;
        }

        /**
         * string 财务联系人电话
         */
        private String financialPhone = "";
        /**
         * string 财务联系人
         */
        private String financialContact = "";

        public String getFinancialPhone() {
            return financialPhone;
        }

        public void setFinancialPhone(String financialPhone) {
            this.financialPhone = financialPhone;
        }

        public String getFinancialContact() {
            return financialContact;
        }

        public void setFinancialContact(String financialContact) {
            this.financialContact = financialContact;
        }

        private String bankId = "";//	银行类别

        public String getBankId() {
            return bankId;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        /**
         * string 银行账号
         */
        private String bankAccount = "";
        // 账号名称
        private String accountName = "";

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }


        private ArrayList<ShopBean> shopInfos = new ArrayList<>();
        public  ArrayList<ShopBean> getShopInfos() {
            return shopInfos;
        }

        /**
         * Clears the attached media on every shop of this account only; the contract's own shop
         * list is touched only when it shares these ShopBean objects.
         */
        public void removeLocalP(){
            for (ShopBean bean:shopInfos){
                bean.setLocalMedia(null);
            }
        }

        /**
         * Refills the existing list in place rather than replacing it, so a list obtained earlier
         * from getShopInfos sees the new contents. A null argument throws from addAll.
         */
        public void setShopInfos(ArrayList<ShopBean> sis) {
            if(!CheckUtil.isEmpty(shopInfos)){
                shopInfos.clear();
            }
            shopInfos.addAll(sis);
        }
    }

    /**
     * 删除选中
     *
     * @param shopid
     */
    public void removeShopInBank(int shopid) {
        // Rebuilds the first single-list account's shops as copies of every shop currently passing
        // isIfSelect and isSelect, whatever shopid is. If none pass, bankSingleList is emptied.
        if (!CheckUtil.isEmpty(getBankSingleList()) && !CheckUtil.isEmpty(getBankSingleList().get(0))) {
            getBankSingleList().get(0).setShopInfos(getBankSingleShopInfos(getShopInfos()));
            if (CheckUtil.isEmpty(((Account) getBankSingleList().get(0)).getShopInfos())) {
                getBankSingleList().clear();
            }
        }
        // Stops after the first account that holds the shop, so the shop is removed from at most
        // one account. The inner break follows remove straight away, which keeps the for-each from
        // throwing ConcurrentModificationException.
        boolean breakba = false;
        for (Account account : bankAccountList) {
            if (breakba) {
                break;
            }
            if (CheckUtil.isEmpty(account.getShopInfos())) {
                continue;
            }
            for (ShopBean bean : account.getShopInfos()) {
                if (bean.getShopId() == shopid) {
                    account.getShopInfos().remove(bean);
                    breakba = true;
                    break;
                }
            }
        }
        // Runs only when an account held the shop. It unbinds the matching contract shops, then
        // drops every account left with no shops.
        if (breakba) {
            for (ShopBean bean : shopInfos) {
                if (bean.getShopId() == shopid) {
                    bean.setBindBank(false, -1);
                }
            }
            // Walks the list from the end while bBankChooseAll picks bankSingleList and otherwise
            // bankAccountList, so removing an entry never shifts an index not yet visited. For
            // example, with accounts [A with 2 shops, B with 0], B goes and A stays at 0. The
            // indices of the remaining accounts are not restamped here; resetBankChoose does that.
            for (int item = (isbBankChooseAll() ? getBankSingleList() : getBankAccountList()).size() - 1; item >= 0; item--) {
                /**
                 *  多个已在 提交是的时  处理
                 */
                if (CheckUtil.isEmpty((isbBankChooseAll() ? getBankSingleList() : getBankAccountList()).get(item).getShopInfos())) {
                    (isbBankChooseAll() ? getBankSingleList() : getBankAccountList()).remove((isbBankChooseAll() ? getBankSingleList() : getBankAccountList()).get(item));
                }

            }
        }
    }

    /**
     * 删除未选择当门店信息
     */
    public void removeShopsInBank() {
        // Calls removeShopInBank for each shop that can be chosen but is not selected. Nested
        // iteration over shopInfos is fine here because removeShopInBank only changes flags on
        // that list and never adds or removes entries.
        for (ShopBean bean : shopInfos) {
            if (bean.isIfSelect() && !bean.isSelect()) {
                removeShopInBank(bean.getShopId());
            }
        }
    }

    public void setBankAccountList(ArrayList<Account> bankAccountList) {
        this.bankAccountList = bankAccountList;
    }

    public ArrayList<Account> getContractBankAccountList() {
        return contractBankAccountList;
    }

    public void setContractBankAccountList(ArrayList<Account> contractBankAccountList) {
        this.contractBankAccountList = contractBankAccountList;
    }

    public String getBdName() {
        return bdName;
    }

    public void setBdName(String bdName) {
        this.bdName = bdName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * 企业名字
     */
    private String companyName = "";

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public String getApprovalNo() {
        return approvalNo;
    }

    public void setApprovalNo(String approvalNo) {
        this.approvalNo = approvalNo;
    }

    public int getShopCount() {
        return shopCount;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    public String getBdCode() {
        return bdCode;
    }

    public void setBdCode(String bdCode) {
        this.bdCode = bdCode;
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

    public int getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public CSCustomBean getMerchantInfo() {
        return merchantInfo;
    }

    public void setMerchantInfo(CSCustomBean merchantInfo) {
        this.merchantInfo = merchantInfo;
    }

    public ArrayList<ShopBean> getShopInfos() {
        return shopInfos;
    }

    /**
     * Returns true for a null or empty list, and otherwise only if every shop passes isSelect,
     * ignoring isIfSelect. For example, [selected, unselected] gives false.
     */
    public static boolean getShopChooseAll(ArrayList<ShopBean> shopInfos) {
        if (CheckUtil.isEmpty(shopInfos))
        {
            return true;
        } else {
            for (ShopBean bean : shopInfos) {
                if (!bean.isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false as soon as a shop that can be chosen and is selected has no bank binding;
     * unselected shops never make it false, and an empty list gives true.
     */
    public static boolean getBankShopChooseAll(ArrayList<ShopBean> shopInfos) {
        if (CheckUtil.isEmpty(shopInfos))
        {
            return true;
        } else {
            for (ShopBean bean : shopInfos) {
                if (!bean.isBindBank() && bean.isIfSelect() && bean.isSelect()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Unbinds, in the given list itself, every shop bound to index ibank, setting it back to -1,
     * and returns that same list; an empty or null list is returned as it is.
     */
    public static ArrayList<ShopBean> getDelBankShopInfos(int ibank, ArrayList<ShopBean> shopInfos) {
        if (CheckUtil.isEmpty(shopInfos)) {
            return shopInfos;
        } else {
            for (ShopBean bean : shopInfos) {
                if (ibank == bean.getiBinkBankItem()) {
                    bean.setiBinkBankItem(-1);
                    bean.setBindBank(false);
                }
            }
        }
        return shopInfos;
    }

    /**
     * Unbinds every contract shop and resets its index to -1, without touching the accounts' own
     * shop lists.
     */
    public void resetBankStatus() {
        for (ShopBean bean : getShopInfos()) {
            bean.setBindBank(false);
            bean.setiBinkBankItem(-1);
        }
    }

    private static void resetbankchhose(ArrayList<Account> accounts, ArrayList<ShopBean> shopInfos) {
        // For each account with shops, stamps its position btemp, then matches its shops to the
        // contract shops by id. A match whose contract shop is selectable and selected marks both
        // copies as bound to btemp and selected. Otherwise the account's copy is removed. Bindings
        // are only ever set here: a contract shop that matches no account keeps its old binding,
        // and an account with no shops keeps its old index.
        int banksize = accounts.size();
        /**
         *  账户列表
         */
        for (int btemp = 0; btemp < banksize; btemp++) {
            if (CheckUtil.isEmpty(accounts.get(btemp).getShopInfos())) {
                continue;
            }
            accounts.get(btemp).setiBinkBankItem(btemp);
            for (ShopBean bean : shopInfos) {

                for (ShopBean bShop : accounts.get(btemp).getShopInfos()) {
                    if (bShop.getShopId() == bean.getShopId()) {
                        if (bean.isIfSelect() && bean.isSelect()) {
                            bean.setBindBank(true, btemp);
                            bShop.setBindBank(true, btemp);
                            bean.setSelect(true);
                            bShop.setSelect(true);
                            bShop.setIfSelect(true);
                        } else {
                            // The break after remove is required because continuing the for-each
                            // over a list just changed would throw
                            // ConcurrentModificationException. Only that one copy is dropped
                            // before the next contract shop is checked. For example, if account 1
                            // holds shops 5 and 8 and shop 8 is no longer selected, shop 5 ends up
                            // bound to 1 and shop 8 leaves the account.
                            accounts.get(btemp).getShopInfos().remove(bShop);
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * Uses bankSingleList while bBankChooseAll is true and bankAccountList otherwise, and does
     * nothing when that list is empty.
     */
    public void resetBankChoose() {
        if (CheckUtil.isEmpty(isbBankChooseAll() ? getBankSingleList() : getBankAccountList())) {
            return;
        } else {
            resetbankchhose((isbBankChooseAll() ? getBankSingleList() : getBankAccountList()), getShopInfos());
        }
    }

    /**
     * Returns the position of the shop with that id in the contract list, and 0 when the list is
     * empty or no shop matches. For example, ids [3, 9, 12] give 1 for id 9, and also 0 for id 20,
     * the same as for id 3.
     */
    public int getLicenseChooseItem(int shopId) {
        int i = 0;
        if (CheckUtil.isEmpty(getShopInfos())) {
            return 0;
        }
        for (ShopBean bean : getShopInfos()) {
            if (bean.getShopId() == shopId) {
                return i;
            }
            i++;
        }
        // 未找到时默认第一项
        return 0;
    }

    /**
     * Returns the contract's own ShopBean objects, not copies, so a change made to a returned shop
     * also changes the contract list.
     */
    public ArrayList<ShopBean> getLicenseShopInfos() {
        ArrayList<ShopBean> temp = new ArrayList<>();
        if (CheckUtil.isEmpty(getShopInfos())) {
            return temp;
        }
        for (ShopBean bean : getShopInfos()) {
            if (bean.isIfSelect() && bean.isSelect()) {
                temp.add(bean);
            }
        }
        return temp;
    }

    /**
     * Returns the live list itself, not a filtered copy.
     */
    public ArrayList<ShopBean> getShopBankInfos() {
        return shopInfos;
    }

    /**
     * Keeps shops that pass both select flags and whose bound state equals br, as new ShopBean
     * copies; br false gives the selected shops still waiting for an account.
     */
    public static ArrayList<ShopBean> getBankShopInfos(boolean br, ArrayList<ShopBean> shopInfos) {
        ArrayList<ShopBean> temp = new ArrayList<>();
        if (CheckUtil.isEmpty(shopInfos)) {
            return temp;
        }
        for (ShopBean bean : shopInfos) {
            if (bean.isBindBank() == br && bean.isIfSelect() && bean.isSelect()) {
                temp.add(new ShopBean(bean));
            }
        }
        return temp;
    }

    /**
     * Copies every shop that passes both select flags, bound or not; removeShopInBank uses it to
     * refill the single account.
     */
    public static ArrayList<ShopBean> getBankSingleShopInfos(ArrayList<ShopBean> shopInfos) {
        ArrayList<ShopBean> temp = new ArrayList<>();
        if (CheckUtil.isEmpty(shopInfos)) {
            return temp;
        }
        for (ShopBean bean : shopInfos) {
            if (bean.isIfSelect() && bean.isSelect()) {
                temp.add(new ShopBean(bean));
            }
        }
        return temp;
    }

    /**
     * Copies only shops that pass both select flags and are already bound to some account.
     */
    public static ArrayList<ShopBean> getCBankShopInfos(ArrayList<ShopBean> shopInfos) {
        ArrayList<ShopBean> temp = new ArrayList<>();
        if (CheckUtil.isEmpty(shopInfos)) {
            return temp;
        }
        for (ShopBean bean : shopInfos) {
            if (bean.isBindBank() && bean.isIfSelect() && bean.isSelect()) {
                temp.add(new ShopBean(bean));
            }
        }
        return temp;
    }

    /**
     * 未绑定银行卡 或 已绑定到指定银行卡 的已选门店
     *
     * @param shopInfos
     * @return
     */
    public static ArrayList<ShopBean> getChooseBankInfos(int ibandk, ArrayList<ShopBean> shopInfos) {
        // For example, with selected shops bound to 0, bound to 1 and unbound, an ibandk of 1
        // returns copies of the unbound shop and of the one bound to 1.
        ArrayList<ShopBean> temp = new ArrayList<>();
        if (CheckUtil.isEmpty(shopInfos)) {
            return temp;
        }
        for (ShopBean bean : shopInfos) {
            if ((!bean.isBindBank() || bean.getiBinkBankItem() == ibandk) && bean.isIfSelect() && bean.isSelect()) {
                temp.add(new ShopBean(bean));
            }
        }
        return temp;
    }

    /**
     * Fails when the account list chosen by bBankChooseAll, or the contract shop list, is empty.
     * While bBankChooseAll is true it then succeeds without checking bindings; otherwise every
     * shop passing both select flags must be bound.
     */
    public boolean checkAllShopHasBank() {
        if (CheckUtil.isEmpty(isbBankChooseAll() ? getBankSingleList() : getBankAccountList())) {
            return false;
        } else if (CheckUtil.isEmpty(getShopInfos())) {
            return false;
        } else if (!isbBankChooseAll()) {
            for (ShopBean bean : getShopInfos()) {
                if (bean.isIfSelect() && bean.isSelect() && !bean.isBindBank()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Encodes what a shop already carries: 0 for a license image and a bank binding, 1 for an
     * image only, 2 for a binding only, and -1 for neither.
     */
    public static int getSelectItemHasOther(ShopBean bean) {
        int itype = -1;
        if (!CheckUtil.isEmpty(bean.getLocalMedia()) && bean.isBindBank()) {
            // 图片 银行 -
            itype = 0;
        } else if (!CheckUtil.isEmpty(bean.getLocalMedia())) {
            //  图片
            itype = 1;
        } else if (bean.isBindBank()) {
            //  银行
            itype = 2;
        }
        return itype;
    }

    /**
     * Combines the getSelectItemHasOther codes of the selected shops, starting at 2 while
     * bBankChooseAll is true and at -1 otherwise. It becomes 0 and stops on a shop with both, or
     * on a binding-only shop when the running code is 1; any other non-negative code replaces the
     * running value. For example, with bBankChooseAll false and shops coded 1 then 2, the result
     * is 0.
     */
    public int setSelectAllFalseStatus() {
        int itype = -1;
        if (isbBankChooseAll()) {
            itype = 2;
        }
        for (ShopBean bean : shopInfos) {
            if (!bean.isSelect() || !bean.isIfSelect()) {
                continue;
            }
            int itemp = getSelectItemHasOther(bean);
            if (itemp == 0 || (itype == 1 && itemp == 2)) {
                itype = 0;
                break;
            } else if (itemp >= 0) {
                itype = itemp;
            }
        }
        return itype;
    }

    /**
     * Counts shops that pass isIfSelect, whether or not they are selected.
     */
    public int getShopCCount() {
        int item = 0;
        for (ShopBean bean : shopInfos) {
            if (bean.isIfSelect()) {
                item++;
            }
        }
        return item;
    }

    /**
     * Sets isSelect on every contract shop, including ones that fail isIfSelect.
     */
    public void setSelectAllShop(boolean sall) {
        for (ShopBean bean : shopInfos) {
            bean.setSelect(sall);
        }
    }

    /**
     * Binds or unbinds every shop in the list to index item, with no select check.
     */
    public static void setSelectAllBankShop(boolean sall, int item, ArrayList<ShopBean> list) {
        for (ShopBean bean : list) {
            bean.setBindBank(sall, item);
        }
    }

    /**
     * The static form counts isSelect alone; the instance form below also requires isIfSelect.
     */
    public static int getChooseShopInfos(ArrayList<ShopBean> list) {
        int item = 0;
        for (ShopBean bean : list) {
            if (bean.isSelect()) {
                item++;
            }
        }
        return item;
    }

    public int getChooseShopInfos() {
        int item = 0;
        for (ShopBean bean : shopInfos) {
            if (bean.isSelect() && bean.isIfSelect()) {
                item++;
            }
        }
        return item;
    }

    public int getCanChooseShopInfos() {
        int item = 0;
        for (ShopBean bean : shopInfos) {
            if (bean.isIfSelect()) {
                item++;
            }
        }
        return item;
    }

    /**
     * Counts merchant photos whose getLocalMedia value is empty, not the ones that have one.
     */
    public int getMerchantInfos() {
        int item = 0;
        for (PhotoInfo bean : merchantPhotoList) {
            if (CheckUtil.isEmpty(bean.getLocalMedia())) {
                item++;
            }
        }
        return item;
    }

    public void setShopInfos(ArrayList<ShopBean> sifs) {
        // An empty list is replaced by a new list object, while a non-empty one is cleared in
        // place. So a list handed out earlier by getShopInfos stays linked only if it held shops.
        // The shops are copied by reference, and a null argument throws from addAll.
        if (CheckUtil.isEmpty(shopInfos)) {
            shopInfos = new ArrayList<>();
        }
        if (!CheckUtil.isEmpty(shopInfos)) {
            shopInfos.clear();
        }
        shopInfos.addAll(sifs);
    }

    public ArrayList<ShopBean> getSingleShop() {
        return singleShop;
    }

    public boolean getShopHasLicencePhoto() {
        // In per-shop mode, every shop passing both select flags needs media with a non-empty url
        // or fileKey. In merchant-wide mode the first singleShop entry needs media with a
        // non-empty fileKey, and a url alone is not enough. For example, a merchant entry with
        // only a url returns false.
        if (!isbLincenseChooseAll()) {
            for (ShopBean bean : shopInfos) {
                if (bean.isIfSelect() && bean.isSelect()) {
                    if (CheckUtil.isEmpty(bean.getLocalMedia()) ||
                            (CheckUtil.isEmpty(bean.getLocalMedia().getUrl())
                                    && CheckUtil.isEmpty(bean.getLocalMedia().getFileKey()))) {
                        return false;
                    }
                }
            }
        } else {
            return !(CheckUtil.isEmpty(getSingleShop())
                    || CheckUtil.isEmpty(getSingleShop().get(0))
                    || CheckUtil.isEmpty(getSingleShop().get(0).getLocalMedia())
                    || CheckUtil.isEmpty(getSingleShop().get(0).getLocalMedia())
                    || CheckUtil.isEmpty(getSingleShop().get(0).getLocalMedia().getFileKey()));
        }
        return true;
    }

    public void setSingleShop(ArrayList<ShopBean> singleShop) {
        this.singleShop = singleShop;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    public int getIsBd() {
        return isBd;
    }

    public void setIsBd(int isBd) {
        this.isBd = isBd;
    }

    public ArrayList<ApprovalHistory> getApprovalList() {
        return approvalList;
    }

    public void setApprovalList(ArrayList<ApprovalHistory> approvalList) {
        this.approvalList = approvalList;
    }

    public int getBankAccountType() {
        return bankAccountType;
    }

    public ArrayList<Account> getBankSingleList() {
        return bankSingleList;
    }

    public void setBankSingleList(ArrayList<Account> bankSingleList) {
        this.bankSingleList = bankSingleList;
    }

    public void setBankAccountType(int bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public ArrayList<Account> getBankAccountList() {
        return bankAccountList;
    }

    /**
     * Flattens the shops of all accounts in bankAccountList into one new list, keeping duplicates;
     * bankSingleList is not included.
     */
    public ArrayList<ShopBean> getBankAccountShopList() {
        ArrayList<ShopBean> accountShop = new ArrayList<>();
        if (CheckUtil.isEmpty(bankAccountList)) {
            return accountShop;
        }
        for (Account account : bankAccountList) {
            accountShop.addAll(account.getShopInfos());
        }
        return accountShop;
    }


    public boolean bankAccountLisHasSelectShopItem(ShopBean shopBean) {
        // 未选中或无门店id 时视为已存在
        if (!shopBean.isSelect() || shopBean.getShopId() == 0) {
            return true;
        }
        ArrayList<ShopBean> accountShop = getBankAccountShopList();
        if (CheckUtil.isEmpty(accountShop)) {
            return false;
        }
        for (int i = 0; i < accountShop.size(); i++) {
            ShopBean accountBean = accountShop.get(i);
            if (accountBean.getShopId() == shopBean.getShopId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 接口响应对象使用的接口
     */
    public interface IOInterface {
        void onSuccess(KaContractBean report);

        void onFaile(String msg);
    }

    /**
     * 数据初始化
     *
     * @param map
     */
    public void mapLicToShopList(Map<String, Map<String, PhotoInfo>> map) {
        // The outer map is keyed "merchantLicenseMap" or "shopLicenseMap", and each inner map is
        // keyed by the id as a decimal string, so merchant 42 is looked up under "42". In
        // merchant-wide mode singleShop is rebuilt with either the merchant's image, stored
        // without copying, or the placeholder, so it always ends with one entry.
        if (bLincenseChooseAll) {
            singleShop.clear();
            if (!CheckUtil.isEmpty(map) && !CheckUtil.isEmpty(map.get("merchantLicenseMap")) &&
                    !CheckUtil.isEmpty(map.get("merchantLicenseMap").get("" + getMerchantId()))) {
                ShopBean bean = new ShopBean(getMerchantId());
                bean.setLocalMedia(map.get("merchantLicenseMap").get("" + getMerchantId()));
                bean.setIfSelect(true);
                bean.setSelect(true);
                singleShop.add(bean);
            } else {
                singleShop.add(new ShopBean(true));
            }
        } else {
            // Per-shop mode runs only when this bean's own licenseMap is non-empty, even though
            // the images come from the argument. Each match gets a new PhotoInfo copy, and shops
            // without an entry keep their current media.
            if (!CheckUtil.isEmpty(shopInfos) && !CheckUtil.isEmpty(licenseMap)) {
                //  需要处理 附件上传问题
                for (ShopBean bean : shopInfos) {
                    if (!CheckUtil.isEmpty(map) && !CheckUtil.isEmpty(map.get("shopLicenseMap")) &&
                            !CheckUtil.isEmpty(map.get("shopLicenseMap").get("" + bean.getShopId()))) {

                        bean.setLocalMedia(new PhotoInfo(map.get("shopLicenseMap").get("" + bean.getShopId())));
                    }
                }
            }
        }
    }

    public void addLicenseMaptoShopList() {
        // Chooses its mode from licensePhotoType, not from bLincenseChooseAll, and reads this
        // bean's licenseMap. Both branches wrap the stored photo in a new PhotoInfo, and the
        // merchant branch leaves exactly one singleShop entry.
        if (licensePhotoType == 1) {
            if (!CheckUtil.isEmpty(shopInfos) && !CheckUtil.isEmpty(licenseMap)) {
                //  需要处理 附件上传问题
                for (ShopBean bean : shopInfos) {
                    if (!CheckUtil.isEmpty(licenseMap.get("" + bean.getShopId()))) {
                        bean.setLocalMedia(new PhotoInfo(licenseMap.get("" + bean.getShopId())));
                    }
                }
            }
        } else {
            singleShop.clear();
            if (!CheckUtil.isEmpty(licenseMap) &&
                    !CheckUtil.isEmpty(licenseMap.get("" + getMerchantId()))) {
                ShopBean bean = new ShopBean(getMerchantId());
                bean.setLocalMedia(new PhotoInfo(licenseMap.get("" + getMerchantId())));
                bean.setIfSelect(true);
                bean.setSelect(true);
                singleShop.add(bean);
            } else {
                singleShop.add(new ShopBean(true));
            }
        }
    }

    public Map<String, Integer> getButtons() {
        return buttons;
    }

    public void setButtons(Map<String, Integer> buttons) {
        this.buttons = buttons;
    }

    /**
     * 编辑签报  获取后台数据信息
     */
    public static void requestDataEdit(final Context context, String contractId,boolean isAddChange, final IOInterface ioInterface) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The id is sent only when non-empty, and hasModifyContract is added as "1" only when
        // isAddChange is true; otherwise the key is left out.
        if (!CheckUtil.isEmpty(contractId)) {
            paramsMap.put("contractId", contractId);
        }
        if(isAddChange){
            paramsMap.put("hasModifyContract", "1");
        }

        // The response body is parsed into a KaContractBean by JsonGenericsSerializator and passed
        // on only when it is non-null and getResultSuccess reports success.
        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, "/mnt/approcal/contract/edit", new GenericsCallback<KaContractBean>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(e.toString());
                if (!CheckUtil.isEmpty(ioInterface)) {
                    ioInterface.onFaile(getResponseMsg());
                }
            }

            @Override
            public void onResponse(KaContractBean response, int id) {
                if (response != null && getResultSuccess()) {
                    if (!CheckUtil.isEmpty(ioInterface)) {
                        ioInterface.onSuccess(response);
                    }
                } else {
                    if (!CheckUtil.isEmpty(ioInterface)) {
                        ioInterface.onFaile(getResponseMsg());
                        ToastUtils.showMsg(getResponseMsg());
                    }
                }
            }
        });
    }

    /**
     * 编辑修改合同  获取后台数据信息
     */
    public static void requestDataModifyEdit(final Context context, String contractId, final IOInterface ioInterface) {
        Map<String, Object> paramsMap = new HashMap<>();
        // Same flow as requestDataEdit, but the id is sent as modifyContractId to the
        // modify-contract endpoint and no hasModifyContract flag is added.
        if (!CheckUtil.isEmpty(contractId)) {
            paramsMap.put("modifyContractId", contractId);
        }
        OkHttpUtils.requestPostJsonWithLoginCode(context, paramsMap, "/mnt/contract/modify/edit-get", new GenericsCallback<KaContractBean>(new JsonGenericsSerializator()) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(e.toString());
                if (!CheckUtil.isEmpty(ioInterface)) {
                    ioInterface.onFaile(getResponseMsg());
                }
            }

            @Override
            public void onResponse(KaContractBean response, int id) {
                if (response != null && getResultSuccess()) {
                    if (!CheckUtil.isEmpty(ioInterface)) {
                        ioInterface.onSuccess(response);
                    }
                } else {
                    // As in requestDataEdit, a failed result reaches the listener and the toast
                    // only when a listener was given.
                    if (!CheckUtil.isEmpty(ioInterface)) {
                        ioInterface.onFaile(getResponseMsg());
                        ToastUtils.showMsg(getResponseMsg());
                    }
                }
            }
        });
    }
}
