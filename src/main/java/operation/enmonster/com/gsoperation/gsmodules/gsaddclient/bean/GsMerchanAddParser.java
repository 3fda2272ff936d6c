/*
 * Serializable container for three lists: merchantTypeList and regionTypeList hold GsBmsDictVO
 * entries from the gsaddka bean package, and areaList holds GsReadyAreaItem id-and-name pairs;
 * each list is stored and returned exactly as passed, with no copying or null checks.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddclient.bean;

import java.io.Serializable;
import java.util.List;

import operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean.GsBmsDictVO;

public class GsMerchanAddParser implements Serializable {
    private List<GsBmsDictVO> merchantTypeList;
    private List<GsBmsDictVO> regionTypeList;
    private List<GsReadyAreaItem> areaList;

    public List<GsBmsDictVO> getMerchantTypeList() {
        return merchantTypeList;
    }

    public void setMerchantTypeList(List<GsBmsDictVO> merchantTypeList) {
        this.merchantTypeList = merchantTypeList;
    }

    public List<GsBmsDictVO> getRegionTypeList() {
        return regionTypeList;
    }

    public void setRegionTypeList(List<GsBmsDictVO> regionTypeList) {
        this.regionTypeList = regionTypeList;
    }

    public List<GsReadyAreaItem> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<GsReadyAreaItem> areaList) {
        this.areaList = areaList;
    }
}
