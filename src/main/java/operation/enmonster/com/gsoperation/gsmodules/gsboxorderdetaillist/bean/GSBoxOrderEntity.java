package operation.enmonster.com.gsoperation.gsmodules.gsboxorderdetaillist.bean;

import operation.enmonster.com.gsoperation.gsmodules.gsguijiorderlist.bean.GSGuijiOrderEntity;

/**
 * 柜机订单明细行：与柜机订单列表的门店行是同一数据
 */
public class GSBoxOrderEntity extends GSGuijiOrderEntity {
}
