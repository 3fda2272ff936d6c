/*
 * Callbacks for switching the management screen's content type and flipping the last-order-date
 * ordering.
 */
package operation.enmonster.com.gsoperation.gscommon.inteface;

/**
 * description:管理界面切换内容监听
 */

public interface StoreDeviceChangeListener {
    void onTypeChangeListener(int type);//类型改变回调

    void onLastOrderDateUpDown(boolean isUpDown);//上次下单时间改变
}
