/*
 * Carries the option lists a form needs before it is filled in: several lists of dictionary
 * entries, a list of standard split rules and a list of device items. Each list has a plain getter
 * and setter pair. No list is created here, so every getter returns null until its setter has been
 * called. Each setter stores the caller's list reference rather than a copy, so later changes to
 * that list show through this object.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so it can be written with Java serialization. That only succeeds if
 * every stored list and its element types are serializable too.
 */
public class GsAddKaReadyDataParser implements Serializable {

//    contractTermList 合同年限
//    standardDivideList 标准分成规则
//    deskNoDutyList    桌台司酒水责免
//    enterFeeTypeList 入场费类型 单笔上传酒水额度/
//    isOrNotDivideList  是否分成
//    usuallyUseDivideTemplateList 常用分成模板
//    cycleTimeList 计酬周期
//    divideLadderList 分成阶梯递进
    private List<GsBmsDictVO> contractTermList;
    private List<GsBmsDictVO> enterFeeTypeList;
    private List<GsBmsDictVO> divideLadderList;
    private List<GsBmsDictVO> isOrNotDivideList;
    /**
     * Unlike the dictionary lists, standard split rules use GsStandardDivideBean, and each entry
     * carries its own ladder of rule items.
     */
    private List<GsStandardDivideBean> standardDivideList;
    private List<GsBmsDictVO> usuallyUseDivideTemplateList;
    private List<GsBmsDictVO> cycleTimeList;
    private List<GsBmsDictVO> deskNoDutyList;
    /**
     * The device list has no entry in the field notes above. Its elements are GsDeviceItem, not
     * the GsDevice records defined alongside.
     */
    private List<GsDeviceItem> devices;
    public List<GsBmsDictVO> getContractTermList() {
        return contractTermList;
    }

    public void setContractTermList(List<GsBmsDictVO> contractTermList) {
        this.contractTermList = contractTermList;
    }

    public List<GsStandardDivideBean> getStandardDivideList() {
        return standardDivideList;
    }

    public void setStandardDivideList(List<GsStandardDivideBean> standardDivideList) {
        this.standardDivideList = standardDivideList;
    }

    public List<GsBmsDictVO> getDeskNoDutyList() {
        return deskNoDutyList;
    }

    public void setDeskNoDutyList(List<GsBmsDictVO> deskNoDutyList) {
        this.deskNoDutyList = deskNoDutyList;
    }

    public List<GsBmsDictVO> getEnterFeeTypeList() {
        return enterFeeTypeList;
    }

    public void setEnterFeeTypeList(List<GsBmsDictVO> enterFeeTypeList) {
        this.enterFeeTypeList = enterFeeTypeList;
    }

    public List<GsBmsDictVO> getIsOrNotDivideList() {
        return isOrNotDivideList;
    }

    public void setIsOrNotDivideList(List<GsBmsDictVO> isOrNotDivideList) {
        this.isOrNotDivideList = isOrNotDivideList;
    }

    public List<GsBmsDictVO> getUsuallyUseDivideTemplateList() {
        return usuallyUseDivideTemplateList;
    }

    public void setUsuallyUseDivideTemplateList(List<GsBmsDictVO> usuallyUseDivideTemplateList) {
        this.usuallyUseDivideTemplateList = usuallyUseDivideTemplateList;
    }

    public List<GsBmsDictVO> getCycleTimeList() {
        return cycleTimeList;
    }

    public void setCycleTimeList(List<GsBmsDictVO> cycleTimeList) {
        this.cycleTimeList = cycleTimeList;
    }

    public List<GsBmsDictVO> getDivideLadderList() {
        return divideLadderList;
    }

    public void setDivideLadderList(List<GsBmsDictVO> divideLadderList) {
        this.divideLadderList = divideLadderList;
    }

    public List<GsDeviceItem> getDevices() {
        return devices;
    }

    public void setDevices(List<GsDeviceItem> devices) {
        this.devices = devices;
    }
}
