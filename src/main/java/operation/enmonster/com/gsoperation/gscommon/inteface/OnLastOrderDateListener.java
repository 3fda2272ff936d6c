/*
 * Callback passing whether the last order date is now ordered from up to down.
 */
package operation.enmonster.com.gsoperation.gscommon.inteface;

/**
 * description:上次下单时间监听
 */

public interface OnLastOrderDateListener {

    void onDateListener(boolean isFromUp2Down);

}
