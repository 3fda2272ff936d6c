/*
 * Header middle selector callbacks, one per ranking option, each passing whether that option is
 * now selected.
 */
package operation.enmonster.com.gsoperation.gscommon.inteface;

/**
 * description:某个界面头部中间正常状态
 */

public interface IOnMiddleSelectListener {

    void onSelectOrderNum(boolean isOrderNum);//订单数

    void onSelectShouyi(boolean isShouyi);//店铺营收

    void onSelectPusheTime(boolean isPusheTime);//推送时间

    void onSelectSingleBoxOrder(boolean isOrderNum);//单订单箱订单量

    void onSelectSingleBoxShouyi(boolean isShouyi);//单订单箱营收

}
