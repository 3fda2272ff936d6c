/*
 * Holds a single private list of dictionary option entries.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import java.util.List;

public class GsReportApprovalAddInfo {

    private List<GsBmsDictVO> enterFeeTypeList; //单笔上传酒水额度/入场费类型

}
